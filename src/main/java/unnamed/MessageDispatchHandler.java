/*
 * Queues envelopes from any thread and delivers each one to the EventBus on the looper's thread.
 * enqueue posts a single handler message only when none is pending, tracked by scheduled under the
 * handler's lock. handleMessage then drains envelopes for up to 10 ms and reposts itself if the
 * queue is not yet empty, so other messages on the looper get a turn.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class MessageDispatchHandler extends Handler {
    public final EventBus consumer;
    public final int batchBudgetMs;
    public final PeriodBinding queue;
    /**
     * True while a handler message is pending or running. It keeps enqueue from posting
     * duplicates.
     */
    public boolean scheduled;


    public MessageDispatchHandler(EventBus consumer, Looper looper) {
        super(looper);
        this.consumer = consumer;
        this.batchBudgetMs = 10;
        this.queue = new PeriodBinding(0);
    }

    public final void enqueue(MessageKey key, Object payload) {
        MessageEnvelope envelope = MessageEnvelope.obtain(key, payload);
        synchronized (this) {
            this.queue.enqueue(envelope);
            if (!this.scheduled) {
                this.scheduled = true;
                // A failed send means the looper is no longer accepting messages.
                if (!this.sendMessage(this.obtainMessage())) {
                    throw new DispatchException("Could not send handler message");
                }
            }
        }
    }

    public void handleMessage(Message message) {
        boolean rescheduled = false;
        boolean cleared = false;
        try {
            long startTime = SystemClock.uptimeMillis();

            MessageEnvelope env;
            do {
                env = this.queue.poll();
                if (env == null) {
                    synchronized (this) {
                        // Polling again under the lock closes the race with enqueue. An envelope
                        // added before this point is found here, and one added after sees
                        // scheduled as false and posts a new message.
                        env = this.queue.poll();
                        if (env == null) {
                            scheduled = false;
                            cleared = true;
                            return;
                        }
                    }
                }
                consumer.invokeSubscriber(env);
            } while (SystemClock.uptimeMillis() - startTime < batchBudgetMs);

            // The time budget ran out with the queue possibly non-empty, so a new message
            // continues the batch.
            if (!this.sendMessage(this.obtainMessage())) {
                throw new DispatchException("Could not send handler message");
            }

            rescheduled = true;
        } finally {
            // If delivery threw, rescheduled is still false, so scheduled drops to false and the
            // next enqueue posts again.
            if (!cleared) {
                scheduled = rescheduled;
            }
        }
    }
}
