/*
 * Holds a value computed by a subclass and tells listeners when it changes. The callback runs on
 * the task runner's callback executor, not on the caller's thread. The lock guards both the
 * listener set and the value. Subclasses supply computeValue and start or stop their source
 * through startListening and stopListening.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;

public abstract class ObservableValue<T> {
    public final Context appContext;
    public final TaskRunner config;
    public final Object lock;
    public final LinkedHashSet<ValueListener<T>> listeners;
    public T value;

    public abstract T computeValue();

    public abstract void startListening();

    public abstract void stopListening();

    public ObservableValue(Context context, DefaultTaskRunner taskRunner) {
        this.config = taskRunner;
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;
        this.lock = new Object();
        this.listeners = new LinkedHashSet<>();
    }

    public final void removeListener(TrackedListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        synchronized (this.lock) {
            // The source stops only when this call really removed the listener and the set became
            // empty; removing an unknown listener does nothing.
            if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
                stopListening();
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void updateValue(T t) {
        synchronized (this.lock) {
            T t2 = this.value;
            // An equal value sends no notification, while a value following null always does.
            if (t2 == null || !t2.equals(t)) {
                this.value = t;
                // Listeners are copied under the lock, so later adds and removes don't change the
                // set that this notification reaches.
                List snapshot = CollectionsKt.toList(this.listeners);
                ((DefaultTaskRunner) this.config).callbackExecutor.execute(new MultiTaskRunnable(3, snapshot, this));
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
