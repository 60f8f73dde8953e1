/*
 * Sends the stored FCM and MPS push tokens to the server through WebServerIF.updatePushToken. A
 * token missing from preferences is sent as an empty string. kind does not change what runs.
 */
package unnamed;

import org.garrorio.wowtalkbiz.login.AddAccountActivity;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.WebServerIF;

public final class AddAccountRunnable implements Runnable {
    public final AddAccountActivity activity;
    public final int kind;

    public AddAccountRunnable(AddAccountActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        WebServerIF.getInstance(activity).updatePushToken(AppPreferences.sharedPreferences.getString("fcm_token", ""),
                AppPreferences.sharedPreferences.getString("mps_token", ""));
    }
}
