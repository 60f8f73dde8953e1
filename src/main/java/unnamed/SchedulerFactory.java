/*
 * Supplies a single-thread scheduled executor whose threads come from an Oy factory named
 * "Firebase Scheduler". Each get() call creates a new executor.
 */
package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerFactory implements lx0 {
    @Override  // lx0
    public final Object get() {
        A90<ScheduledExecutorService> lazyScheduler = ExecutorsRegistrar.a;
        return Executors.newSingleThreadScheduledExecutor(new Oy("Firebase Scheduler", 0, null));
    }
}
