/*
 * Shares window layout updates from a sidecar among listeners registered per activity. Each
 * registration adds an entry, holding the activity, an executor and a consumer, to a copy-on-write
 * list. The sidecar is told about an activity only when its first entry is added and again when
 * its last entry is removed. Sidecar results go to every entry for the reporting activity, which
 * caches the info and gets it on its own executor, so a later listener for that activity receives
 * the cached value at once. Registration and removal run under one static lock; delivery iterates
 * the list without it.
 */
package unnamed;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.window.layout.SidecarCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutTracker implements LayoutListenerRegistry {
    public static volatile WindowLayoutTracker instance = null;
    /**
     * Static, so additions and removals are serialized across every instance, not just per
     * tracker.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public final ActivityListener sidecar;
    public final CopyOnWriteArrayList<ActivityCallbackEntry> callbacks;

    public WindowLayoutTracker(SidecarCompat sidecarCompat) {
        this.sidecar = sidecarCompat;
        this.callbacks = new CopyOnWriteArrayList<>();
        // A null sidecar installs no result listener.
        if (sidecarCompat != null) {
            sidecarCompat.i(new SidecarListener());
        }
    }

    @Override // unnamed.LayoutListenerRegistry
    public final void addListener(Activity activity, DirectExecutor executor, LayoutInfoConsumer callback) {
        ReentrantLock lock = WindowLayoutTracker.lock;
        lock.lock();
        try {
            ActivityListener sidecar = this.sidecar;
            if (sidecar == null) {
                // Without a sidecar there is never any layout information to report
                callback.accept(new LayoutInfo(EmptyItemList.INSTANCE));
                return;
            }
            CopyOnWriteArrayList<ActivityCallbackEntry> copyOnWriteArrayList = this.callbacks;
            boolean activityRegistered = false;
            // Checks for an existing entry for this activity before the new entry is added, so the
            // answer reflects earlier registrations only.
            if (!(copyOnWriteArrayList instanceof Collection) || !copyOnWriteArrayList.isEmpty()) {
                for (ActivityCallbackEntry entry : copyOnWriteArrayList) {
                    if (Intrinsics.areEqual(entry.activity, activity)) {
                        activityRegistered = true;
                        break;
                    }
                }
            }
            ActivityCallbackEntry newEntry = new ActivityCallbackEntry(activity, executor, callback);
            // Added before the lookup below, but that lookup stops at the first match, which is an
            // older entry when the activity was already registered.
            copyOnWriteArrayList.add(newEntry);
            if (activityRegistered) {
                // Hand the new listener the last info already known for this activity
                ActivityCallbackEntry existing = null;
                for (ActivityCallbackEntry entry : copyOnWriteArrayList) {
                    if (activity.equals(entry.activity)) {
                        existing = entry;
                        break;
                    }
                }
                LayoutInfo lastInfo = existing != null ? existing.lastInfo : null;
                // With no earlier result cached, the new listener waits for the next sidecar
                // callback.
                if (lastInfo != null) {
                    newEntry.lastInfo = lastInfo;
                    // Sent through the entry's own executor, so the consumer runs wherever that
                    // executor runs tasks.
                    TaskRunnable5 runnable = new TaskRunnable5(9, newEntry, lastInfo);
                    newEntry.executor.execute(runnable);
                }
            } else {
                // First entry for this activity: the sidecar starts tracking it.
                sidecar.onActivityAdded(activity);
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            lock.unlock();
        }
    }

    @Override // unnamed.LayoutListenerRegistry
    public final void removeListener(ResultConsumer<LayoutInfo> callback) {
        // A null callback throws here, before the lock is taken.
        Intrinsics.checkNotNullParameter(callback, "callback");
        lock.lock();
        try {
            ActivityListener sidecar = this.sidecar;
            if (sidecar != null) {
                ArrayList arrayList = new ArrayList();
                Iterator it = this.callbacks.iterator();
                while (it.hasNext()) {
                    ActivityCallbackEntry activityCallbackEntry = (ActivityCallbackEntry) it.next();
                    // Entries match by reference, so a consumer registered for several activities
                    // is removed from all of them.
                    if (activityCallbackEntry.callback == callback) {
                        arrayList.add(activityCallbackEntry);
                    }
                }
                // Removed before the checks below, so an activity whose entries are now all gone
                // is detected.
                this.callbacks.removeAll(arrayList);
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Activity activity = ((ActivityCallbackEntry) it2.next()).activity;
                    CopyOnWriteArrayList<ActivityCallbackEntry> copyOnWriteArrayList = this.callbacks;
                    boolean z = true;
                    if (!(copyOnWriteArrayList instanceof Collection) || !copyOnWriteArrayList.isEmpty()) {
                        Iterator<ActivityCallbackEntry> it3 = copyOnWriteArrayList.iterator();
                        while (true) {
                            if (!it3.hasNext()) {
                                break;
                            } else if (Intrinsics.areEqual(it3.next().activity, activity)) {
                                z = false;
                                break;
                            }
                        }
                    }
                    // The sidecar stops tracking an activity only when no entry remains; e.g. with
                    // two listeners on one activity, removing one leaves the sidecar untouched.
                    if (z) {
                        sidecar.onActivityDestroyed(activity);
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * One registration of a consumer for an activity.
     */
    public static final class ActivityCallbackEntry {
        /**
         * Latest info delivered to this entry, null until the first result; written both under the
         * lock in addListener and without it in onResult.
         */
        public LayoutInfo lastInfo;
        public final Activity activity;
        public final Executor executor;
        public final ResultConsumer<LayoutInfo> callback;


        public ActivityCallbackEntry(Activity activity, DirectExecutor executor, LayoutInfoConsumer callback) {
            this.activity = activity;
            this.executor = executor;
            this.callback = callback;
        }
    }

    /**
     * Receives sidecar results for an activity and hands them to that activity's entries.
     */
    public final class SidecarListener implements ActivityListener.ResultCallback {
        public SidecarListener() {
            Intrinsics.checkNotNullParameter(WindowLayoutTracker.this, "this$0");
        }

        @Override // ActivityListener.ResultCallback
        @SuppressLint({"SyntheticAccessor"})
        public final void onResult(Activity activity, LayoutInfo info) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Iterates a snapshot of the copy-on-write list, so concurrent additions or removals
            // do not disturb this loop.
            for (ActivityCallbackEntry entry : WindowLayoutTracker.this.callbacks) {
                if (!Intrinsics.areEqual(entry.activity, activity)) {
                    continue;
                }
                // Cached before delivery so a listener added later for the same activity can be
                // sent this value immediately.
                entry.lastInfo = info;
                TaskRunnable5 runnable = new TaskRunnable5(9, entry, info);
                entry.executor.execute(runnable);
            }
        }
    }
}
