/*
 * Second-stage listener for the profile photo upload. It maps this stage's progress onto 20–100
 * and, on completion, reports the key decoded by the first stage together with the string decoded
 * from this stage's chunk.
 */
package org.weldabex.api;

import unnamed.TextCharsets;

public final class AvatarUploadCallbackWrapper implements FileTransferListener {

    public final FileTransferListener.UploadCallback callback;
    public final String remoteKey;

    public AvatarUploadCallbackWrapper(FileTransferListener.UploadCallback callback,
                                       String key, double progress) {
        this.callback = callback;
        remoteKey = key;
    }


    @Override
    public void onData(int status, byte[] data) {
        if (callback != null) {
            String key = data == null ? null : new String(data, TextCharsets.UTF_8);
            // Partial results here pass 1 as the first argument, where the first stage passes 0,
            // with the decoded string last.
            callback.onPartialResult(1, null, key);
        }
    }

    @Override
    public void onProgress(int status, int progress, double rate) {
        // 本阶段占总进度的 80%，从 20 起算
        if (callback != null) {
            // Example: progress 50 gives 20 + round(40.0F) = 60, and progress 100 gives 100.
            callback.onError(20 + Math.round(progress * 0.8F));
        }
    }

    @Override
    public void onChunk(int status, byte[] chunk, double rate) {
        String url = chunk == null ? null : new String(chunk, TextCharsets.UTF_8);

        if (callback != null) {
            // 前一阶段的结果与本阶段的结果一并回传
            callback.onSuccess(remoteKey, url);
        }
    }
}
