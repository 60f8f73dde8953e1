/*
 * Two static checks on phone state: whether no call is ringing or in progress, and whether the
 * device should vibrate for incoming calls.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class RingtoneRunnable {
    public static boolean isPhoneIdle(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephony == null || telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return true;
        }
    }

    public static boolean isVibrateOn(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return false;
        }
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                return true;
            case AudioManager.RINGER_MODE_NORMAL:
                // In normal ringer mode, vibration follows the vibrate_when_ringing system
                // setting, which is on only when it equals 1; a missing setting reads as 0, which
                // means off.
                return Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", 0) == 1;
            // Silent mode and any other ringer mode mean no vibration.
            default:
                return false;
        }
    }
}
