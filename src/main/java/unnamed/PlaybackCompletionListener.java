/*
 * When the media player reaches the end, tells the history screen that playback stopped. It passes
 * the screen's channelId and the path id the screen reports as current at that moment.
 */
package unnamed;

import android.media.MediaPlayer;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PushToTalkHistoryActivity activity;

    public PlaybackCompletionListener(PushToTalkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        String pathId = activity.getCurrentPathId();
        activity.onPlaybackStopped(activity.channelId, pathId);
    }
}
