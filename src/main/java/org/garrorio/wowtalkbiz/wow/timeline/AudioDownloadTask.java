/*
 * Downloads one timeline voice file in the background and reports the outcome. doInBackground
 * passes the file id, the "momentfile/" folder, the cache key and a DownloadProgressCallback
 * holding this task to S3FileUtils.downloadFile, then returns the success field. onPostExecute
 * removes the key from the manager's pendingTasks, which bindFile reads to decide whether to show
 * a progress bar, and passes the result to the current completionListener.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Context;

import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WFile;

import unnamed.DownloadProgressCallback;

public final class AudioDownloadTask extends VoicePlayerManager.BaseAudioTask {
    public final VoicePlayerManager manager;
    public final WFile file;
    public final String key;
    public final VoicePlayerManager.AudioViewHolder holder;
    public boolean success;

    public AudioDownloadTask(String key, WFile file, VoicePlayerManager.AudioViewHolder holder, VoicePlayerManager manager) {
        this.manager = manager;
        this.file = file;
        this.key = key;
        this.holder = holder;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        Context context = S3FileUtils.appContext;
        S3FileUtils.downloadFile(this.file.fileId,
                "momentfile/", new DownloadProgressCallback(this),
                0, this.key, null);
        return success;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        // The listener is read only at this point because bindFile may have swapped it for a newly
        // bound row, or clearCallbacks may have set it to null.
        manager.pendingTasks.remove(key);
        if (completionListener != null) {
            completionListener.onFinished(result);
        }
    }

    @Override
    public final void onProgressUpdate(Integer[] values) {
        if (holder.progressBar != null) {
            holder.progressBar.setProgress(values[0]);
        }
    }
}
