/*
 * Static wrappers around Android calls: creating a notification channel, turning off its badge,
 * clearing a decode option's output config, and starting a foreground service through the
 * application.
 */
package unnamed;

import android.app.NotificationChannel;
import android.content.Intent;
import android.graphics.BitmapFactory;

import org.garrorio.wowtalkbiz.WeldaBexApplication;

public final class NotificationHelper2 {
   public static NotificationChannel createChannel(int importance, String id, String name) {
      // The NotificationChannel constructor takes id, name, importance, so its argument order
      // differs from this method's.
      return new NotificationChannel(id, name, importance);
   }

   public static void disableBadge(NotificationChannel notificationChannel) {
      notificationChannel.setShowBadge(false);
   }

   public static void clearOutConfig(BitmapFactory.Options options) {
      options.outConfig = null;
   }

   public static void startForegroundService(WeldaBexApplication application, Intent intent) {
      application.startForegroundService(intent);
   }
}
