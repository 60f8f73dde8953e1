/*
 * Turns one of this app's components on or off through the package manager without stopping the
 * app, then logs the outcome. Any failure is caught and printed at debug level only when the
 * logger's level allows it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Enables or disables application components.
 */
public final class PackageManagerHelper {
    public static final String TAG = WorkLogger.tagWithPrefix("PackageManagerHelper");

    /**
     * Enables or disables the specified {@link Class}.
     */
    public static void setComponentEnabled(
            Context context,
            Class<?> klazz,
            boolean enabled) {

        try {
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, klazz.getName()),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            WorkLogger.get().log(TAG, klazz.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception e) {
            WorkLogger logger = WorkLogger.get();
            String message = klazz.getName()
                    + "could not be "
                    + (enabled ? "enabled" : "disabled");
            // The debug print happens only when the logger, cast to LogcatLogger, has a level at
            // or below Log.DEBUG; otherwise the failure goes unreported.
            if (((WorkLogger.LogcatLogger) logger).loggingLevel <= Log.DEBUG) {
                Log.d(TAG, message, e);
            }
        }
    }
}
