/*
 * Rewinder for an image-loading pipeline that hands back the same ByteBuffer, reset to position 0.
 * The factory wraps any ByteBuffer it is given.
 */
package unnamed;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferFetcher implements DataRewinder {
    public final ByteBuffer buffer;

    public ByteBufferFetcher(final ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final Object rewindAndGet() throws IOException {
        // Only the position is reset and the limit is left alone, so a later read covers the same
        // range again. Cleanup releases nothing.
        final ByteBuffer buffer = this.buffer;
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public final void cleanup() {}

    public static final class Factory implements DataRewinder.Factory {
        @Override
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public final DataRewinder build(final Object o) {
            final ByteBuffer byteBuffer = (ByteBuffer) o;
            return new ByteBufferFetcher(byteBuffer);
        }
    }

}
