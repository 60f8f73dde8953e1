/*
 * Base for subtitle decoders built on fixed pools of ten input buffers and two output buffers. A
 * caller takes one input buffer at a time, fills it and queues it back. Queued buffers wait in a
 * priority queue until onPosition reaches their timestamps. dequeueOutputBuffer then passes due
 * inputs to the subclass's decode, and returns an output buffer when new subtitle data exists or a
 * buffer with flag 4 is reached. OutputBuffer.release returns output buffers to the pool, and
 * flush reclaims every input buffer not yet decoded.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class SimpleDecoder implements PositionListener {
    public InputBuffer dequeuedInputBuffer;
    public long positionUs;
    /**
     * Increases by one per queued buffer, so buffers with equal timestamps leave the queue in the
     * order they were queued. flush resets it to zero.
     */
    public long nextSequence;
    public final ArrayDeque<InputBuffer> availableInputBuffers = new ArrayDeque<>();
    public final ArrayDeque<Request2> availableOutputBuffers;
    /**
     * Ordered by InputBuffer.compareTo, so poll always yields the next due buffer.
     */
    public final PriorityQueue<InputBuffer> queuedInputBuffers;

    public static final class InputBuffer extends TimestampedMessage implements Comparable {
        public long sequenceNumber;

        /**
         * Buffers without flag 4 sort before those with it; otherwise the earlier timeUs comes
         * first, then the lower sequence number. Example: timeUs 100 with seq 3 precedes timeUs
         * 100 with seq 5, and a flag-4 buffer at 0 sorts after a plain one at 500.
         */
        @Override
        public final int compareTo(Object o) {
            InputBuffer inputBuffer2 = (InputBuffer) o;
            if (hasFlag(4) == inputBuffer2.hasFlag(4)) {
                long j = this.timeUs - inputBuffer2.timeUs;
                if (j == 0) {
                    j = this.sequenceNumber - inputBuffer2.sequenceNumber;
                    if (j == 0) {
                        return 0;
                    }
                }
                // Only the sign of the long difference is returned, so it is never truncated to
                // int.
                return j <= 0 ? -1 : 1;
            }
            if (hasFlag(4)) {
                return 1;
            }
            return -1;
        }
    }

    public static final class OutputBuffer extends Request2 {
        public OutputBufferBase.Owner<OutputBuffer> releaseCallback;

        @Override
        public final void release() {
            // The owning decoder is reached through the OwnerCallback attached at construction.
            // The buffer is reset before it goes back into that decoder's pool.
            OwnerCallback ownerCallback = (OwnerCallback) this.releaseCallback;
            ownerCallback.getClass();
            SimpleDecoder simpleDecoder = (SimpleDecoder) ownerCallback.owner;
            simpleDecoder.getClass();
            resetBuffer();
            simpleDecoder.availableOutputBuffers.add(this);
        }
    }

    public SimpleDecoder() {
        // The pool sizes bound the work in flight: ten inputs and two outputs. The dequeue methods
        // return null once a pool is empty.
        for (int i = 0; i < 10; i++) {
            this.availableInputBuffers.add(new InputBuffer());
        }
        this.availableOutputBuffers = new ArrayDeque<>();
        for (int i2 = 0; i2 < 2; i2++) {
            OwnerCallback ownerCallback = new OwnerCallback(this, 1);
            OutputBuffer outputBuffer = new OutputBuffer();
            outputBuffer.releaseCallback = ownerCallback;
            this.availableOutputBuffers.add(outputBuffer);
        }
        this.queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public final void onPosition(long j) {
        this.positionUs = j;
    }

    @Override
    public final void queueInputBuffer(TimestampedMessage message) throws DecoderException {
        // Only the buffer most recently handed out may be queued; any other argument fails the
        // check.
        AlbumRepository.checkArgument(message == this.dequeuedInputBuffer);
        InputBuffer inputBuffer = (InputBuffer) message;
        // A buffer with flag Integer.MIN_VALUE is cleared and returned to the pool without being
        // numbered or queued.
        if (inputBuffer.hasFlag(Integer.MIN_VALUE)) {
            inputBuffer.clear();
            this.availableInputBuffers.add(inputBuffer);
        } else {
            inputBuffer.sequenceNumber = this.nextSequence++;
            this.queuedInputBuffers.add(inputBuffer);
        }
        this.dequeuedInputBuffer = null;
    }

    @Override
    public final Object dequeueInputBuffer() throws DecoderException {
        // The previous buffer must be queued before another is taken; otherwise checkState fails.
        AlbumRepository.checkState(this.dequeuedInputBuffer == null);
        if (this.availableInputBuffers.isEmpty()) {
            return null;
        }
        InputBuffer inputBufferPollFirst = this.availableInputBuffers.pollFirst();
        this.dequeuedInputBuffer = inputBufferPollFirst;
        return inputBufferPollFirst;
    }

    @Override
    public void flush() {
        this.nextSequence = 0L;
        this.positionUs = 0L;
        // Every queued buffer is cleared and returned, so none of them is ever decoded.
        while (!this.queuedInputBuffers.isEmpty()) {
            InputBufferBase polledInputBuffer = this.queuedInputBuffers.poll();
            int i = AppConstants.CONSTANT;
            polledInputBuffer.clear();
            this.availableInputBuffers.add((InputBuffer) polledInputBuffer);
        }
        // A buffer handed out but not yet queued is reclaimed too, which allows dequeueInputBuffer
        // again after flush.
        InputBufferBase inputBuffer = this.dequeuedInputBuffer;
        if (inputBuffer != null) {
            inputBuffer.clear();
            this.availableInputBuffers.add((InputBuffer) inputBuffer);
            this.dequeuedInputBuffer = null;
        }
    }

    @Override
    public Request2 dequeueOutputBuffer() throws SubtitleDecoderException {
        // Without a free output buffer nothing could be returned, so the queued inputs are left
        // untouched.
        if (this.availableOutputBuffers.isEmpty()) {
            return null;
        }
        while (!this.queuedInputBuffers.isEmpty()) {
            InputBufferBase peek = this.queuedInputBuffers.peek();
            int i = AppConstants.CONSTANT;
            // A buffer is taken only once positionUs has reached its timeUs. Example: at
            // positionUs 1000 a buffer at 1200 stays queued and null is returned.
            if (peek.timeUs > this.positionUs) {
                return null;
            }
            InputBuffer poll = this.queuedInputBuffers.poll();
            if (poll.hasFlag(4)) {
                // A flag-4 input produces an output buffer marked with flag 4, without calling
                // decode.
                Request2 pollFirst = this.availableOutputBuffers.pollFirst();
                pollFirst.addFlag(4);
                poll.clear();
                this.availableInputBuffers.add(poll);
                return pollFirst;
            }
            decode(poll);
            // An output is returned only when the subclass reports new data. Otherwise the input
            // is recycled and the loop continues, so one call may decode several inputs.
            if (isNewSubtitleDataAvailable()) {
                SubtitleCues subtitle = createSubtitle();
                Request2 pollFirst2 = this.availableOutputBuffers.pollFirst();
                // The output's timeUs and subsampleOffsetUs are both set to the input's timeUs.
                long j = pollFirst2.timeUs = poll.timeUs;
                pollFirst2.subtitle = subtitle;
                pollFirst2.subsampleOffsetUs = j;
                poll.clear();
                this.availableInputBuffers.add(poll);
                return pollFirst2;
            }
            poll.clear();
            this.availableInputBuffers.add(poll);
        }
        return null;
    }

    @Override
    public void release() {
    }

    public abstract SubtitleCues createSubtitle();

    public abstract void decode(InputBuffer inputBuffer);

    public abstract boolean isNewSubtitleDataAvailable();
}
