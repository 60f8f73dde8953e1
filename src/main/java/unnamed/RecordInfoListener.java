/*
 * Reacts when MediaRecorder reports its maximum duration reached by calling stopRecording, then
 * finishRecording(false), on the UI thread. Other info codes are ignored, as are events while no
 * recording runs.
 */
package unnamed;

import android.media.MediaRecorder;

import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class RecordInfoListener implements MediaRecorder.OnInfoListener {
    public final CreateTimelineActivity activity;

    public RecordInfoListener(CreateTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfo(MediaRecorder recorder, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && activity.isRecording) {
            activity.runOnUiThread(() -> {
                activity.stopRecording();
                activity.finishRecording(false);
            });
        }
    }
}
