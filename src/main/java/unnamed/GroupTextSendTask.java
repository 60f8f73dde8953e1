/*
 * Sends a text to a group for a plugin's JS bridge, using the bridge's context, when run.
 */
package unnamed;

import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;

public final class GroupTextSendTask implements Runnable {
    public final PluginActivity.JsBridge bridge;
    public final String groupId;
    public final String text;

    public GroupTextSendTask(PluginActivity.JsBridge bridge, String groupId, String text) {
        this.bridge = bridge;
        this.groupId = groupId;
        this.text = text;
    }

    @Override
    public void run() {
        // A missing group id or text silently drops the send, and nothing is reported back.
        if (groupId == null || text == null) {
            return;
        }
        UserTextSendTask.send(bridge.context, groupId, true, "0", text, null);
    }
}
