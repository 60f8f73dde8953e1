/*
 * Second stage of the two-stage upload. It keeps the key decoded by ThumbUploadCallback, scales
 * its own progress into 20–100, and on completion hands both that key and this stage's decoded
 * string to onSuccess.
 */
package org.weldabex.api;

import unnamed.TextCharsets;

public final class ThumbUploadCallbackWrapper implements FileTransferListener {

    public final FileTransferListener.UploadCallback callback;
    public final String remoteKey;

    public ThumbUploadCallbackWrapper(FileTransferListener.UploadCallback callback,
                                      String thumbKey, double progress) {
        this.callback = callback;
        remoteKey = thumbKey;
    }


    @Override
    public void onData(int status, byte[] data) {
        if (callback != null) {
            String key = data == null ? null : new String(data, TextCharsets.UTF_8);
            // Partial results here pass 1 as the first argument, where the first stage passes 0,
            // with the decoded text in the third slot.
            callback.onPartialResult(1, null, key);
        }
    }

    @Override
    public void onProgress(int status, int progress, double rate) {
        // 本阶段占总进度的 80%，从 20 起算
        if (callback != null) {
            // Example: progress 25 gives 20 + round(20.0F) = 40.
            callback.onError(20 + Math.round(progress * 0.8F));
        }
    }

    @Override
    public void onChunk(int status, byte[] chunk, double rate) {
        String url = chunk == null ? null : new String(chunk, TextCharsets.UTF_8);

        if (callback != null) {
            // 缩略图阶段的结果与本阶段的结果一并回传
            callback.onSuccess(remoteKey, url);
        }
    }
}
