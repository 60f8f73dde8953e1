/*
 * Relays a transfer result to its StampTask. onChunk calls onFailure on every listener, onData
 * calls onSuccess, and both then call finish(null). Progress is ignored.
 */
package unnamed;

import org.weldabex.api.FileTransferListener;

import java.util.ArrayList;

public final class StampCallback implements FileTransferListener {
    public final StampTask task;

    public StampCallback(StampTask stampTask) {
        this.task = stampTask;
    }

    @Override // org.weldabex.api.FileTransferListener
    public final void onChunk(int code, byte[] data, double progress) {
        StampTask stampTask = this.task;
        if (!stampTask.listeners.isEmpty()) {
            // Iterates the task's raw listeners list, so every element must be a
            // StampTask.Listener or the loop throws ClassCastException.
            for (StampTask.Listener listener : (ArrayList<StampTask.Listener>) stampTask.listeners) {
                listener.onFailure();
            }
        }
        // finish runs whether or not any listener was notified.
        stampTask.finish(null);
    }

    @Override // org.weldabex.api.FileTransferListener
    public final void onData(int code, byte[] data) {
        StampTask stampTask = this.task;
        if (!stampTask.listeners.isEmpty()) {
            for (StampTask.Listener listener : (ArrayList<StampTask.Listener>) stampTask.listeners) {
                listener.onSuccess();
            }
        }
        stampTask.finish(null);
    }

    @Override // org.weldabex.api.FileTransferListener
    public final void onProgress(int current, int total, double ratio) {
    }
}
