/*
 * Decides how a playback pipeline buffers: whether loading continues, whether playback may start,
 * and how much is buffered.
 */
package unnamed;

public interface BufferingPolicy {

	void release();

	void reset();

	void onStop();

	boolean isBufferReady();

	void onTracksSelected(PlaybackRenderer[] renderers, TrackChoice[] selections);

	boolean canContinueLoading(long paramLong, float paramFloat);

	boolean canStartPlayback(long paramLong1, float paramFloat, boolean paramBoolean, long paramLong2);

	long getBufferedDurationUs();

	BufferAllocator getAllocator();
}
