/*
 * Plays one of three unrelated roles, chosen by the constructor, and keeps its collaborators in
 * four untyped fields that each method casts back. Built from three providers, it is an
 * InstanceProvider whose get builds a RecordStore. Built with no arguments, secondary is an
 * IndexedMap of dependency lists, which addInDependencyOrder walks. Built from a TaskWrapper and a
 * TimeUnit, logEvent hands an event to the wrapper and blocks until onEvent sees "_ae" or the
 * timeout passes; quaternary holds the latch only during that wait. Each method expects the fields
 * set by its matching constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CrashlyticsAnalyticsListener implements AnalyticsEventLogger, AnalyticsEventReceiver, InstanceProvider {
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public Object quaternary;

    public CrashlyticsAnalyticsListener(ContextSource contextSource, InstanceProvider provider, ConfigSource configSource) {
        WrSecondFactory factory = WrSecondFactory.InstanceHolder.INSTANCE;
        this.primary = contextSource;
        this.secondary = provider;
        this.tertiary = configSource;
        this.quaternary = factory;
    }

    // Depth-first visit that appends each node after its dependencies.
    public final void addInDependencyOrder(Object obj, ArrayList arrayList, HashSet hashSet) {
        // arrayList is the output in dependency order and hashSet holds the nodes on the current
        // path. A node that is already output is skipped, so a shared dependency appears only
        // once.
        if (arrayList.contains(obj)) {
            return;
        }
        // Meeting a node that is still on the current path means the graph has a cycle.
        if (hashSet.contains(obj)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        hashSet.add(obj);
        // Dependencies come from secondary, which must be an IndexedMap; a node with no entry has
        // none. Example: A→[B] and B→[C] visit A, B, C and append C, B, A.
        ArrayList arrayList2 = (ArrayList) ((IndexedMap) this.secondary).getOrDefault(obj, null);
        if (arrayList2 != null) {
            int size = arrayList2.size();
            for (int i = 0; i < size; i++) {
                addInDependencyOrder(arrayList2.get(i), arrayList, hashSet);
            }
        }
        // The node leaves the path before it is appended, so reaching it again by another route
        // finds it in arrayList and is not taken for a cycle.
        hashSet.remove(obj);
        arrayList.add(obj);
    }

    @Override
    public final void onEvent(Bundle bundle, String str) {
        // quaternary is null outside logEvent's wait, so events arriving then are dropped; only
        // "_ae" releases the waiter.
        CountDownLatch countDownLatch = (CountDownLatch) this.quaternary;
        if (countDownLatch == null) {
            return;
        }
        if ("_ae".equals(str)) {
            countDownLatch.countDown();
        }
    }

    @Override
    public final Object get() {
        // Calls each provider's get in field order, then builds the RecordStore from the context,
        // the RecordDao and the Config.
        Context appContext = (Context) ((InstanceProvider) this.primary).get();
        RecordDao carSessionRepository = (RecordDao) ((InstanceProvider) this.secondary).get();
        Config androidDevice = (Config) ((InstanceProvider) this.tertiary).get();
        ApiConfig androidDeviceImpl = (ApiConfig) ((InstanceProvider) this.quaternary).get();

        return new RecordStore(appContext, carSessionRepository, androidDevice);
    }

    public CrashlyticsAnalyticsListener() {
        this.primary = new BoundedObjectPool(10);
        this.secondary = new IndexedMap();
        this.tertiary = new ArrayList();
        this.quaternary = new HashSet();
    }

    @Override
    public final void logEvent(Bundle bundle) {
        // Locking tertiary serializes callers, so quaternary holds at most one latch at a time.
        synchronized (this.tertiary) {
            JsonUtils logger = JsonUtils.LOGGER;
            logger.debug("Logging event _ae to Firebase Analytics with params " + bundle);
            // The latch is set before the event goes out, so a callback that arrives while the
            // wrapper is still logging still counts it down.
            this.quaternary = new CountDownLatch(1);
            ((TaskWrapper) this.primary).logEvent(bundle);
            logger.debug("Awaiting app exception callback from Analytics...");
            try {
                // Waits 500 of the unit held in secondary; a timeout only logs a warning and the
                // method carries on.
                if (((CountDownLatch) this.quaternary).await(500, (TimeUnit) this.secondary)) {
                    logger.debug("App exception callback received from Analytics listener.");
                } else {
                    logger.warn("Timeout exceeded while awaiting app exception callback from Analytics listener.", null);
                }
            } catch (InterruptedException e) {
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null);
            }
            // Cleared after the wait so that later "_ae" events are ignored.
            this.quaternary = null;
        }
    }

    public CrashlyticsAnalyticsListener(TaskWrapper taskWrapper, TimeUnit timeUnit) {
        this.tertiary = new Object();
        this.primary = taskWrapper;
        this.secondary = timeUnit;
    }
}
