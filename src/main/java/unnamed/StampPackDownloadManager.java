/*
 * All state is the map of pack id to task, read and changed only inside synchronized methods of
 * the one shared instance. finish and onFailed take the pack's entry out, so a later enqueue for
 * that pack starts a new task.
 */
package unnamed;

import java.util.HashMap;

/**
 * Runs one download task per stamp pack on the pool and hands listeners to the running task of a
 * pack; a task leaves the manager when it finishes or fails.
 */
public final class StampPackDownloadManager {
    private static StampPackDownloadManager instance;
    private final HashMap<Integer, StampPackDownloadTask> tasks = new HashMap<>();

    public static synchronized StampPackDownloadManager getInstance() {
        if (instance == null) {
            instance = new StampPackDownloadManager();
        }
        return instance;
    }

    /**
     * A task for a pack that already has a running task is not started: its listeners join the
     * running task and the new task is dropped. Otherwise it is given this manager as its
     * connection and goes into the map before it is handed to the pool.
     */
    public synchronized void enqueue(StampPackDownloadTask task) {
        StampPackDownloadTask running = tasks.get(task.pack.packId);
        if (running != null) {
            running.listeners.addAll(task.listeners);
            return;
        }
        task.connection = this;
        tasks.put(task.pack.packId, task);
        ThreadPools.defaultExecutor.execute(task);
    }

    public synchronized StampPackDownloadTask getTask(int packId) {
        return tasks.get(packId);
    }

    public synchronized void addListener(int packId, StampDownloadListener listener) {
        StampPackDownloadTask task = tasks.get(packId);
        if (task != null && listener != null) {
            task.listeners.add(listener);
        }
    }

    public synchronized void removeListener(int packId, StampDownloadListener listener) {
        StampPackDownloadTask task = tasks.get(packId);
        if (task != null) {
            task.listeners.remove(listener);
        }
    }

    public synchronized void finish(StampPackDownloadTask task) {
        tasks.remove(task.pack.packId);
    }

    public synchronized void onFailed(StampPackDownloadTask task) {
        tasks.remove(task.pack.packId);
    }
}
