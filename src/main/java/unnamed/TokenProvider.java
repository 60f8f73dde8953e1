/*
 * Gets, invalidates or clears a string token, directly or as a Play services Task; clearing may
 * throw IOException.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public abstract interface TokenProvider {
    public abstract void clearToken() throws IOException;

    public abstract String getToken();

    public abstract void invalidateToken();

    public abstract Task<String> requestTokenTask();
}
