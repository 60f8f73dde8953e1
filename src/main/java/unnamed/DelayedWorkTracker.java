/*
 * Holds a scheduler, a clock and a HashMap that starts empty for each tracker.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker {
    /**
     * Computed once when the class loads, from the result of Vc0.f.
     */
    public static final String TAG = Vc0.f("DelayedWorkTracker");
    public final FW alarmScheduler;
    public final tC clock;
    public final HashMap runnableMap;

    public DelayedWorkTracker(FW scheduler, tC clock) {
        this.alarmScheduler = scheduler;
        this.clock = clock;
        this.runnableMap = new HashMap();
    }
}
