/*
 * Wraps one child PlaybackSource and forwards media item, timeline and single-window queries
 * straight to it. Preparation stores the transfer callback, creates a handler and registers the
 * child through prepareChildSource. Timeline changes from the child reach subclasses through
 * onSourceTimelineChanged. Window indices and offsets pass through unchanged, and period ids go
 * through mapPeriod, which subclasses may override.
 */
package unnamed;

public abstract class ForwardingTimeline extends CompositeSourceBase {

    public final PlaybackSource timeline;

    public ForwardingTimeline(PlaybackSource mediaSource) {
        this.timeline = mediaSource;
    }

    /**
     * Called from prepareSourceInternal. The null id is the only child key this class ever passes.
     */
    public void refresh() {
        prepareChildSource(null, timeline);
    }

    @Override
    public final androidx.media3.common.j getMediaItem() {
        return timeline.getMediaItem();
    }

    @Override
    public void setMediaItem(androidx.media3.common.j mediaItem) {
        timeline.setMediaItem(mediaItem);
    }

    @Override
    public final boolean isSingleWindow() {
        return timeline.isSingleWindow();
    }

    @Override
    public final androidx.media3.common.s getTimeline() {
        return timeline.getTimeline();
    }

    @Override
    public final void prepareSourceInternal(TransferCallback mediaTransferListener) {
        this.transferCallback = mediaTransferListener;
        handler = AppConstants.createHandler(null);
        refresh();
    }

    @Override
    public final PlaybackSource.PeriodId getPeriodFromUid(Object id, PlaybackSource.PeriodId mediaPeriodId) {
        // The uid argument is ignored; only mapPeriod decides the result.
        return mapPeriod(mediaPeriodId);
    }

    @Override
    public final long getOffsetInUid(long windowOffsetUs, Object childSourceId) {
        return windowOffsetUs;
    }

    @Override
    public final int getWindowIndexForUid(int windowIndex, Object childSourceId) {
        return windowIndex;
    }

    @Override
    public final void onTimelineChanged(Object childSourceId, PlaybackSource mediaSource, androidx.media3.common.s timeline) {
        onSourceTimelineChanged(timeline);
    }

    public PlaybackSource.PeriodId mapPeriod(PlaybackSource.PeriodId mediaPeriodId) {
        return mediaPeriodId;
    }

    public abstract void onSourceTimelineChanged(androidx.media3.common.s timeline);

}
