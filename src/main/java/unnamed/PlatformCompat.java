/*
 * Static one-call wrappers around platform APIs, each passing fixed arguments so callers need not
 * repeat them. They share no state and can be called in any order.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Insets;
import android.media.AudioManager;
import android.media.ImageReader;
import android.media.session.MediaSession;
import android.net.ssl.SSLSockets;
import android.view.WindowInsets;

import javax.net.ssl.SSLSocket;

public final class PlatformCompat {

    public static void enableSessionTickets(final SSLSocket sslSocket) {
        // Turns session tickets on for this socket through the platform SSLSockets helper.
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }

    public static void setSystemWindowInsets(final WindowInsets.Builder builder, final Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void allowCapturePolicy(final AudioManager audioManager) {
        audioManager.setAllowedCapturePolicy(1);
    }

    public static void setGmsNotificationDelegate(final NotificationManager notificationManager) {
        // Names the Google Play services package as the notification delegate of the app.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static MediaSession createMediaSession(final Context context) {
        // Creates the session with the tag "MEDIA" and a null third argument.
        return new MediaSession(context, "MEDIA", null);
    }

    public static ImageReader createImageReader(final int n, final int n2) {
        // n and n2 become the reader's width and height; the other three arguments are fixed.
        return ImageReader.newInstance(n, n2, 34, 5, 256L);
    }
}
