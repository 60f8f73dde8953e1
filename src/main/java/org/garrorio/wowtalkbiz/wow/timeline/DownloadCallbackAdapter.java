/*
 * Bridges FileTransferListener callbacks onto a MomentVideoManager.DownloadTask: onData sets the
 * task's succeeded flag to false and calls finish, onChunk sets it to true and calls finish, and
 * that flag later reaches the task's listeners.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.weldabex.api.FileTransferListener;

    public final class DownloadCallbackAdapter implements FileTransferListener {
        public final MomentVideoManager.DownloadTask task;

        public DownloadCallbackAdapter(MomentVideoManager.DownloadTask task) {
            this.task = task;
        }

        @Override
        public final void onData(int errcode, byte[] data) {
            task.succeeded = false;
            task.finish(null);
        }

        @Override
        public final void onProgress(int errcode, int currentSize, double progress) {
            // Publishes currentSize as the single progress value, not the fractional progress.
            task.publishProgress(new Integer[]{currentSize});
        }

        @Override
        public final void onChunk(int errcode, byte[] carry_on_data, double progress) {
            task.succeeded = true;
            task.finish(null);
        }
    }
