/*
 * Passes file-transfer callbacks to the owning DownloadFileTask. Progress callbacks are ignored,
 * while a data or chunk callback writes an outcome into the task's success flag and then calls
 * finish(null).
 */
package org.garrorio.wowtalkbiz.sms;

import org.weldabex.api.FileTransferListener;

public final class MediaDownloadListener implements FileTransferListener {
    /**
     * Task whose success flag and finish method both result callbacks drive; it is set once in the
     * constructor.
     */
    public final DownloadFileTask owner;
    @Override
    public void onProgress(int requestCode, int strErrorCode, double progress) {
        // do nothing
    }
    @Override
    public void onData(int requestCode, byte []data) {
        owner.success = false;
        owner.finish(null);
    }
    @Override
    public void onChunk(int requestCode, byte []data, double progress) {
        owner.success = true;
        owner.finish(null);
    }
    public MediaDownloadListener(DownloadFileTask owner) {
        this.owner = owner;
    }
}
