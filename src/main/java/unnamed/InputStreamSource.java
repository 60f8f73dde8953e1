/*
 * Adapts a blocking InputStream to the Source interface, copying bytes straight into the tail
 * segment of the caller's buffer. Each read checks the timeout first, reads no more than the
 * segment's free space, then advances the segment limit and the buffer size together. End of
 * stream returns -1 and removes a segment that holds no bytes. close() and timeout() pass through
 * to the wrapped stream and timeout.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements Source
{

    public final InputStream input;
    public final Timeout timeout;

    public InputStreamSource(InputStream inputStream, Timeout timeout)
    {
        Intrinsics.checkNotNullParameter(inputStream, "input");
        Intrinsics.checkNotNullParameter(timeout, "timeout");
        this.input = inputStream;
        this.timeout = timeout;
    }

    @Override
    public final long read(Buffer2 buffer2, long byteCount) throws IOException
    {
        Intrinsics.checkNotNullParameter(buffer2, "sink");
        // A request for zero bytes returns 0 at once, without checking the timeout or touching the
        // stream.
        if (byteCount == 0L)
        {
            return 0L;
        }
        try
        {
            this.timeout.throwIfReached();
            Segment writeSegment = buffer2.writableSegment(1);
            // Fills at most the free room in the tail segment. For example, a limit of 8000 leaves
            // room for 192 bytes; byteCount also caps the read.
            int min = (int) Math.min(byteCount, 8192 - writeSegment.limit);
            int read = this.input.read(writeSegment.data, writeSegment.limit, min);
            if (read == -1)
            {
                // A segment with no unread bytes (pos equals limit) is unlinked from the buffer
                // head and returned to the pool, so the buffer keeps no empty segment after end of
                // stream.
                if (writeSegment.pos == writeSegment.limit)
                {
                    buffer2.head = writeSegment.pop();
                    SegmentPool.recycle(writeSegment);
                }
                return -1L;
            }
            // Limit and size must move together so the buffer's count matches its segments; with
            // limit 100 and 50 bytes read, limit becomes 150 and size grows by 50.
            writeSegment.limit += read;
            long size = buffer2.size;
            long readCount = (long) read;
            buffer2.size = size + readCount;
            return readCount;
        } catch (AssertionError e)
        {
            // Only assertion errors the helper recognises become IOException, so callers that
            // handle I/O failures see them; any other AssertionError propagates unchanged.
            if (ToastUtils.isAndroidGetsocknameError(e))
            {
                throw new IOException(e);
            }
            throw e;
        }
    }

    @Override
    public final void close() throws IOException
    {
        this.input.close();
    }

    @Override
    public final Timeout timeout()
    {
        return this.timeout;
    }

    @Override
    public final String toString()
    {
        return "source(" + this.input + ")";
    }
}
