package unnamed;

/**
 * The result of a track selection.
 */
public final class TrackSelectorResult
{
    /**
     * One configuration per renderer. A {@code null} element means that the renderer is disabled.
     */
    public final RendererConfig[] renderers;
    /**
     * One track choice per renderer.
     */
    public final TrackChoice[] samplers;
    /**
     * An opaque info object.
     */
    public final Object mediaPeriodId;
    public final androidx.media3.common.w trackGroups;

    /**
     * The length of {@link #renderers}.
     */
    public final int rendererCount;

    public TrackSelectorResult(RendererConfig[] renderers, TrackChoice[] samplers, androidx.media3.common.w trackGroups, PlaybackSource.PeriodId mediaPeriodId)
    {
        // Samplers are cloned, but the renderer array is kept as passed, so later writes to the
        // caller's array show here.
        this.renderers = renderers;
        this.samplers = samplers.clone();
        this.trackGroups = trackGroups;
        this.mediaPeriodId = mediaPeriodId;
        rendererCount = renderers.length;
    }

    /**
     * Returns whether the renderer at the given index has a configuration.
     *
     * @param index The renderer index.
     * @return Whether the renderer is enabled.
     */
    public final boolean isRendererEnabled(int index)
    {
        // The index must lie within 0 to rendererCount-1, or the array access throws.
        return renderers[index] != null;
    }

    /**
     * Returns whether this result and {@code other} have equal renderer configurations and track
     * choices at the specified index.
     *
     * @param other The other {@link TrackSelectorResult}, may be null.
     * @param index The renderer index.
     * @return Whether both results are equivalent at the index.
     */
    public final boolean isEquivalent(TrackSelectorResult other, int index)
    {
        if (other == null)
        {
            return false;
        }
        // The other result must also have at least index+1 renderers and samplers.
        return AppConstants.areEqual(renderers[index], other.renderers[index]) && AppConstants.areEqual(samplers[index], other.samplers[index]);
    }
}
