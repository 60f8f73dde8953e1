/*
 * Static one-line wrappers around Android and java.util APIs: a low-importance notification
 * channel, an audio focus request builder, a language range, a job engine's binder, and direct
 * assignment of a configuration's color mode and a bitmap option's preferred color space. No
 * method keeps any state.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

import java.util.Locale;

public final class AndroidApiHelper {
    
    public static NotificationChannel createNotificationChannel(String channelId, String label) {
        // Importance is IMPORTANCE_LOW for every channel made here; callers choose only the id and
        // the label.
        return new NotificationChannel(channelId, label, NotificationManager.IMPORTANCE_LOW);
    }
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
    public static IBinder getBinder(android.app.job.JobServiceEngine e) {
        return e.getBinder();
    }
    public static Locale.LanguageRange newLanguageRange(String s) {
        return new Locale.LanguageRange(s);
    }
    public static void setColorMode(Configuration c, int mode) {
        c.colorMode = mode;
    }
    public static void setPreferredColorSpace(BitmapFactory.Options receiver, ColorSpace colorSpace) {
        receiver.inPreferredColorSpace = colorSpace;
    }
}
