/*
 * Works like SimpleUploadCallback but puts the decoded strings in the other argument slots. Text
 * from onData becomes onPartialResult's second argument, and text from onChunk becomes onSuccess's
 * first argument with null second. Progress passes to onError unchanged, and nothing is forwarded
 * when the callback is null.
 */
package org.weldabex.api;

import unnamed.TextCharsets;

public final class TextUploadCallback implements FileTransferListener {

    public final UploadCallback callback;

    public TextUploadCallback(UploadCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onData(int status, byte[] data) {
        if (callback != null) {
            String url = data == null ? null : new String(data, TextCharsets.UTF_8);
            callback.onPartialResult(0, url, null);
        }

    }

    @Override
    public void onProgress(int status, int progress, double rate) {
        if (callback != null)
            callback.onError(progress);
    }

    @Override
    public void onChunk(int status, byte[] data, double rate) {
        String remoteKey = data == null ? null : new String(data, TextCharsets.UTF_8);

        if (callback != null)
            callback.onSuccess(remoteKey, null);
    }
}
