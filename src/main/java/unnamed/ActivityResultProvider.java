/*
 * Exposes an ActivityResultRegistry to callers through one accessor.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;

public interface ActivityResultProvider {
    ActivityResultRegistry getActivityResultRegistry();
}
