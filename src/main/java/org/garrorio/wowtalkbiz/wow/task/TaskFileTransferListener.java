/*
 * Forwards the transfer events for one file to a FileTransferCallback. Progress goes to
 * onUploadProgress, and either completion event sets retryCount (0 for onChunk, 3 for onData)
 * before calling onUploadFinished.
 */
package org.garrorio.wowtalkbiz.wow.task;

import org.weldabex.api.WFile;

public final class TaskFileTransferListener implements org.weldabex.api.FileTransferListener{
    public final WFile WFile;
    public final TaskFileManager.FileTransferCallback callback;

    public TaskFileTransferListener(WFile WFile, TaskFileManager.FileTransferCallback callback) {
        this.WFile = WFile;
        this.callback = callback;
    }

    @Override
    public void onProgress(int sn, int progress, double speedKb) {
        this.callback.onUploadProgress(this.WFile, progress);
    }

    @Override
    public void onChunk(int sn, byte[] data, double speedKb) {
        this.WFile.retryCount = 0;
        this.callback.onUploadFinished(this.WFile);
    }

    @Override
    public void onData(int sn, byte[] chunks) {
        this.WFile.retryCount = 3;
        this.callback.onUploadFinished(this.WFile);
    }
}
