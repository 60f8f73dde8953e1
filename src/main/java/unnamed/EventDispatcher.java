/*
 * Delivers ChangeEvent objects to handlers, each run on the executor it subscribed with. Events
 * dispatched before flushPendingEvents are held in a queue; flushing removes the queue and replays
 * them, and after that dispatch hands each event straight to every subscriber. All subscribers sit
 * in one ConcurrentHashMap stored under SubscribedEventType, whatever the event. post subscribes
 * with the dispatcher's own executor.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class EventDispatcher implements EventSubscriber, EventPublisher {

    public final Executor executor;

    /**
     * Maps an event class to a map from handler to executor; the code here only ever uses the
     * SubscribedEventType key.
     */
    public final HashMap executorsByType = new HashMap();

    /**
     * Non-null while events are being queued; flushPendingEvents sets it to null, and nothing here
     * creates it again.
     */
    public ArrayDeque pendingEvents = new ArrayDeque();

    public EventDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override // unnamed.EventSubscriber
    public final void post(AutoInitCompletionListener autoInitCompletionListener) {
        subscribe(this.executor, autoInitCompletionListener);
    }

    @Override // unnamed.EventSubscriber
    public final void subscribe(Executor executor, ResultHandler resultHandler) {
        synchronized (this) {
            executor.getClass();
            // The inner map is created on the first subscribe; subscribing the same handler again
            // replaces its executor.
            if (!this.executorsByType.containsKey(SubscribedEventType.class)) {
                this.executorsByType.put(SubscribedEventType.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.executorsByType.get(SubscribedEventType.class)).put(resultHandler, executor);
        }
    }

    public final synchronized Set<Map.Entry<ResultHandler<Object>, Executor>> getSubscribers(ChangeEvent<?> changeEvent) {
        changeEvent.getClass();
        Map map = (Map) this.executorsByType.get(SubscribedEventType.class);
        if (map == null) {
            return Collections.emptySet();
        }
        return map.entrySet();
    }

    public final void dispatch(ChangeEvent<?> changeEvent) {
        changeEvent.getClass();
        // events are queued while the pending queue exists
        synchronized (this) {
            ArrayDeque arrayDeque = this.pendingEvents;
            if (arrayDeque != null) {
                arrayDeque.add(changeEvent);
                return;
            }
        }
        // Delivery runs outside the lock, and each subscriber gets its own AdapterTask on the
        // executor it subscribed with.
        for (Map.Entry<ResultHandler<Object>, Executor> entry : getSubscribers(changeEvent)) {
            entry.getValue().execute(new AdapterTask(6, entry, changeEvent));
        }
    }

    /**
     * Ends the queueing: the events queued so far are delivered in the order they came, and
     * events dispatched from then on go straight to the subscribers.
     */
    public final void flushPendingEvents() {
        ArrayDeque arrayDeque;
        synchronized (this) {
            arrayDeque = this.pendingEvents;
            this.pendingEvents = null;
        }
        // Replayed events go back through dispatch, which now finds the queue null and delivers
        // them.
        if (arrayDeque != null) {
            for (Object event : arrayDeque) {
                dispatch((ChangeEvent<?>) event);
            }
        }
    }
}
