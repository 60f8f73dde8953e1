/*
 * Turns on the notification light for the given channel object.
 */
package unnamed;

import android.app.NotificationChannel;

public final class ChannelLightPolicy {
    public static void apply(NotificationChannel channel) {
        channel.enableLights(true);
    }
}
