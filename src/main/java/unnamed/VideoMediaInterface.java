/*
 * Keeps one mute flag shared by every instance. setMuted also sets the volume to 0 or 1 when a
 * player exists.
 */
package unnamed;

import cn.jzvd.JZMediaSystem;

public final class VideoMediaInterface extends JZMediaSystem {
    public static boolean muted;

    public final void setMuted(boolean muted) {
        VideoMediaInterface.muted = muted;
        if (mediaPlayer != null) {
            setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }
}
