/*
 * Forwards one file's transfer callbacks to TaskDetailViewModel: progress goes to
 * onUploadProgress, a chunk callback to onUploadFinished, and a data callback sets the file's
 * sentStatus to 0. The flag arguments go unused.
 */
package org.garrorio.wowtalkbiz.wow.task;

import org.weldabex.api.WFile;

public final class FileTransferListener implements org.weldabex.api.FileTransferListener {
    public final WFile file;
    public final TaskDetailViewModel viewModel;

    public FileTransferListener(WFile file, TaskDetailViewModel viewModel) {
        this.file = file;
        this.viewModel = viewModel;
    }

    @Override
    public void onProgress(int flag, int progress, double transferred) {
        viewModel.onUploadProgress(file, progress);
    }

    @Override
    public void onChunk(int flag, byte[] chunk, double length) {
        viewModel.onUploadFinished(file);
    }

    @Override
    public void onData(int flag, byte[] message) {
        file.sentStatus = 0;
    }
}
