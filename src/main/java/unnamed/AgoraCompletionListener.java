/*
 * Lets a media player's end of playback release whatever waits on the call service's finish latch,
 * by counting that latch down by one on each completion event.
 */
package unnamed;

import android.media.MediaPlayer;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

/**
 * Counts down the service's playback latch once the player finishes.
 */
public final class AgoraCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AgoraCallService service;

    public AgoraCompletionListener(AgoraCallService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.service.getFinishLatch().countDown();
    }
}
