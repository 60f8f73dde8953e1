/*
 * Request that, when enqueued, clears itself and returns to its decoder's array of available
 * buffers, waking one waiting thread when queued input exists.
 */
package unnamed;

public final class QueueingTask extends Request2 {
    public final ByteBufferDecoder queue;

    public QueueingTask(ByteBufferDecoder byteBufferDecoder) {
        super();
        this.queue = byteBufferDecoder;
    }

    @Override
    public final void enqueue() {
        BaseDecoder decoder = this.queue;
        Object lock = decoder.lock;
        // All reads and writes of the buffer array and count happen under the decoder's lock.
        synchronized (lock) {
            clear();
            int i = decoder.availableCount;
            decoder.availableCount = i + 1;
            // Stores this at the old count, then the count is one higher.
            decoder.availableBuffers[i] = this;
            if (!decoder.queuedInputs.isEmpty() && decoder.availableCount > 0) {
                lock.notify();
            }
        }
    }
}
