/*
 * Buffers another stream while enforcing an optional byte budget, an optional overall read
 * deadline and thread interruption. The three-argument read holds all checks; the single-byte read
 * and skip go through it, and mark and reset save and restore the budget along with the buffer
 * position.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * An input stream that can optionally limit the number of bytes read.
 */
public final class ReadTimeoutInputStream extends BufferedInputStream {
    public static final int NONE = 0;
    public boolean interrupted;
    public final int maxBytes;
    public final boolean hasByteLimit;
    public long readTimeoutNanos = NONE;
    public long startTimeNanos;
    public int remainingBytes;
    private int markRemainingBytes;

    public ReadTimeoutInputStream(InputStream data, int maxBytes) {
        super(data, 32 * 1024);
        // Zero means no limit, not an empty stream; negative limits are rejected.
        ExceptionBase.checkArgument(maxBytes >= 0);
        this.maxBytes = maxBytes;
        this.remainingBytes = maxBytes;
        this.hasByteLimit = maxBytes != 0;
        // The deadline is measured from construction, not from each read, so readTimeoutNanos
        // bounds the stream's whole life.
        this.startTimeNanos = System.nanoTime();
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int r;
        // A timed-out inner read returns 0, so this loop retries until a byte or end of stream
        // arrives.
        do {
            r = read(one, 0, 1);
        } while (r == 0);
        return r < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        // Skips by reading into a scratch buffer of at most 8192 bytes, so one call may skip fewer
        // than n; end of stream reports 0.
        byte[] buf = new byte[(int) Math.min(n, 8192)];
        int r = read(buf, 0, buf.length);
        return r < 0 ? 0 : r;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Once interrupted, or once the budget is spent, every later call reports end of stream.
        if (interrupted || (hasByteLimit && remainingBytes <= 0)) {
            return -1;
        }
        // Thread.interrupted clears the thread's flag, so the interruption is remembered in the
        // interrupted field instead.
        if (Thread.interrupted()) {
            interrupted = true;
            return -1;
        }
        if (readTimeoutNanos != 0 && System.nanoTime() - startTimeNanos > readTimeoutNanos) {
            throw new SocketTimeoutException("Read timeout");
        }
        if (hasByteLimit) {
            // Example: with 100 bytes left, a request for 4096 reads at most 100.
            if (len > remainingBytes) {
                len = remainingBytes;
            }
        }
        try {
            int r = super.read(b, off, len);
            remainingBytes -= r;
            return r;
        } catch (SocketTimeoutException ignore) {
            return 0;
        }
    }

    @Override
    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        markRemainingBytes = remainingBytes;
    }

    /**
     * Repositions this stream to the position at the time the mark method was last called on this input stream.
     */
    @Override
    public void reset() throws IOException {
        super.reset();
        remainingBytes = markRemainingBytes;
    }
}
