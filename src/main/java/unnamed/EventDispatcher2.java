/*
 * Delivers events to a set of listeners on one looper thread. queueEvent wraps an event together
 * with a snapshot of the current listeners and puts it on a pending deque. flushEvents moves
 * pending events onto a running deque and runs them in order, and it copes with nested calls made
 * from inside an event. add takes the lock, while queueing, flushing and release go through
 * checkCurrentThread, which compares the caller with the handler looper's thread when checkThread
 * is set. After release, add is ignored and the listener set is empty.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventDispatcher2<T> {
    /**
     * Copy-on-write set, so snapshotting and the iteration in release see a stable view even while
     * add changes the set.
     */
    public final CopyOnWriteArraySet<ListenerHolder<T>> listeners;
    public final ArrayDeque<Runnable> runningEvents;
    public final ArrayDeque<Runnable> pendingEvents;
    public final Object lock;
    public final Clock clock;
    public final ListenerInvoker<T> listenerInvoker;
    public final HandlerWrapper handler;
    public final boolean checkThread;
    /**
     * Guarded by lock; once true, add stops registering listeners.
     */
    public boolean released;

    public EventDispatcher2(Looper looper, Clock clock, ListenerInvoker<T> listenerInvoker) {
        this(new CopyOnWriteArraySet<ListenerHolder<T>>(), looper, clock, listenerInvoker, true);
    }

    public EventDispatcher2(CopyOnWriteArraySet<ListenerHolder<T>> listeners, Looper looper, Clock clock, ListenerInvoker<T> listenerInvoker, boolean checkThread) {
        this.clock = clock;
        this.listeners = listeners;
        this.listenerInvoker = listenerInvoker;
        this.lock = new Object();
        this.runningEvents = new ArrayDeque<>();
        this.pendingEvents = new ArrayDeque<>();
        // The handler calls back into this dispatcher through PendingMessageCallback.
        this.handler = clock.createHandler(looper, new PendingMessageCallback(this));
        this.checkThread = checkThread;
    }

    public final void add(T listener) {
        // Forces a NullPointerException for a null listener before the lock is taken.
        listener.getClass();
        synchronized (this.lock) {
            if (!this.released) {
                CopyOnWriteArraySet<ListenerHolder<T>> listeners = this.listeners;
                ListenerHolder<T> holder = new ListenerHolder<>(listener);
                listeners.add(holder);
                return;
            }
        }
    }

    public final void flushEvents() {
        this.checkCurrentThread();
        ArrayDeque<Runnable> pendingEvents = this.pendingEvents;
        if (!pendingEvents.isEmpty()) {
            HandlerWrapper handler = this.handler;
            if (!handler.isAvailable()) {
                handler.sendMessage(handler.obtainMessage(0));
            }

            ArrayDeque<Runnable> runningEvents = this.runningEvents;
            // a flush already running further up the stack will also run the events added here
            boolean alreadyRunning = !runningEvents.isEmpty();
            runningEvents.addAll(pendingEvents);
            pendingEvents.clear();
            if (!alreadyRunning) {
                // Each event stays at the head while it runs and is removed only afterwards. A
                // flush triggered from within the event therefore sees a non-empty running deque
                // and only appends.
                while (!runningEvents.isEmpty()) {
                    runningEvents.peekFirst().run();
                    runningEvents.removeFirst();
                }

            }
        }
    }

    public final void queueEvent(int eventFlag, IterationEvent<T> event) {
        this.checkCurrentThread();
        // The listener set is copied now, so listeners added after this call are not in the
        // snapshot given to this event.
        CopyOnWriteArraySet<ListenerHolder<T>> listenersSnapshot = new CopyOnWriteArraySet<>(this.listeners);
        int kind = 2;
        this.pendingEvents.add(new QueuedEvent(eventFlag, kind, listenersSnapshot, event));
    }

    public final void queueEventAndFlush(int eventFlag, IterationEvent<T> event) {
        this.queueEvent(eventFlag, event);
        this.flushEvents();
    }

    public final void release() {
        this.checkCurrentThread();
        synchronized (this.lock) {
            this.released = true;
        }

        // Each holder is marked released. Holders with needsNotify get one last invoke with the
        // value built from their builder, and then the set is cleared.
        Iterator<ListenerHolder<T>> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            ListenerHolder<T> holder = iterator.next();
            ListenerInvoker<T> invoker = this.listenerInvoker;
            holder.released = true;
            if (holder.needsNotify) {
                holder.needsNotify = false;
                androidx.media3.common.g flags = holder.builder.b();
                invoker.invoke(holder.listener, flags);
            }
        }

        this.listeners.clear();
    }

    public final void checkCurrentThread() {
        if (this.checkThread) {
            AlbumRepository.checkState(Thread.currentThread() == this.handler.getLooper().getThread());
        }

    }

    public interface ListenerInvoker<T> {
        void invoke(T listener, androidx.media3.common.g flags);
    }

    public interface IterationEvent<T> {
        void invoke(T listener);
    }

    public static final class ListenerHolder<T> {
        public final T listener;
        public androidx.media3.common.g.a builder;
        public boolean needsNotify;
        public boolean released;

        public ListenerHolder(T listener) {
            this.listener = listener;
            this.builder = new androidx.media3.common.g.a();
        }

        @Override
        public final boolean equals(Object obj) {
            // Holders are equal when their listeners are equal, so adding the same listener twice
            // leaves one entry in the set.
            if (this == obj) {
                return true;
            } else if (obj != null && ListenerHolder.class == obj.getClass()) {
                ListenerHolder listenerHolder = (ListenerHolder) obj;
                return this.listener.equals(listenerHolder.listener);
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return this.listener.hashCode();
        }
    }
}
