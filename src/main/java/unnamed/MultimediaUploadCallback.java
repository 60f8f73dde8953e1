/*
 * Receives upload events for a chat message's media file and finishes the owning MsgUploadTask.
 * onData marks the message unsent and saves that state, and onProgress forwards the total. onChunk
 * reads the cloud path from the returned bytes, adjusts the message for its type, persists and
 * announces the change, then sends it. Every terminal path ends with task.complete, which gets a
 * Pair only when the send call returns nonzero.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;
import android.util.Pair;

import org.weldabex.api.FileTransferListener;

public final class MultimediaUploadCallback implements FileTransferListener {
    public final MsgUploadTask task;

    public MultimediaUploadCallback(MsgUploadTask task) {
        this.task = task;
    }

    @Override
    public final void onData(int userData, byte[] data) {
        MsgUploadTask task = this.task;
        // This callback is the failure path: status 0 is stored and saved so the message shows as
        // not sent.
        task.uploadSucceeded = false;
        Logger2.warn("MsgTaskManager", "#uploadMultimedia, upload multimedia file failure.");
        task.message.sentStatus = 0;
        if (!org.weldabex.api.ChatDatabase.getInstance(task.manager.context).resetSentStatus(task.message)) {
            Log.e("MsgTaskManager", "uploadMultimedia setChatMessageCannotSent\u5931\u8d25\uff0c\u6570\u636e\u5e93\u4e3a\u7a7a");
        }

        // Both change notifications fire even when the database update failed.
        org.weldabex.api.ChatDatabase.notifyChange2("chatmessage", task.message.contactId);
        org.weldabex.api.ChatDatabase.notifyChange2("chatmessage_latest_target", null);
        task.complete(null);
    }

    @Override
    public final void onProgress(int userData, int total, double rate) {
        task.reportProgress(new Integer[]{total});
    }

    @Override
    public final void onChunk(int userData, byte[] data, double rate) {
        MsgUploadTask task = this.task;
        task.uploadSucceeded = true;
        Logger2.debug("MsgTaskManager", "#uploadMultimedia, upload multimedia file success.");
        // The response bytes are taken as the cloud path and decoded with the platform default
        // charset.
        task.cloudPath = new String(data);
        // Type u only updates its file content and skips the rename, database update and
        // notifications below, going straight to sending.
        if ("u".equals(task.message.messageType)) {
            task.message.setFileContent(null, task.cloudPath);
        } else {
            if (!"e".equals(task.message.messageType) && !"c".equals(task.message.messageType)) {
                if ("d".equals(task.message.messageType)) {
                    MediaPlayer mp = new MediaPlayer();

                    int duration;
                    try {
                        mp.setDataSource(task.message.mediaPath);
                        mp.prepare();
                        // Duration is in whole seconds, so 61500 ms becomes 61; any failure while
                        // reading the file gives 0.
                        duration = mp.getDuration() / 1000;
                    } catch (Exception e) {
                        duration = 0;
                    }

                    mp.release();
                    ChatMessage3 message = task.message;
                    String cloudPath = task.cloudPath;
                    message.content = String.format("{\"pathoffileincloud\":\"%s\",\"duration\":\"%d\",\"ext\":\".m4a\"}", cloudPath, Integer.valueOf(duration));


                }
            } else {
                task.message.setCloudPaths(task.cloudPath, null);
            }

            // The local file is moved to a cache path built from the cloud path and extension, and
            // the message is repointed to it.
            String path = FileUtils.buildFilePath(FileUtils.CacheType.CHATMESSAGE, false, task.cloudPath, task.message.getFileExtension());
            FileUtils.renameFile(task.message.mediaPath, path);
            task.message.mediaPath = path;
            StringLogHelper.appendAndLog(new StringBuilder("new path with s3: "), task.message.mediaPath, "MsgTaskManager");
            if (!org.weldabex.api.ChatDatabase.getInstance(task.manager.context).updateMessageMediaPath(task.message)) {
                Log.e("MsgTaskManager", "#uploadMultimedia, updateMessageMediaPath failure, there is no msg whose (id, remote_id, localKey) are (" + task.message.primaryId + ", " + task.message.uniqueKey + ", " + task.message.localUniqueKey + ")");
            }

            org.weldabex.api.ChatDatabase.notifyChange2("chatmessage", task.message.contactId);
            org.weldabex.api.ChatDatabase.notifyChange2("chatmessage_latest_target", null);
        }
        // A nonzero result is passed on inside the Pair; zero completes with null.
        int listenerBySid = org.weldabex.api.WebServerIF.getInstance2(task.manager.context).sendChatMessage(task.message, null, null);
        if (listenerBySid != 0) {
            task.complete(new Pair<>(listenerBySid, null));
        } else {
            task.complete(null);
        }

    }
}
