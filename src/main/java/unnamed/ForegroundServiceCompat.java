/*
 * Puts a service in the foreground with declared service types. startForeground uses the fixed
 * notification id 1239 and claims both microphone and camera. startPttForeground takes the
 * caller's id and claims only microphone.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundServiceCompat {
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(1239, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA);
    }

    public static void startPttForeground(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }
}
