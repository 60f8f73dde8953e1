/*
 * Hands out job ids from a counter kept in the WorkDatabase under next_job_scheduler_id, keeping
 * returned ids between minId and maxId. Each call returns the current value and saves its
 * successor, falling back to minId when the value is out of range.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.concurrent.Callable;

public final class NextJobIdCallable implements Callable {
    public final JobIdGenerator generator;
    public final int minId;
    public final int maxId;

    public NextJobIdCallable(JobIdGenerator generator, int maxId) {
        this.generator = generator;
        this.maxId = maxId;
        this.minId = 0;
    }

    @Override
    public final Object call() {
        WorkDatabase database = (WorkDatabase) generator.workDatabase;
        Long storedId = database.q().g("next_job_scheduler_id");
        int currentId = 0;
        if (storedId != null) {
            currentId = (int) storedId.longValue();
        }
        // Wraps to 0 instead of overflowing: at 2147483647 the saved successor is 0.
        int nextId = currentId != 0x7FFFFFFF ? currentId + 1 : 0;
        database.q().h(new PreferenceEntry("next_job_scheduler_id", (long) nextId));
        // Example with maxId 100: stored 100 is returned and 101 saved; the next call sees 101,
        // saves 1 and returns 0.
        if (this.minId > currentId || currentId > this.maxId) {
            // out of range: restart from the lower bound
            database.q().h(new PreferenceEntry("next_job_scheduler_id", (long) (this.minId + 1)));
            currentId = this.minId;
        }
        return Integer.valueOf(currentId);
    }
}
