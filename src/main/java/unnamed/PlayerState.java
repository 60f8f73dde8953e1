/*
 * Snapshot of a media player's state: timeline, current and loading period, track selection,
 * playback flags, error, speed and position. Each with-method builds a new instance copying every
 * field except the ones it replaces, so callers swap whole snapshots rather than editing one.
 * createDummy makes the empty starting state. getCurrentPositionUs estimates the live position
 * from the last stored position, its time stamp and the playback speed, and withEstimatedPosition
 * stores that estimate as a new snapshot.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Timeline;

import java.util.List;

public final class PlayerState {
    /**
     * Shared by createDummy as both periodId and loadingPeriodId.
     */
    public static final Mg0.b DUMMY_PERIOD_ID = new Mg0.b(new Object());
    public final Timeline timeline;
    public final Mg0.b periodId;
    public final long startPositionUs;
    public final long requestedContentPositionUs;
    public final TrackGroupArray trackGroups;
    public final TrackSelectorResult trackSelectorResult;
    public final boolean isLoading;
    public final boolean isOffloadEnabled;
    public final Mg0.b loadingPeriodId;
    public final List<Metadata> staticMetadata;
    public final int playbackState;
    public final QL playbackError;
    public final boolean playWhenReady;
    public final int playbackSuppressionReason;
    public final PlaybackParameters playbackParameters;
    /**
     * These four fields are volatile, so a write on one thread is visible to readers on others;
     * getCurrentPositionUs depends on this when it rereads positionUpdateTimeMs.
     */
    public volatile long totalBufferedDurationUs;
    public volatile long bufferedPositionUs;
    public volatile long positionUs;
    public volatile long positionUpdateTimeMs;

    /**
     * Arguments are positional and do not follow the field order; swapping two same-typed ones,
     * such as the four trailing longs, still compiles.
     */
    public PlayerState(Timeline timeline, Mg0.b periodId, long startPositionUs, long requestedContentPositionUs, int playbackState, QL playbackError, boolean isLoading, TrackGroupArray trackGroups, TrackSelectorResult trackSelectorResult, List<Metadata> staticMetadata, Mg0.b loadingPeriodId, boolean playWhenReady, int playbackSuppressionReason, PlaybackParameters playbackParameters, long totalBufferedDurationUs, long bufferedPositionUs, long positionUs, long positionUpdateTimeMs, boolean isOffloadEnabled) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.playbackState = playbackState;
        this.playbackError = playbackError;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.staticMetadata = staticMetadata;
        this.loadingPeriodId = loadingPeriodId;
        this.playWhenReady = playWhenReady;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.playbackParameters = playbackParameters;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.bufferedPositionUs = bufferedPositionUs;
        this.positionUs = positionUs;
        this.positionUpdateTimeMs = positionUpdateTimeMs;
        this.isOffloadEnabled = isOffloadEnabled;
    }

    public static PlayerState createDummy(TrackSelectorResult trackSelectorResult) {
        // Start position is Long.MIN_VALUE + 1 and state is 1, which isPlaying's check for 3
        // rejects, so a dummy reports its stored position 0.
        return new PlayerState(Timeline.EMPTY, DUMMY_PERIOD_ID, -9223372036854775807L, 0L, 1, null, false, TrackGroupArray.EMPTY, trackSelectorResult, VD0.l, DUMMY_PERIOD_ID, false, 0, PlaybackParameters.DEFAULT, 0L, 0L, 0L, 0L, false);
    }

    public final PlayerState withEstimatedPosition() {
        // Stores the estimated position together with the current time as its time stamp, so later
        // estimates start from this point.
        return new PlayerState(timeline, periodId, startPositionUs, requestedContentPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, staticMetadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, totalBufferedDurationUs, bufferedPositionUs, getCurrentPositionUs(), SystemClock.elapsedRealtime(), isOffloadEnabled);
    }

    public final PlayerState withLoadingPeriodId(Mg0.b loadingPeriodId) {
        return new PlayerState(timeline, periodId, startPositionUs, requestedContentPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, staticMetadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, totalBufferedDurationUs, bufferedPositionUs, positionUs, positionUpdateTimeMs, isOffloadEnabled);
    }

    public final PlayerState withNewPosition(Mg0.b periodId, long positionUs, long startPositionUs, long requestedContentPositionUs, long bufferedPositionUs, TrackGroupArray trackGroups, TrackSelectorResult trackSelectorResult, List<Metadata> staticMetadata) {
        // Unlike the other with-methods, this one also stamps positionUpdateTimeMs with the
        // current time; totalBufferedDurationUs is kept.
        return new PlayerState(timeline, periodId, startPositionUs, requestedContentPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, staticMetadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, totalBufferedDurationUs, bufferedPositionUs, positionUs, SystemClock.elapsedRealtime(), isOffloadEnabled);
    }

    public final PlayerState withPlayWhenReady(int playbackSuppressionReason, boolean playWhenReady) {
        // The parameter order (reason, then flag) is the reverse of the constructor's.
        return new PlayerState(timeline, periodId, startPositionUs, requestedContentPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, staticMetadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, totalBufferedDurationUs, bufferedPositionUs, positionUs, positionUpdateTimeMs, isOffloadEnabled);
    }

    public final PlayerState withPlaybackError(QL playbackError) {
        return new PlayerState(timeline, periodId, startPositionUs, requestedContentPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, staticMetadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, totalBufferedDurationUs, bufferedPositionUs, positionUs, positionUpdateTimeMs, isOffloadEnabled);
    }

    public final PlayerState withPlaybackState(int playbackState) {
        return new PlayerState(timeline, periodId, startPositionUs, requestedContentPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, staticMetadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, totalBufferedDurationUs, bufferedPositionUs, positionUs, positionUpdateTimeMs, isOffloadEnabled);
    }

    public final PlayerState withTimeline(Timeline timeline) {
        return new PlayerState(timeline, periodId, startPositionUs, requestedContentPositionUs, playbackState, playbackError, isLoading, trackGroups, trackSelectorResult, staticMetadata, loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackParameters, totalBufferedDurationUs, bufferedPositionUs, positionUs, positionUpdateTimeMs, isOffloadEnabled);
    }

    public final long getCurrentPositionUs() {
        if (!isPlaying()) {
            // When not playing the stored position is returned as-is, with no time added.
            return this.positionUs;
        }
        long updateTimeMs;
        long lastPositionUs;
        // read the position and its update time as a consistent pair
        do {
            updateTimeMs = this.positionUpdateTimeMs;
            lastPositionUs = this.positionUs;
        } while (updateTimeMs != this.positionUpdateTimeMs);
        // The loop repeats until the time stamp is the same before and after reading the position,
        // in case another thread writes between the two reads.
        long elapsedMs = SystemClock.elapsedRealtime() - updateTimeMs;
        // advance the last position by the elapsed time scaled with the playback speed
        return w51.C(w51.L(lastPositionUs) + ((long) (elapsedMs * this.playbackParameters.speed)));
    }

    public final boolean isPlaying() {
        // All three conditions must hold; a suppression reason other than 0 stops the position
        // estimate even while playWhenReady is true.
        return this.playbackState == 3 && this.playWhenReady && this.playbackSuppressionReason == 0;
    }
}
