package unnamed;

import android.util.Pair;

/**
 * Holds one media period and its per-renderer stream slots, and links to the next holder in a
 * chain.
 */
public final class MediaPeriodHolder {
    public final MediaPeriod mediaPeriod;
    public final Object uid;
    public final ConcatenatedSourceList mediaSourceList;

    public boolean prepared;
    public boolean hasEnabledTracks;
    public final SampleStream[] sampleStreams;
    public MediaPeriodHolder next;
    public Hg0 info;
    public V01 trackGroupInfo;
    public TrackSelectorResult trackSelectorResult;
    public final boolean[] mayRetainStreamFlags;
    public final oE0[] renderers;
    public final BaseRenderer trackSelector;
    public long rendererPositionOffset;
    public boolean released;

    /**
     * Creates the holder and its media period through the media source list.
     *
     * @param renderers The renderers which the period is played on.
     * @param rendererPositionOffsetUs The renderer position offset.
     * @param trackSelector The track selector for this period.
     * @param allocator The allocator.
     * @param mediaSourceList The media source list.
     * @param info Information about this media period.
     * @param emptyTrackSelectorResult The initial selector result.
     */
    public MediaPeriodHolder(oE0[] renderers, long rendererPositionOffsetUs,
                             BaseRenderer trackSelector, cC allocator, ConcatenatedSourceList mediaSourceList,
                             Hg0 info, TrackSelectorResult emptyTrackSelectorResult) {
        this.renderers = renderers;
        this.rendererPositionOffset = rendererPositionOffsetUs;
        this.trackSelector = trackSelector;
        this.mediaSourceList = mediaSourceList;
        Mg0.RequestKey id = info.a;
        this.uid = id.a;
        this.info = info;
        this.trackGroupInfo = V01.k;
        this.trackSelectorResult = emptyTrackSelectorResult;
        // Both arrays are indexed by renderer index and have one slot per renderer.
        sampleStreams = new SampleStream[renderers.length];
        mayRetainStreamFlags = new boolean[renderers.length];
        mediaSourceList.getClass();
        int unused = J.l;
        // The uid pairs the owning source's uid with the child period uid.
        Pair periodUid = (Pair) id.a;
        Object holderUid = periodUid.first;
        Mg0.RequestKey childId = id.a(periodUid.second);
        // The owning source must already be registered under holderUid; getClass throws
        // NullPointerException otherwise.
        ConcatenatedSourceList.c holder = (ConcatenatedSourceList.c) mediaSourceList.d.get(holderUid);
        holder.getClass();
        mediaSourceList.g.add(holder);
        ConcatenatedSourceList.b enabledSource = mediaSourceList.f.get(holder);
        if (enabledSource != null) {
            enabledSource.a.f(enabledSource.b);
        }
        holder.c.add(childId);
        // The period starts at info.b and is recorded in c under its holder, so removal can find
        // the owning source.
        MediaPeriod period = holder.a.k(childId, allocator, info.b);
        mediaSourceList.c.put(period, holder);
        mediaSourceList.c();
        long durationUs = info.d;
        // A set duration wraps the period in ur with start 0 and end durationUs; release unwraps
        // it again through ur.b.
        mediaPeriod = durationUs != -9223372036854775807L ? new ur(period, true, 0L, durationUs) : period;
    }

    /**
     * Returns the start position of the period plus the renderer position offset.
     */
    public long getStartPositionRendererTime() {
        return info.b + rendererPositionOffset;
    }

    /**
     * Returns the buffered position, or the info's end position when the period is buffered to the end.
     */
    public long getBufferedPositionUs() {
        // Before preparation, the start position is reported.
        if (!prepared) {
            return info.b;
        }
        long bufferedPositionUs =
                hasEnabledTracks ? mediaPeriod.r() : Long.MIN_VALUE;
        // Long.MIN_VALUE means buffered to the end. A period with no enabled tracks counts as
        // buffered to the end and reports info.e.
        return bufferedPositionUs == Long.MIN_VALUE ? info.e : bufferedPositionUs;
    }

    /**
     * Returns whether the period is prepared and buffered to the end.
     */
    public boolean isFullyBuffered() {
        return prepared && (!hasEnabledTracks || mediaPeriod.r() == Long.MIN_VALUE);
    }

    /**
     * Enables all selected tracks, unless this holder has a next holder.
     */
    public void enableTracks() {
        // Acts only when this is the last holder in the chain (next is null).
        if (next == null) {
            for (int i = 0; i < trackSelectorResult.rendererCount; i++) {
                boolean rendererEnabled = trackSelectorResult.isRendererEnabled(i);
                kM
                        trackSelection = trackSelectorResult.samplers[i];
                if (rendererEnabled && trackSelection != null) {
                    trackSelection.i();
                }
            }
        }
    }

    /**
     * Disables all selected tracks, unless this holder has a next holder.
     */
    public void disableTracks() {
        if (next != null) {
            return;
        }
        for (int i = 0; i < trackSelectorResult.rendererCount; i++) {
            boolean rendererEnabled = trackSelectorResult.isRendererEnabled(i);
            kM
                    trackSelection = trackSelectorResult.samplers[i];
            if (rendererEnabled && trackSelection != null) {
                trackSelection.e();
            }
        }
    }

    /**
     * Updates the clipping end of a clipped period from the current info.
     */
    public void updateClipping() {
        if (mediaPeriod instanceof ur) {
            long durationUs = info.d;
            // An unset duration (Long.MIN_VALUE + 1) becomes an end of Long.MIN_VALUE, and the
            // start is reset to 0.
            long endUs = durationUs == -9223372036854775807L ? Long.MIN_VALUE : durationUs;
            ur clippingPeriod = (ur) mediaPeriod;
            clippingPeriod.l = 0L;
            clippingPeriod.m = endUs;
        }
    }

    /**
     * Selects tracks for this media period and applies the playback speed to them.
     *
     * @param playbackSpeed The current playback speed.
     * @param timeline The current timeline.
     * @return The {@link TrackSelectorResult}.
     * @throws QL If selecting the tracks fails.
     */
    public TrackSelectorResult handleTrackSelection(float playbackSpeed, androidx.media3.common.s timeline)
            throws QL {
        TrackSelectorResult newTrackSelectorResult =
                trackSelector.d(renderers, trackGroupInfo, info.a, timeline);
        // Speed is applied to every non-null selection, whether or not its renderer is enabled.
        for (kM
                selection : newTrackSelectorResult.samplers) {
            if ( selection != null) {
                selection.f(playbackSpeed);
            }
        }
        return newTrackSelectorResult;
    }

    /**
     * Updates the track selection.
     *
     * @param newTrackSelectorResult The new {@link TrackSelectorResult}.
     * @param positionUs The new periodPositionUs.
     * @param forceRecreate Whether all streams should be recreated.
     * @param streamResetFlags An array that is updated to indicate which streams have been reset.
     * @return The new periodPositionUs.
     */
    public long selectTracks(TrackSelectorResult newTrackSelectorResult,
                             long positionUs, boolean forceRecreate, boolean[] streamResetFlags) {
        {

            for (int i = 0; i < newTrackSelectorResult.rendererCount; i++) {
                boolean mayRetain;
                // A stream may be kept only when recreation is not forced and renderer i's
                // selection is equivalent to the current one.
                if (!forceRecreate && newTrackSelectorResult.isEquivalent(trackSelectorResult, i)) {
                    mayRetain = true;
                } else {
                    mayRetain = false;
                }
                mayRetainStreamFlags[i] = mayRetain;
            }

            // Slots of renderers with f == -2 are cleared before the period selects tracks, so it
            // never receives their placeholder streams.
            for (int i = 0; i < renderers.length; i++) {
                if (((gf) renderers[i]).f == -2) {
                    sampleStreams[i] = null;
                }
            }
            // Order matters: the old selections are disabled before trackSelectorResult is
            // replaced, then the new ones are enabled.
            disableTracks();
            trackSelectorResult = newTrackSelectorResult;
            enableTracks();
            kM[] samplers = trackSelectorResult.samplers;
            long positionUs2 =
                    mediaPeriod.selectTracks(samplers, mayRetainStreamFlags, sampleStreams, streamResetFlags, positionUs);

            // Renderers of type -2 get a placeholder stream when they are enabled.
            for (int i = 0; i < renderers.length; i++) {
                gf renderer = (gf) renderers[i];
                if (renderer.f == -2 && trackSelectorResult.isRendererEnabled(i)) {
                    sampleStreams[i] = new ColorMath();
                }
            }

            // Renderers with f == -2 never set hasEnabledTracks. Each non-null slot is passed to
            // AlbumRepository.p with whether its renderer is enabled, and each null slot with
            // whether its selection is null.
            hasEnabledTracks = false;
            for (int i = 0; i < sampleStreams.length; i++) {
                if (sampleStreams[i] != null) {
                    AlbumRepository.p(trackSelectorResult.isRendererEnabled(i));
                    if (((gf) renderers[i]).f != -2) {
                        hasEnabledTracks = true;
                    }
                } else {
                    AlbumRepository.p(samplers[i] == null);
                }
            }
            return positionUs2;
        }
    }

    /**
     * Releases the media period.
     */
    public void release() {
        // Tracks are disabled before the period is removed. A runtime failure during removal is
        // logged and not rethrown.
        disableTracks();
        try {
            if (mediaPeriod instanceof ur) {
                mediaSourceList.removeMediaPeriod(((ur) mediaPeriod).b);
            } else {
                mediaSourceList.removeMediaPeriod(mediaPeriod);
            }
        } catch (RuntimeException e) {
            AppContext.F("MediaPeriodHolder", "Period release failed.", e);
        }
    }
}
