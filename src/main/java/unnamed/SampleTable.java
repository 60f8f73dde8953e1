package unnamed;

/**
 * Sample table of a track.
 */
public final class SampleTable {

    public final TrackInfo track;
    /**
     * The maximum size of an individual sample in bytes.
     */
    public final int maximumSize;
    /**
     * The sizes of each sample in bytes. Entry {@code i} is the size in bytes of sample {@code i}.
     */
    public final int[] sizes;

    /**
     * The time of each sample, in microseconds. Entry {@code i} is the time of sample {@code i}.
     */
    public final long[] timesUs;
    /**
     * The flags of each sample. Entry {@code i} holds the flags for sample {@code i}.
     */
    public final int[] flags;

    /**
     * The offset of the data for each chunk in bytes. Entry {@code i} is the offset for chunk {@code
     * i}.
     */
    public final long[] offsets;

    /**
     * The total number of chunks in the table.
     */
    public final int sampleCount;

    /**
     * The duration of the media represented by this sample table in microseconds.
     */
    public final long durationUs;

    /**
     * @param track The {@link TrackInfo} that this sample table is describing.
     * @param chunkOffsets The absolute offset of each chunk in the file, in bytes.
     * @param chunkSizes The size of each chunk, in bytes.
     * @param maximumChunkSize The maximum size of an individual chunk in bytes.
     * @param timestampsUs The presentation timestamp of the start of each chunk, in microseconds.
     * @param flags The flags corresponding to each sample.
     * @param durationUs The duration of the sample table in microseconds.
     */
    
    public SampleTable(
            TrackInfo track,
            long chunkOffsets[],
            int chunkSizes[],
            int maximumChunkSize,
            long timestampsUs[],
            int flags[],
            long durationUs) {
        // All four arrays must be the same length, one entry per sample.
        AlbumRepository.checkArgument(chunkSizes.length == timestampsUs.length);
        AlbumRepository.checkArgument(chunkOffsets.length == timestampsUs.length);
        AlbumRepository.checkArgument(flags.length == timestampsUs.length);

        this.track = track;
        // Arrays are stored by reference, not copied, so later changes by the caller show through.
        this.offsets = chunkOffsets;
        this.sizes = chunkSizes;
        this.maximumSize = maximumChunkSize;
        this.timesUs = timestampsUs;
        this.flags = flags;
        this.durationUs = durationUs;
        // Equal to every other array's length because of the checks above.
        this.sampleCount = chunkOffsets.length;

        // Flag the final sample
        if (flags.length > 0) {
            // This sets bit 0x20000000 in the caller's own flags array; an empty table is left
            // unflagged.
            flags[flags.length - 1] |= 0x20000000;
        }
    }

    /**
     * Returns the index of the keyframe at or after timeMicros.
     *
     * @param timeMicros position the keyframe should be at or after, in microseconds.
     * @return index of the keyframe, or -1 if none is found.
     */
    public int findKeyframeIndex(long timeMicros) {
        // The scan moves forward from startIndex, so a startIndex at or past the end returns -1.
        int startIndex = AppConstants.ceilingIndex(timesUs, timeMicros, /* inclusive= */ true);
        for (int i = startIndex; i < timesUs.length; i++) {
            // Bit 1 marks a keyframe. With startIndex 1 and flags {1, 0, 0, 1}, the result is 3.
            if ((flags[i] & 1) != 0) {
                return i;
            }
        }
        return -1;
    }
}
