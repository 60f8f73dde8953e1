/*
 * Turns on vibration for the given notification channel object.
 */
package unnamed;

import android.app.NotificationChannel;

public final class ChannelVibrationPolicy {
    public static void apply(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
