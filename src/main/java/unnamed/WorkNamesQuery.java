/*
 * A Callable run against a work database: it appends the work spec ids with the given name to the
 * shared results list and returns the count that u() reports for that name.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class WorkNamesQuery implements Callable {
    public final WorkDatabaseOwner owner;
    public final ArrayList results;
    public final String name;

    public WorkNamesQuery(WorkDatabaseOwner owner, ArrayList results, String name) {
        this.owner = owner;
        this.results = results;
        this.name = name;
    }

    @Override
    public final Object call() {
        WorkDatabase workDatabase = owner.workDatabase;
        WorkSpecStore workSpecStore = workDatabase.v();
        String name = this.name;
        ArrayList list = workSpecStore.getWorkSpecIdsByName(name);
        // call fills results as a side effect, so the caller reads the ids from that list
        // afterwards; the return value carries only the count.
        results.addAll(list);
        return workDatabase.u().countByName(name);
    }
}
