/*
 * Captures a key and a start and end time at construction. When run on whatever thread executes
 * it, it fetches the repository from the holder and calls recordCall with the values in start,
 * end, key order.
 */
package unnamed;

/**
 * Runnable that passes the stored key and times on to the holder's repository.
 */
public final class DeferredCallTask2 implements Runnable {
    public final Repository2.RepositoryHolder holder;
    public final long end;
    public final String key;
    public final long start;

    public DeferredCallTask2(Repository2.RepositoryHolder holder, String key, long start, long end) {
        this.holder = holder;
        this.key = key;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        Repository2.RepositoryHolder holder = this.holder;
        holder.getClass();
        int sdkInt = PlatformInfo.SDK_INT;
        Repository2 repository = holder.repository;
        String key = this.key;
        repository.recordCall(this.start, this.end, key);
    }
}
