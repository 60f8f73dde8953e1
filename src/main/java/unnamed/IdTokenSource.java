/*
 * Supplies an identifier and a token, each asynchronously as a Play services Task.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface IdTokenSource {
    Task<String> getId();

    Task getToken();
}
