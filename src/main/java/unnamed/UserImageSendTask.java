/*
 * Sends an image, given by its URL, as a chat message. run sends to uid as a one-to-one chat, and
 * only when uid is set. send downloads the image into a cache file and passes that file's path to
 * UserTextSendTask.send as a message of type "c" with empty content. The text task then does the
 * saving and the sending.
 */
package unnamed;

import android.content.Context;

import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class UserImageSendTask implements Runnable {
    public final PluginActivity.JsBridge bridge;
    public final String uid;
    public final URL imageUrl;

    public UserImageSendTask(PluginActivity.JsBridge bridge, String uid, URL imageUrl) {
        this.bridge = bridge;
        this.uid = uid;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        if (uid != null) {
            send(bridge.context, uid, false, imageUrl);
        }
    }

    /**
     * Returns at once, because the download and the send run on ThreadPools.imageUploadExecutor.
     * The file name carries the current milliseconds, as in plugin_1234.jpg.
     */
    public static void send(Context context, String target, boolean isGroup, URL imageUrl) {
        ThreadPools.imageUploadExecutor.execute(() -> {
            File file = new File(context.getCacheDir(), "plugin_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = imageUrl.openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KiB chunks until read reports no more bytes, which it signals with
                // -1 at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Logger2.error("UserImageSendTask", "image not fetched: " + imageUrl, e);
                // When the fetch fails, the error is only logged, and no message is saved or sent.
                return;
            }
            UserTextSendTask.send(context, target, isGroup, "c", "", file.getAbsolutePath());
        });
    }
}
