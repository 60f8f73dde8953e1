package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Other names, used by some callers, for the pools of ThreadPools: background and IO work goes to
 * its default pool, work that runs side by side to its high pool.
 */
public final class AppExecutors {

    private AppExecutors() {
    }

    public static final ThreadPoolExecutor background = ThreadPools.defaultExecutor;
    public static final ThreadPoolExecutor BACKGROUND = ThreadPools.defaultExecutor;
    public static final ThreadPoolExecutor ioExecutor = ThreadPools.defaultExecutor;
    public static final ThreadPoolExecutor parallelExecutor = ThreadPools.highExecutor;
}
