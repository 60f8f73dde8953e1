/*
 * A Runnable that sends the image at the given URL to a group through UserImageSendTask.send, with
 * the bridge's context and true. With a null group id it does nothing.
 */
package unnamed;

import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;

import java.net.URL;

public final class GroupImageSendTask implements Runnable {
    public final PluginActivity.JsBridge bridge;
    public final String groupId;
    public final URL imageUrl;

    public GroupImageSendTask(PluginActivity.JsBridge bridge, String groupId, URL imageUrl) {
        this.bridge = bridge;
        this.groupId = groupId;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        if (groupId != null) {
            UserImageSendTask.send(bridge.context, groupId, true, imageUrl);
        }
    }
}
