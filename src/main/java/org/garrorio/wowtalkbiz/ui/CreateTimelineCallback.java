/*
 * Adapts file-transfer events to a CreateTimelineActivity.DownloadAudioTask. A data event finishes
 * the task with false, a chunk event finishes it with true, and progress reports are ignored.
 */
package org.garrorio.wowtalkbiz.ui;

import org.weldabex.api.FileTransferListener;

public final class CreateTimelineCallback implements FileTransferListener {

    public final CreateTimelineActivity.DownloadAudioTask callback;

    public CreateTimelineCallback(CreateTimelineActivity.DownloadAudioTask callback) {
        this.callback = callback;
    }

    @Override
    public final void onData(int requestCode, byte[] data) {
        callback.finish(false);
    }

    @Override
    public final void onProgress(int requestCode, int progress, double speed) {

    }

    @Override
    public final void onChunk(int requestCode, byte[] chunk, double speed) {
        callback.finish(true);
    }
}
