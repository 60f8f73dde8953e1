/*
 * Lets a reader look ahead at an upstream source's buffered bytes without consuming them, copying
 * from a growing offset into the caller's sink. The peek stays valid only while the buffer's head
 * segment and its start position are unchanged; reading from upstream in between makes the next
 * read throw.
 */
package unnamed;

import java.io.IOException;

public final class PeekSource implements Source {

    // 上游的 reader
    public final UpstreamSource upstream;

    // 上游的缓冲区
    public final Buffer2 buffer;

    // 当前节点和它在 Buffer 中的位置
    public Segment segment;
    public int segmentPos;

    // 已经预读的字节数
    public long pos;

    // 是否已经关闭
    public boolean closed;

    public PeekSource(UpstreamSource upstream) {
        this.upstream = upstream;
        this.buffer = upstream.getBuffer();
        Segment segment = this.buffer.head;
        this.segment = segment;
        this.segmentPos = segment != null ? segment.pos : -1;
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) throws IOException {
        Segment segment;
        long minOf;

        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        Segment expectedSegment = this.segment;
        Buffer2 buffer = this.buffer;
        // A moved or replaced head means upstream bytes were consumed, so pos would no longer
        // point at the right data.
        if (expectedSegment != null && (expectedSegment != (segment = buffer.head) || this.segmentPos != segment.pos)) {
            throw new IllegalStateException("Peek source is invalid because upstream source was used".toString());
        }
        long requiredSize = this.pos + 1;
        // Asks for one byte past what was already peeked; if upstream cannot supply it, the peek
        // has reached end of stream.
        if (!this.upstream.request(requiredSize)) {
            return -1L;
        }
        if (this.segment == null) {
            if (buffer.head != null) {
                this.segment = buffer.head;
                this.segmentPos = buffer.head.pos;
            }
        }
        // Copies the smallest of 8192, byteCount and the bytes buffered beyond pos: with pos 10,
        // size 100 and byteCount 50, it copies 50 and pos becomes 60.
        minOf = Math.min(Math.min(8192L, byteCount), buffer.size - this.pos);
        this.buffer.copyTo(sink, this.pos, minOf);
        this.pos += minOf;
        return minOf;

    }

    @Override
    public final void close() {
        this.closed = true;
    }

    @Override
    public final Timeout timeout() {
        return this.upstream.timeout();
    }
}
