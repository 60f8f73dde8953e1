/*
 * Static wrappers that clear a notification manager's delegate and set system gesture insets on a
 * window-insets builder.
 */
package unnamed;

import android.app.NotificationManager;
import android.graphics.Insets;
import android.view.WindowInsets;

public final class ApiHelper {
    public static void clearNotificationDelegate(NotificationManager target) {
            target.setNotificationDelegate(null);
    }

    public static void applyGestureInsets(WindowInsets.Builder builder, Insets insets) {
            builder.setSystemGestureInsets(insets);
    }
}
