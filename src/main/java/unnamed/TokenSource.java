package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Supplies a Play services Task that yields a token string. This Task is unrelated to
 * org.weldabex.api.Task.
 */
public interface TokenSource {
    Task<String> getTokenTask();
}
