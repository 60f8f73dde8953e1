/*
 * Sets the given notification channel object's importance to NotificationManager.IMPORTANCE_HIGH,
 * changing it in place.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class ChannelImportancePolicy {
    public static void apply(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
    }
}
