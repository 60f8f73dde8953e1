/*
 * Adapts a single-stage transfer to an UploadCallback. Bytes from onData and onChunk are decoded
 * as UTF-8: the first goes out as onPartialResult's last argument, and the second as onSuccess's
 * second argument with a null first. Progress passes to onError unscaled, and nothing is forwarded
 * when the callback is null.
 */
package org.weldabex.api;

import unnamed.TextCharsets;

public final class SimpleUploadCallback implements FileTransferListener {

    public final UploadCallback callback;

    public SimpleUploadCallback(UploadCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onData(int status, byte[] data) {
        if (callback != null) {
            String remoteKey = data == null ? null : new String(data, TextCharsets.UTF_8);
            callback.onPartialResult(0, null, remoteKey);
        }
    }

    @Override
    public void onProgress(int status, int progress, double rate) {
        if (callback != null)
            callback.onError(progress);
    }

    @Override
    public void onChunk(int status, byte[] data, double rate) {
        String url = data == null ? null : new String(data, TextCharsets.UTF_8);

        if (callback != null)
            callback.onSuccess(null, url);
    }
}
