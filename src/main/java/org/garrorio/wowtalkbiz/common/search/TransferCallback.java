/*
 * Relays file transfer events to a SearchResultAdapter.DownloadTask. Each chunk marks the task as
 * downloading and refreshes it, and the final data clears the flag and refreshes again. Progress
 * callbacks do nothing.
 */
package org.garrorio.wowtalkbiz.common.search;

import org.weldabex.api.FileTransferListener;

public final class TransferCallback implements FileTransferListener {
    public final SearchResultAdapter.DownloadTask target;

    public TransferCallback(SearchResultAdapter.DownloadTask taskLoader) {
        this.target = taskLoader;
    }

    @Override
    public final void onProgress(int status, int errorCode, double downloadProgress) {
    }

    @Override
    public final void onChunk(int status, byte[] receivedBytes, double downloadProgress) {
        // The flag is set before refresh so the redraw reads the new state.
        this.target.isDownloading = true;
        this.target.refresh(null);
    }

    @Override
    public final void onData(int status, byte[] receivedBytes) {
        SearchResultAdapter.DownloadTask taskLoader = this.target;
        taskLoader.isDownloading = false;
        taskLoader.refresh(null);
    }
}
