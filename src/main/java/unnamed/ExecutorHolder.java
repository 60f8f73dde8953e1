/*
 * Owns a single-thread executor with an unbounded queue, recreated by init after shutdown; every
 * method locks the holder.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {
    public ExecutorService executor;

    public synchronized void init() {
        // Repeated calls keep the executor that is already running.
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        }
    }

    public synchronized void clear() {
        // Drops only queued tasks; a running task continues.
        if (executor instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) executor).getQueue().clear();
        }
    }

    public synchronized void shutdown() {
        if (executor != null) {
            // Queued tasks still run, and nulling the field lets init build a new executor.
            executor.shutdown();
            executor = null;
        }
    }
}
