/*
 * Presents a wrapped extractor input as though it began offset bytes in. Its length and its read
 * and peek positions are reported minus offset. Reading, peeking, skipping and resetting go
 * straight to the wrapped input unchanged. For example, with offset 400, a wrapped position of
 * 1000 is reported as 600.
 */
package unnamed;

import java.io.IOException;

public final class OffsetInput implements ExtractorInput {
    public final ExtractorInput input;
    public final long offset;

    public OffsetInput(StreamInput input, long offset) {
        this.input = input;
        // The stream's streamLength must be at least offset for the condition given to
        // checkArgument to hold.
        AlbumRepository.checkArgument(input.streamLength >= offset);
        this.offset = offset;
    }

    @Override
    public final long getLength() {
        // Only length and positions are shifted; a length of 5000 with offset 400 is reported as
        // 4600.
        return this.input.getLength() - this.offset;
    }

    @Override
    public final void writeTo(int position, int length, byte[] buffer) throws IOException {
        // The position argument is not shifted; it is passed to the wrapped input exactly as
        // given.
        this.input.writeTo(position, length, buffer);
    }

    @Override
    public final boolean peekFully(byte[] buffer, int position, int length, boolean allowEndOfInput) throws IOException {
        return this.input.peekFully(buffer, position, length, allowEndOfInput);
    }

    @Override
    public final void resetPeekPosition() {
        this.input.resetPeekPosition();
    }

    @Override
    public final boolean readFullyOrEnd(byte[] buffer, int position, int length, boolean allowEndOfInput) throws IOException {
        return this.input.readFullyOrEnd(buffer, position, length, allowEndOfInput);
    }

    @Override
    public final long getPosition() {
        return this.input.getPosition() - this.offset;
    }

    @Override
    public final long getPeekPosition() {
        return this.input.getPeekPosition() - this.offset;
    }

    @Override
    public final void advancePeek(int length) throws IOException {
        this.input.advancePeek(length);
    }

    @Override
    public final void skipFully(int length) throws IOException {
        this.input.skipFully(length);
    }

    @Override
    public final int read(byte[] buffer, int position, int length) throws IOException {
        return this.input.read(buffer, position, length);
    }

    @Override
    public final void readFully(byte[] buffer, int position, int length) throws IOException {
        this.input.readFully(buffer, position, length);
    }
}
