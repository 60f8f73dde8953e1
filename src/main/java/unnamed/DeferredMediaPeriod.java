/*
 * Stands in for a media period that is created later. subscribeImpl asks the RequestFactory in
 * mediaSource to create the real period; after that, almost every call is forwarded to it. prepare
 * may run before or after that creation, and whichever call comes second starts preparing the
 * inner period. The start position is the override if one is set, else backupStartPositionUs.
 * Callbacks from the inner period are re-raised with this wrapper as the source, and
 * unsubsribeImpl gives the inner period back to the factory for release.
 */
package unnamed;

import java.io.IOException;

public final class DeferredMediaPeriod implements MediaPeriod, MediaPeriod.Callback {
    /**
     * Must be assigned before subscribeImpl, and before unsubsribeImpl once a period exists. The
     * getClass calls throw NullPointerException when it is null.
     */
    public RequestFactory mediaSource;
    /**
     * Stays null until subscribeImpl runs. Only isLoading, continueLoading, maybeThrowPrepareError
     * and prepare check for null; the other forwarding methods assume it is set.
     */
    public MediaPeriod mediaPeriod;
    /**
     * Set by prepare. A non-null value is what makes subscribeImpl prepare the new inner period
     * immediately.
     */
    public MediaPeriod.Callback callback;
    public final RequestFactory.MediaPeriodId id;
    public final BufferAllocator allocator;
    public final long backupStartPositionUs;
    /**
     * -9223372036854775807 marks this field as unset everywhere in the class. When set, it
     * replaces backupStartPositionUs for preparing and for the first track selection.
     */
    public long startPositionOverrideUs;

    public DeferredMediaPeriod(RequestFactory.MediaPeriodId periodId, BufferAllocator allocator, long backupStartPositionUs) {
        this.id = periodId;
        this.allocator = allocator;
        this.backupStartPositionUs = backupStartPositionUs;
        this.startPositionOverrideUs = -9223372036854775807L;
    }

    @Override
    public final long selectTracks(TrackSelectionModel[] selections, boolean[] mayRetainStreamFlags, SampleSource[] streams, boolean[] streamResetFlags, long positionUs) {
        long startPositionUs = this.startPositionOverrideUs;
        // The override is used once, and only when the caller asks for the backup position; it is
        // then cleared. Example: override 5000000 and backup 0. A call with positionUs 0 passes
        // 5000000 to the inner period, and a second call with 0 passes 0.
        if (startPositionUs != -9223372036854775807L && positionUs == this.backupStartPositionUs) {
            this.startPositionOverrideUs = -9223372036854775807L;
        } else {
            startPositionUs = positionUs;
        }
        MediaPeriod period = this.mediaPeriod;
        int i = AppConstants.CONSTANT;
        return period.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, startPositionUs);
    }

    @Override
    public final long getBufferedPositionUs() {
        ContinuousLoader loader = this.mediaPeriod;
        int i = AppConstants.CONSTANT;
        return loader.getBufferedPositionUs();
    }

    @Override
    public final void onContinueLoadingRequested(ContinuousLoader source) {
        MediaPeriod period = (MediaPeriod) source;
        ContinuousLoader.Callback loaderCallback = this.callback;
        int i = AppConstants.CONSTANT;
        // Reports this wrapper, not the inner period, so the listener sees the object it prepared.
        loaderCallback.onContinueLoadingRequested(this);
    }

    @Override
    public final long getAdjustedSeekPositionUs(long positionUs, SeekOptions seekOptions) {
        MediaPeriod period = this.mediaPeriod;
        int i = AppConstants.CONSTANT;
        return period.getAdjustedSeekPositionUs(positionUs, seekOptions);
    }

    @Override
    public final long seekToUs(long positionUs) {
        MediaPeriod period = this.mediaPeriod;
        int i = AppConstants.CONSTANT;
        return period.seekToUs(positionUs);
    }

    @Override
    public final void onPrepared(MediaPeriod preparedPeriod) {
        MediaPeriod.Callback periodCallback = this.callback;
        int i = AppConstants.CONSTANT;
        // Passes this wrapper as the prepared period, for the same reason as
        // onContinueLoadingRequested.
        periodCallback.onPrepared(this);
    }

    @Override
    public final boolean isLoading() {
        ContinuousLoader loader = this.mediaPeriod;
        // Returns false instead of failing when the inner period has not been created yet.
        return loader != null && loader.isLoading();
    }

    @Override
    public final long readDiscontinuity() {
        MediaPeriod period = this.mediaPeriod;
        int i = AppConstants.CONSTANT;
        return period.readDiscontinuity();
    }

    public final void subscribeImpl(RequestFactory.MediaPeriodId periodId) {
        long j = this.startPositionOverrideUs;
        // An unset override falls back to backupStartPositionUs.
        if (j == -9223372036854775807L) {
            j = this.backupStartPositionUs;
        }
        RequestFactory requestFactory = this.mediaSource;
        requestFactory.getClass();
        MediaPeriod period = this.mediaPeriod = requestFactory.createPeriod(periodId, this.allocator, j);
        // If prepare already stored a callback, preparation starts here; otherwise prepare starts
        // it later. Either way, it starts in whichever of the two calls comes second.
        if (this.callback != null) {
            period.prepare(this, j);
        }
    }

    @Override
    public final void maybeThrowPrepareError() throws IOException {
        MediaPeriod period = this.mediaPeriod;
        // Before the inner period exists, errors come from the factory's source-info refresh. With
        // neither object present, nothing is thrown.
        if (period != null) {
            period.maybeThrowPrepareError();
        } else {
            RequestFactory requestFactory = this.mediaSource;
            if (requestFactory != null) {
                requestFactory.maybeThrowSourceInfoRefreshError();
            }
        }
    }

    public final void unsubsribeImpl() {
        // Release happens only if a period was created. The mediaPeriod field keeps its reference
        // afterwards.
        if (this.mediaPeriod != null) {
            RequestFactory requestFactory = this.mediaSource;
            requestFactory.getClass();
            requestFactory.releasePeriod(this.mediaPeriod);
        }
    }

    @Override
    public final void prepare(MediaPeriod.Callback callback, long positionUs) {
        // The callback is stored even when the inner period is missing, so that subscribeImpl can
        // use it later.
        this.callback = callback;
        MediaPeriod period = this.mediaPeriod;
        if (period != null) {
            long j = this.startPositionOverrideUs;
            period.prepare(this, j == -9223372036854775807L ? this.backupStartPositionUs : j);
        }
    }

    @Override
    public final TrackGroupArray getTrackGroups() {
        MediaPeriod period = this.mediaPeriod;
        int i = AppConstants.CONSTANT;
        return period.getTrackGroups();
    }

    @Override
    public final boolean continueLoading(LoadRequestInfo loadRequestInfo) {
        ContinuousLoader loader = this.mediaPeriod;
        // Returns false before the inner period exists, so no load is started.
        return loader != null && loader.continueLoading(loadRequestInfo);
    }

    @Override
    public final long getNextLoadPositionUs() {
        ContinuousLoader loader = this.mediaPeriod;
        int i = AppConstants.CONSTANT;
        return loader.getNextLoadPositionUs();
    }

    @Override
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
        MediaPeriod period = this.mediaPeriod;
        int i = AppConstants.CONSTANT;
        period.discardBuffer(positionUs, toKeyframe);
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        ContinuousLoader loader = this.mediaPeriod;
        int i = AppConstants.CONSTANT;
        loader.reevaluateBuffer(positionUs);
    }
}
