/*
 * First stage of a two-stage upload whose progress fills 0–20. When onChunk delivers this stage's
 * key, it wraps the same callback and that key in a ThumbUploadCallbackWrapper. It then hands
 * filePath, remoteKey, the avatar flag and that wrapper to S3FileUtils.uploadFile for the second
 * stage.
 */
package org.weldabex.api;

import android.content.Context;

import unnamed.TextCharsets;

public final class ThumbUploadCallback implements FileTransferListener {

    public final boolean avatar;
    public final String filePath;
    public final String remoteKey;
    public final FileTransferListener.UploadCallback callback;

    public ThumbUploadCallback(boolean avatar, String filePath,
                               String remoteKey,
                               FileTransferListener.UploadCallback callback) {
        this.avatar = avatar;
        this.filePath = filePath;
        this.remoteKey = remoteKey;
        this.callback = callback;
    }


    @Override
    public void onData(int status, byte[] data) {
        if (callback != null) {
            String thumbKey = data == null ? null : new String(data, TextCharsets.UTF_8);
            callback.onPartialResult(0, thumbKey, "-because of thumb failure");
        }
    }

    @Override
    public void onProgress(int status, int progress, double rate) {
        // 本阶段占总进度的 20%
        if (callback != null) {
            // Example: progress 100 gives round(20.0F) = 20, exactly where the wrapper's range
            // begins, so the reported value never steps back between stages.
            callback.onError(Math.round(progress * 0.2F));
        }
    }

    @Override
    public void onChunk(int status, byte[] chunk, double rate) {
        String key = chunk == null ? null : new String(chunk, TextCharsets.UTF_8);

        Context appContext = S3FileUtils.appContext;
        ThumbUploadCallbackWrapper wrapper = new ThumbUploadCallbackWrapper(callback, key, rate);
        // The status received here is passed on as the last argument of uploadFile.
        S3FileUtils.uploadFile(avatar, filePath, remoteKey, wrapper, status);
    }
}
