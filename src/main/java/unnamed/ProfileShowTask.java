/*
 * Opens the contact info screen for uid. The bridge's context is cast to the launching Activity,
 * so it must be one.
 */
package unnamed;

import android.app.Activity;

import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

public final class ProfileShowTask implements Runnable {
    public final PluginActivity.JsBridge bridge;
    public final String uid;

    public ProfileShowTask(PluginActivity.JsBridge bridge, String uid) {
        this.bridge = bridge;
        this.uid = uid;
    }

    @Override
    public void run() {
        ContactInfoActivity.launchContactInfo((Activity) bridge.context, uid, 0);
    }
}
