/*
 * Buffers writes to a file stream in a byte array borrowed from a BufferPool. Bytes reach the
 * wrapped stream only when the array fills, on flush, or on close. Single-byte and array writes
 * share the buffer and its count. Array writes that arrive while the buffer is empty and are at
 * least one buffer long skip it entirely. close flushes, closes the wrapped stream, then returns
 * the array to the pool and nulls the field, so close must be the last call.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BufferedPoolOutputStream extends OutputStream {
    /**
     * Bytes at indices 0 to count-1 are pending for out. The field is null after close.
     */
    public byte[] buffer;
    public int count;
    public final OutputStream out;
    public final BufferPool pool;

    public BufferedPoolOutputStream(FileOutputStream out, BufferPool pool) {
        this.out = out;
        this.pool = pool;
        // The write paths test against buffer.length, not 65536, so the size the pool actually
        // returns decides when flushes happen.
        this.buffer = pool.get(65536, byte[].class);
    }

    @Override
    public final void close() throws IOException {
        try {
            flush();
        } finally {
            this.out.close();
        }
        // This code runs only after the try/finally completes normally. If flush or out.close
        // throws, the array is not handed back to the pool.
        byte[] bArr = this.buffer;
        if (bArr != null) {
            this.pool.put(bArr);
            this.buffer = null;
        }
    }

    @Override
    public final void flush() throws IOException {
        int i = this.count;
        if (i > 0) {
            this.out.write(this.buffer, 0, i);
            this.count = 0;
        }
        this.out.flush();
    }

    @Override
    public final void write(int i) throws IOException {
        byte[] bArr = this.buffer;
        int i2 = this.count;
        this.count = i2 + 1;
        bArr[i2] = (byte) i;
        // Flushes as soon as the last slot is filled, so count is always below buffer.length
        // between calls.
        if (this.count == bArr.length) {
            int i3 = this.count;
            if (i3 > 0) {
                this.out.write(bArr, 0, i3);
                this.count = 0;
            }
        }
    }

    @Override
    public final void write(byte[] bArr) throws IOException {
        write(bArr, 0, bArr.length);
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        int min;
        int i3 = i2;
        int i4 = 0;
        do {
            int i5 = i3 - i4;
            int i6 = i + i4;
            // Copies into the buffer when it already holds data or the remaining chunk is shorter
            // than the buffer; otherwise the chunk goes straight to out. Example with a 65536-byte
            // buffer: writing 100000 bytes into an empty buffer sends all of them directly. With
            // 10 bytes already buffered, 65526 are copied and flushed, then the remaining 34474
            // are copied. A zero-length write copies nothing.
            if (this.count != 0 || i5 < this.buffer.length) {
                min = Math.min(i5, this.buffer.length - this.count);
                System.arraycopy(bArr, i6, this.buffer, this.count, min);
                this.count += min;
                i4 += min;
                if (this.count == this.buffer.length) {
                    int i7 = this.count;
                    if (i7 > 0) {
                        this.out.write(this.buffer, 0, i7);
                        this.count = 0;
                    }
                }
            } else {
                this.out.write(bArr, i6, i5);
                return;
            }
        } while (i4 < i3);
    }
}
