/*
 * Playback callback for the favorite video screen. When the video manager reports a reset, the
 * activity is closed. Play and pause state changes need no action here.
 */
package unnamed;

import org.garrorio.wowtalkbiz.me.FavoriteVideoPlayActivity;

public final class FavoriteVideoCloseListener implements org.garrorio.wowtalkbiz.wow.timeline.MomentVideoManager.PlaybackCallback {
    public final FavoriteVideoPlayActivity activity;

    public FavoriteVideoCloseListener(FavoriteVideoPlayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // org.garrorio.wowtalkbiz.wow.timeline.MomentVideoManager$PlaybackCallback
    public final void onReset() {
        this.activity.finish();
    }

    @Override  // org.garrorio.wowtalkbiz.wow.timeline.MomentVideoManager$PlaybackCallback
    public final void onStateChanged(boolean playing) {
    }
}
