/*
 * Recognizes a stream by comparing two four-byte tags and hands reading, seeking and output setup
 * to a SingleTrackExtractor built with the "image/webp" MIME type. sniff only peeks at the input
 * and reuses one four-byte scratch buffer for both tags.
 */
package unnamed;

import java.io.IOException;

public final class WebpExtractor implements MediaExtractor {
    public final SingleTrackExtractor delegate;
    public final ByteBufferHolder scratchBuffer;

    public WebpExtractor() {
        this.scratchBuffer = new ByteBufferHolder(4);
        this.delegate = new SingleTrackExtractor(-1, -1, "image/webp");
    }

    @Override
    public final int read(final ExtractorInput extractorInput, final SeekPositionHolder seekPosition) throws IOException {
        return this.delegate.read(extractorInput, seekPosition);
    }

    @Override
    public final boolean sniff(final ExtractorInput extractorInput) throws IOException {
        final ByteBufferHolder scratchBuffer = this.scratchBuffer;
        // The buffer is reset to four bytes before each peek so readUnsignedInt reads exactly the
        // bytes just peeked.
        scratchBuffer.reset(4);
        final StreamInput streamInput = (StreamInput)extractorInput;
        streamInput.peekFully(scratchBuffer.data, 0, 4, false);
        // RIFF container header, then the WEBP form type after the size field
        final long riffTag = scratchBuffer.readUnsignedInt();
        boolean result;
        final boolean notWebp = result = false;
        if (riffTag != 1380533830L) {
            return result;
        }
        // Skips the four bytes that follow the first tag before peeking the second tag.
        streamInput.advancePeekPosition(4, false);
        scratchBuffer.reset(4);
        streamInput.peekFully(scratchBuffer.data, 0, 4, false);
        result = notWebp;
        if (scratchBuffer.readUnsignedInt() == 1464156752L) {
            result = true;
        }
        return result;
    }

    @Override
    public final void seek(final long position, final long timeUs) {
        this.delegate.seek(position, timeUs);
    }

    @Override
    public final MediaExtractor getUnwrappedExtractor() {
        return this;
    }

    @Override
    public final void init(final ExtractorSink output) {
        this.delegate.init(output);
    }

    @Override
    public final void release() {
    }
}
