/*
 * Handles codec input-buffer requests as messages on the given looper, using parameter objects
 * that belong to a BufferEnqueuer. Message 0 queues a plain buffer, and message 1 queues a secure
 * buffer under a lock shared by all instances. Message 2 opens the owner's conditionVariable,
 * which releases anything blocked on it once the messages queued before it have been handled. A
 * codec RuntimeException or an unknown message code is not thrown on the looper thread; it is
 * stored in the owner's pendingRuntimeException slot, and parameter objects go back to the owner's
 * pool after use.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicReference;

public final class CryptoHandler extends Handler {
    public final BufferEnqueuer owner;

    public CryptoHandler(BufferEnqueuer owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        BufferEnqueuer owner = this.owner;
        // Throws NullPointerException at once if owner is null.
        owner.getClass();
        BufferEnqueuer.MessageParams args = null;
        switch (msg.what) {
            case 1: {
                args = (BufferEnqueuer.MessageParams) msg.obj;
                int index = args.index;
                int offset = args.offset;
                MediaCodec.CryptoInfo cryptoInfo = args.cryptoInfo;
                long presentationTimeUs = args.presentationTimeUs;
                int flags = args.flags;
                try {
                    // The lock is static, so secure queueing is serialized across every handler
                    // and enqueuer.
                    synchronized (BufferEnqueuer.QUEUE_SECURE_LOCK) {
                        owner.codec.queueSecureInputBuffer(
                                index, offset, cryptoInfo, presentationTimeUs, flags);
                    }
                } catch (RuntimeException e) {
                    // Keep only the first failure.
                    AtomicReference<RuntimeException> pending = owner.pendingRuntimeException;
                    while (!pending.compareAndSet(null, e) && pending.get() == null) {}
                }
                break;
            }
            case 2:
                owner.conditionVariable.open();
                break;
            case 0: {
                args = (BufferEnqueuer.MessageParams) msg.obj;
                int index = args.index;
                int offset = args.offset;
                int size = args.size;
                long presentationTimeUs = args.presentationTimeUs;
                int flags = args.flags;
                try {
                    owner.codec.queueInputBuffer(
                            index, offset, size, presentationTimeUs, flags);
                } catch (RuntimeException e) {
                    AtomicReference<RuntimeException> pending = owner.pendingRuntimeException;
                    // The rule is the same as on the secure path. The loop retries only if the
                    // slot was cleared between the failed compareAndSet and the get; otherwise the
                    // earlier failure stays.
                    while (!pending.compareAndSet(null, e) && pending.get() == null) {}
                }
                break;
            }
            default: {
                AtomicReference<RuntimeException> pending = owner.pendingRuntimeException;
                // An unknown code becomes an IllegalStateException whose message is the code
                // itself.
                IllegalStateException e = new IllegalStateException(String.valueOf(msg.what));
                while (!pending.compareAndSet(null, e) && pending.get() == null) {}
            }
        }
        // args stays null for message 2 and for unknown codes, so only the objects from messages 0
        // and 1 are recycled. They are recycled even when queueing threw.
        if (args != null) {
            BufferEnqueuer.recycleMessageParams(args);
        }
    }
}
