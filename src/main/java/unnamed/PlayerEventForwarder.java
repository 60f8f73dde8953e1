/*
 * Ends a push-to-talk playback, whether it finishes normally or fails. Both paths clear
 * recorder.isRecording, remove the player from recorder.listeners and release the player. Then the
 * recorder's listener is told to resume on a normal end, or told of AUDIO_PLAY_ERROR on a failure.
 */
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerEventForwarder implements Player.Listener {
    public final PttAudioRecorder recorder;
    public final ExoPlayer player;

    public PlayerEventForwarder(final PttAudioRecorder recorder, final ExoPlayer player) {
        this.recorder = recorder;
        this.player = player;
    }

    @Override
    public final void onPlaybackStateChanged(final int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            release();
            this.recorder.listener.onResume();
        }
    }

    @Override
    public final void onPlayerError(final PlaybackException error) {
        release();
        this.recorder.listener.onUpdate(PttAudioError.AUDIO_PLAY_ERROR);
    }

    /**
     * Runs before the listener is told anything, so the player is already released when the
     * listener reacts and must not be used again.
     */
    private void release() {
        this.recorder.isRecording = false;
        this.recorder.listeners.remove(this.player);
        this.player.release();
    }
}
