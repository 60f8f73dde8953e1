/*
 * Run for the plugin's JS bridge, it stores a GroupsSelectCallback holding the pending response
 * and handler as the activity's groups listener, then starts ShareRangeSelectActivity for result
 * with request code 3101. The listener is set before the start so the returning selection has a
 * callback to reach. The bridge's context must be a PluginActivity, or the cast throws.
 */
package unnamed;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;
import org.garrorio.wowtalkbiz.wow.timeline.ShareRangeSelectActivity;

public final class DepartmentSelectTask implements Runnable {
    public final PluginActivity.JsBridge bridge;
    public final JsonObject response;
    public final Consumer2<JsonObject> handler;

    public DepartmentSelectTask(PluginActivity.JsBridge bridge, JsonObject response, Consumer2<JsonObject> handler) {
        this.bridge = bridge;
        this.response = response;
        this.handler = handler;
    }

    @Override
    public void run() {
        PluginActivity activity = (PluginActivity) bridge.context;
        activity.setGroupsSelectListener(new PluginActivity.JsBridge.GroupsSelectCallback(response, handler));
        activity.startActivityForResult(new Intent(activity, ShareRangeSelectActivity.class), 3101);
    }
}
