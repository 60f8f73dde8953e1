/*
 * Immutable value object holding a playback position, speed and duration, copied from a mutable
 * Builder; equals and hashCode both use all three fields.
 */
package unnamed;

import java.util.Arrays;

public final class PlaybackState2 {
    public final long positionUs;
    public final float speed;
    public final long durationUs;

    /**
     * The fields are primitives copied here, so changing the builder afterwards does not affect
     * this instance.
     */
    public PlaybackState2(Builder builder) {
        this.positionUs = builder.positionUs;
        this.speed = builder.speed;
        this.durationUs = builder.durationUs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackState2)) {
            return false;
        }
        PlaybackState2 playbackState = (PlaybackState2) obj;
        return this.positionUs == playbackState.positionUs && this.speed == playbackState.speed && this.durationUs == playbackState.durationUs;
    }

    @Override
    public int hashCode() {
        // Boxes the three fields so the hash agrees with equals for ordinary values.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.positionUs), Float.valueOf(this.speed), Long.valueOf(this.durationUs)});
    }

    public static final class Builder {
        public long positionUs;
        public float speed;
        public long durationUs;
    }
}
