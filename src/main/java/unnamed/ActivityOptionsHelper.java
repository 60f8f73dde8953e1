/*
 * Passes the caller's flag unchanged to setShareIdentityEnabled on the given ActivityOptions.
 */
package unnamed;

import android.app.ActivityOptions;

public final class ActivityOptionsHelper {
    public static void applyShareIdentity(ActivityOptions options, boolean flag) {
        options.setShareIdentityEnabled(flag);
    }
}
