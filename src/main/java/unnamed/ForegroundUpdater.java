/*
 * Keeps a processor, a task executor and a value taken from a WorkDatabase, all fixed at
 * construction.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class ForegroundUpdater implements sS {
    static {
        Vc0.f("WMFgUpdater");
    }

    public ForegroundUpdater(WorkDatabase workDatabase, rS processor, JW0 workTaskExecutor) {
        this.processor = processor;
        this.workTaskExecutor = workTaskExecutor;
        // Keeps only the result of workDatabase.u(), not the database itself.
        this.workSpecDao = workDatabase.u();
    }
    public final rS processor;
    public final JW0 workTaskExecutor;
    public final sa1 workSpecDao;
}
