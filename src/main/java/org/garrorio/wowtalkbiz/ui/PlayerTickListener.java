/*
 * Forwards each PlaybackTimer tick to the UI thread and refreshes the wrapper's timer text there.
 */
package org.garrorio.wowtalkbiz.ui;

import unnamed.PlaybackTimer;

final class PlayerTickListener implements PlaybackTimer.TickListener {
    private final AudioPrepareTask owner;

    PlayerTickListener(AudioPrepareTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onTick(final long time) {
        owner.wrapper.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // This check runs on the UI thread, where reset may already have set the player to
                // null, in which case the refresh is skipped.
                if (owner.wrapper.player != null) {
                    owner.wrapper.updateTimerText();
                }
            }
        });
    }
}
