/*
 * Resets the owning task's MediaPlayerWrapper when playback finishes, releasing the player,
 * stopping the timer and giving back the audio mode and focus.
 */
package org.garrorio.wowtalkbiz.ui;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AudioPrepareTask owner;

    public PlayerCompletionListener(final AudioPrepareTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        owner.wrapper.reset();
    }
}
