/*
 * Callback holding four untyped values whose meaning depends on which interface method runs. For
 * onResult they are the TaskFileManager, the Task, its ChatEntry and the caller's result callback.
 * For onFinished they are the VoicePlayerManager, the audio view holder, the file path and the
 * WFile. Each method casts its values, so passing them in the wrong order fails when the callback
 * fires.
 */
package unnamed;

import android.view.View;

import org.weldabex.api.Task;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.wow.task.TaskFileManager;
import org.garrorio.wowtalkbiz.wow.timeline.VoicePlayerManager;

public final class ResultCallback implements FileTransferListener.ResultCallback, VoicePlayerManager.DownloadResultListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ResultCallback(Object obj, Object obj2, Object obj3, Object obj4) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public void onResult(int i) {
        TaskFileManager taskFileManager = (TaskFileManager) this.first;
        taskFileManager.fileHelper.getClass();
        Task task = (Task) this.second;
        // If any file of the task failed, the task category, the entry status and the reported
        // result are all set to -7 and nothing is sent. Otherwise the result is whatever sendTask
        // returns. The incoming result code is ignored in both cases.
        if (TaskHelper.hasFailedFile(task)) {
            i = -7;
            task.category = -7;
            ((ChatEntry) this.third).status = -7;
        } else {
            i = taskFileManager.connection.sendTask(task, (ChatEntry) this.third);
        }
        ((FileTransferListener.ResultCallback) this.fourth).onResult(i);
    }

    @Override
    public void onFinished(boolean z) {
        VoicePlayerManager voicePlayerManager = (VoicePlayerManager) this.first;
        voicePlayerManager.getClass();
        VoicePlayerManager.AudioViewHolder audioViewHolder = (VoicePlayerManager.AudioViewHolder) this.second;
        // The play icon comes back and the progress bar hides whether or not the download
        // succeeded.
        audioViewHolder.playIcon.setVisibility(View.VISIBLE);
        audioViewHolder.progressBar.setVisibility(View.GONE);

        if (z) {
            String str = voicePlayerManager.currentPath;
            String str2 = (String) this.third;
            // Playback starts only if the downloaded path is still the manager's current path, so
            // a download that finishes after another clip became current is not played.
            if (str2.equals(str)) {
                voicePlayerManager.player.preparedPath = str2;
                WFile wFile = (WFile) this.fourth;
                voicePlayerManager.bindFile(audioViewHolder, wFile);
                voicePlayerManager.togglePlay(str2, wFile, audioViewHolder);
            }
        }
    }
}
