/*
 * Decodes subtitle input buffers by passing each buffer's whole backing byte array to a
 * MediaChunkSource and copying timing onto the output buffer. The superclass gets two input and
 * two output buffers, and each input buffer is asked for a capacity of 1024 bytes. decode resets
 * the source first when asked to. A SubtitleDecodeException is returned rather than thrown.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferDecoder extends BufferedDecoder implements PositionListener {
    public final MediaChunkSource decoder;

    public ByteBufferDecoder(MediaChunkSource decoder) {
        super(new TimestampedMessage[2], new Request2[2]);
        // All input buffers must still be available at this point, so the loop below reaches every
        // one of them.
        AlbumRepository.checkState(this.availableInputBufferCount == this.inputBuffers.length);
        BaseMessage[] inputBuffers = this.inputBuffers;
        int count = inputBuffers.length;

        for (int i = 0; i < count; ++i) {
            inputBuffers[i].ensureCapacity(1024);
        }

        this.decoder = decoder;
    }

    @Override
    public final void onPosition(long l) {

    }

    @Override
    public final SubtitleDecodeException decode(BaseMessage inputBuffer, DecoderOutput outputBuffer, boolean reset) {
        TimestampedMessage input = (TimestampedMessage) inputBuffer;
        Request2 output = (Request2) outputBuffer;
        SubtitleDecodeException error = null;

        try {
            ByteBuffer data = input.data;
            // getClass() throws NullPointerException on a null buffer, and the catch below does
            // not handle that exception.
            data.getClass();
            // Decoding always starts at array offset 0 and runs to limit, so the buffer's position
            // is ignored; array() throws if the buffer has no accessible backing array.
            byte[] bytes = data.array();
            int limit = data.limit();

            if (reset) {
                this.decoder.reset();
            }

            DecodedSubtitle subtitle = this.decoder.getFrame(0, limit, bytes);
            long timeUs = input.timeUs;
            long timestamp = input.timestamp;
            output.timeUs = timeUs;
            output.subtitle = subtitle;
            // Long.MAX_VALUE is treated as unset: with timeUs 5000 and that timestamp,
            // subsampleOffsetUs becomes 5000.
            if (timestamp == Long.MAX_VALUE) {
                timestamp = timeUs;
            }

            output.subsampleOffsetUs = timestamp;
            // ANDing with Integer.MAX_VALUE clears only the sign bit (0x80000000) and keeps every
            // other flag bit.
            output.flags &= Integer.MAX_VALUE;
        } catch (SubtitleDecodeException e) {
            error = e;
        }

        return error;
    }
}
