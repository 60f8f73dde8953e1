/*
 * Runnable that puts a fixed time on the timeline composer's audio duration label. The time is
 * captured when it is built and formatted by MediaPlayerWrapper.formatTime when it runs.
 */
package unnamed;

import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper;

public final class TimeUpdateRunnable implements Runnable {
    public final CreateTimelineActivity activity;
    public final long time;

    public TimeUpdateRunnable(CreateTimelineActivity activity, long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public final void run() {
        activity.audioDurationText.setText(MediaPlayerWrapper.formatTime(time));
    }
}
