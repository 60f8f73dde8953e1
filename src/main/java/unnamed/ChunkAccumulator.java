/*
 * Merges successive messages into one buffer, up to a chunk count and a byte ceiling. It keeps the
 * first chunk's time and key flag and the last chunk's time.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ChunkAccumulator extends BaseMessage {
    public int maxChunks;
    public int chunkCount;
    public long sourceTimestamp;

    public ChunkAccumulator(final int capacity) {
        super(capacity);
    }

    public final boolean append(final BaseMessage message) {
        Preconditions2.checkArgument(!message.getFlag(1 << 30));
        Preconditions2.checkArgument(!message.getFlag(1 << 28));
        Preconditions2.checkArgument(!message.getFlag(1 << 2));
        // The limits apply only once started, so the first message is accepted whatever its size.
        // For example, 3,000,000 bytes held plus 80,000 more gives 3,080,000, which exceeds
        // 3,072,000, so the message is refused.
        if (this.isStarted()) {
            if (this.chunkCount >= this.maxChunks) {
                return false;
            }
            if (message.data != null && this.data != null) {
                if (((Buffer) this.data).position() + message.data.remaining() > 3072000) {
                    return false;
                }
            }
        }
        // The count rises for each accepted message. Only the first one sets timeUs, and it sets
        // flags only if its bit 0 is set.
        if (this.chunkCount++ == 0) {
            this.timeUs = message.timeUs;
            if (message.getFlag(1)) {
                this.flags = 1;
            }
        }
        final ByteBuffer data = message.data;
        if (data != null) {
            this.ensureSpaceForWrite(data.remaining());
            this.data.put(data);
        }
        this.sourceTimestamp = message.timeUs;
        return true;
    }

    public final boolean isStarted() {
        return this.chunkCount > 0;
    }

    @Override
    public final void clear() {
        super.clear();
        this.chunkCount = 0;
    }
}
