/*
 * Runnable that sets the plugin page's activity title to a given string; bridge.context is cast to
 * Activity, so the bridge must hold one.
 */
package unnamed;

import android.app.Activity;

import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;

public final class TitleUpdateTask implements Runnable {
    public final PluginActivity.JsBridge bridge;
    public final String title;

    public TitleUpdateTask(PluginActivity.JsBridge bridge, String title) {
        this.bridge = bridge;
        this.title = title;
    }

    @Override
    public void run() {
        ((Activity) bridge.context).setTitle(title);
    }
}
