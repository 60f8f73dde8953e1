/*
 * An unbounded-style queue that both sends and receives, with an offer that loops until the
 * element is handed off, queued or refused as closed. The base offer is tried first. NONE counts
 * as success, and RETRY makes this method try to append the element after head itself.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class OfferQueue<E> extends BaseQueue<E> {
    @Override
    public final boolean isSendable() {
        return true;
    }

    @Override
    public final boolean isReceivable() {
        return true;
    }

    public OfferQueue(Function1 function1) {
        super(function1);
    }

    @Override  // unnamed.BaseQueue
    public final Object offer(E obj) {
        Object offer;
        while (true) {
            offer = super.offer(obj);
            CallbackAdapter callbackAdapter = ArrayUtils2.NONE;
            if (offer == callbackAdapter) {
                return callbackAdapter;
            }
            // Any result besides NONE or RETRY leaves the loop and must be a ClosedResult,
            // otherwise an IllegalStateException is thrown.
            if (offer != ArrayUtils2.RETRY) {
                break;
            }
            QueueNode node = this.head;
            ElementHolder.Element element = new ElementHolder.Element<>(obj);
            Waiter waiter;
            // Append the element after the head unless a waiter is found there first
            while (true) {
                QueueNode next = node.next();
                if (next instanceof Waiter) {
                    waiter = (Waiter) next;
                    break;
                }
                if (next.tryAdd(element, node)) {
                    waiter = null;
                    break;
                }
            }
            // The element was linked in, so NONE reports success.
            if (waiter == null) {
                return callbackAdapter;
            }
            // A closed waiter ends the offer with that result. Any other waiter sends the loop
            // back to retry the base offer.
            if (waiter instanceof ClosedResult) {
                return waiter;
            }
        }
        if (!(offer instanceof ClosedResult)) {
            throw new IllegalStateException(("Invalid offerInternal result " + offer).toString());
        }
        return offer;
    }
}
