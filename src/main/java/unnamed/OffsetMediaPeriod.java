/*
 * Wraps a MediaPeriod so its timeline appears shifted later by offsetUs. Each position passed in
 * has the offset subtracted, and each position returned has it added. Long.MIN_VALUE results from
 * the buffered, load and next-load queries pass through unchanged. prepare registers this wrapper
 * as the wrapped period's callback, and onPrepared and continue-loading requests are relayed to
 * the outer callback with the wrapper as source, so prepare must run before either arrives.
 * Streams returned by selectTracks are wrapped in OffsetSampleStream, which shifts read sample
 * times and skip targets the same way.
 */
package unnamed;

import java.io.IOException;

public final class OffsetMediaPeriod implements MediaPeriod, MediaPeriod.Callback {

    /**
     * Outer callback; null until prepare stores it.
     */
    public MediaPeriod.Callback callback;
    public final MediaPeriod wrapped;
    public final long offsetUs;

    public OffsetMediaPeriod(MediaPeriod mediaPeriod, long j) {
        this.wrapped = mediaPeriod;
        this.offsetUs = j;
    }

    @Override 
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = this.wrapped.getBufferedPositionUs();
        // Example: with offsetUs 1000, a wrapped buffered position of 4000 is reported as 5000.
        return bufferedPositionUs != Long.MIN_VALUE ? this.offsetUs + bufferedPositionUs : Long.MIN_VALUE;
    }

    @Override 
    public final void onContinueLoadingRequested(SequenceableLoader sequenceableLoader) {
        MediaPeriod mediaPeriod = (MediaPeriod) sequenceableLoader;
        SequenceableLoader.Callback loaderCallback = this.callback;
        // getClass() forces a NullPointerException when prepare has not yet stored a callback.
        loaderCallback.getClass();
        loaderCallback.onContinueLoadingRequested(this);
    }

    @Override 
    public final void discardBuffer(long j, boolean z) {
        // Outer time becomes wrapped time by subtracting the offset; with offsetUs 1000,
        // discarding up to 6000 discards the wrapped period up to 5000.
        this.wrapped.discardBuffer(j - this.offsetUs, z);
    }

    @Override 
    public final boolean isLoading() {
        return this.wrapped.isLoading();
    }

    @Override 
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = this.wrapped.getNextLoadPositionUs();
        // Long.MIN_VALUE is returned unshifted so it stays a sentinel.
        if (nextLoadPositionUs != Long.MIN_VALUE) {
            return this.offsetUs + nextLoadPositionUs;
        }
        return Long.MIN_VALUE;
    }

    @Override 
    public final TrackGroupArray getTrackGroups() {
        return this.wrapped.getTrackGroups();
    }

    @Override 
    public final void maybeThrowPrepareError() throws IOException {
        this.wrapped.maybeThrowPrepareError();
    }

    @Override 
    public final void onPrepared(MediaPeriod mediaPeriod) {
        MediaPeriod.Callback callback = this.callback;
        callback.getClass();
        callback.onPrepared(this);
    }

    @Override 
    public final void prepare(MediaPeriod.Callback callback, long j) {
        this.callback = callback;
        // Passing this rather than the caller's callback routes the wrapped period's prepared and
        // continue-loading calls through this wrapper first.
        this.wrapped.prepare(this, j - this.offsetUs);
    }

    @Override 
    public final boolean continueLoading(PlaybackState2 playbackState2) {
        PlaybackState2.Builder builder = new PlaybackState2.Builder();
        builder.speed = playbackState2.speed;
        builder.durationUs = playbackState2.durationUs;
        // Only the position is shifted; speed and duration are copied unchanged into a fresh state
        // object.
        builder.positionUs = playbackState2.positionUs - this.offsetUs;
        return this.wrapped.continueLoading(new PlaybackState2(builder));
    }

    @Override 
    public final long getLoadPositionUs() {
        long loadPositionUs = this.wrapped.getLoadPositionUs();
        return loadPositionUs != Long.MIN_VALUE ? this.offsetUs + loadPositionUs : Long.MIN_VALUE;
    }

    @Override 
    public final long seekToUs(long j) {
        long j2 = this.offsetUs;
        // Example: with offsetUs 1000, seekToUs(5000) asks the wrapped period for 4000. If it
        // settles at 3800, the caller receives 4800.
        return this.wrapped.seekToUs(j - j2) + j2;
    }

    @Override 
    public final long seekWithOptions(long j, SeekParameters seekParameters) {
        long j2 = this.offsetUs;
        // Same conversion as seekToUs; the seek parameters are forwarded untouched.
        return this.wrapped.seekWithOptions(j - j2, seekParameters) + j2;
    }

    @Override 
    public final long selectTracks(TrackSelection[] trackSelections, boolean[] retainFlags, SampleStream[] sampleStreamArr, boolean[] resetFlags, long j) {
        // First pass unwraps: each non-null entry must be an OffsetSampleStream or the cast
        // throws. The wrapped period sees its own inner streams, so it can recognise those it
        // already handed out.
        SampleStream[] sampleStreamArr2 = new SampleStream[sampleStreamArr.length];
        int i = 0;
        int i2 = 0;
        while (true) {
            int length = sampleStreamArr.length;
            SampleStream sampleStream = null;
            if (i2 >= length) {
                break;
            }
            OffsetSampleStream offsetSampleStream = (OffsetSampleStream) sampleStreamArr[i2];
            if (offsetSampleStream != null) {
                sampleStream = offsetSampleStream.sampleStream;
            }
            sampleStreamArr2[i2] = sampleStream;
            i2++;
        }
        long j2 = this.offsetUs;
        long selectTracks = this.wrapped.selectTracks(trackSelections, retainFlags, sampleStreamArr2, resetFlags, j - j2);
        while (true) {
            int length2 = sampleStreamArr.length;
            if (i >= length2) {
                // The wrapped period's returned position is shifted back to outer time.
                return selectTracks + j2;
            }
            // Second pass rewraps. A null from the wrapped period clears the slot. A slot whose
            // wrapper already holds the same inner stream is kept. Any other stream gets a new
            // OffsetSampleStream with this offset.
            SampleStream sampleStream2 = sampleStreamArr2[i];
            if (sampleStream2 == null) {
                sampleStreamArr[i] = null;
            } else {
                SampleStream sampleStream3 = sampleStreamArr[i];
                if (sampleStream3 == null || ((OffsetSampleStream) sampleStream3).sampleStream != sampleStream2) {
                    sampleStreamArr[i] = new OffsetSampleStream(sampleStream2, j2);
                }
            }
            i++;
        }
    }

    @Override 
    public final void reevaluateBuffer(long j) {
        // Same subtraction as discardBuffer before delegating.
        this.wrapped.reevaluateBuffer(j - this.offsetUs);
    }

    /**
     * Presents an inner sample stream in the outer timeline. Readiness and errors pass straight
     * through, and only times are shifted.
     */
    public static final class OffsetSampleStream implements SampleStream {
        public final SampleStream sampleStream;
        public final long offsetUs;

        public OffsetSampleStream(SampleStream sampleStream, long j) {
            this.sampleStream = sampleStream;
            this.offsetUs = j;
        }

        @Override // unnamed.SampleStream
        public final boolean isReady() {
            return this.sampleStream.isReady();
        }

        @Override // unnamed.SampleStream
        public final void maybeThrowError() throws IOException {
            this.sampleStream.maybeThrowError();
        }

        @Override // unnamed.SampleStream
        public final int read(FormatHolder formatHolder, BaseMessage baseMessage, int i) {
            int read = this.sampleStream.read(formatHolder, baseMessage, i);
            // Only a result of -4 shifts the buffer's timeUs; with offsetUs 1000, a sample at 2000
            // comes out at 3000. Other results leave the buffer time as it is.
            if (read == -4) {
                baseMessage.timeUs += this.offsetUs;
            }
            return read;
        }

        @Override // unnamed.SampleStream
        public final int skipData(long j) {
            // The skip target is converted to inner time; the skipped count is returned unchanged.
            return this.sampleStream.skipData(j - this.offsetUs);
        }
    }
}
