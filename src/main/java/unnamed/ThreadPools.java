/*
 * Builds the shared executors once, when the class is first loaded, and exposes them as static
 * fields. Pool sizes derive from the processor count, every pool names its threads through
 * NamedThreadFactory, and NamedThreadPoolExecutor logs pool creation and exceptions thrown by
 * tasks. Rejected work is handled per pool: the high-priority pool overflows into a backup pool
 * created on first need, while the other custom pools log and drop the task. Both rejection
 * policies also log a stack dump of every live thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {
    public static ThreadPoolExecutor highBackupExecutor;
    public static final NamedThreadPoolExecutor highExecutor;
    public static final NamedThreadPoolExecutor defaultExecutor;
    public static final NamedThreadPoolExecutor mediaExecutor;
    public static final NamedThreadPoolExecutor imageUploadExecutor;
    public static final ExecutorService uiJobsExecutor;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Core size is processors minus one, clamped to 2..4: 8 processors give 4, 4 give 3, and 1
        // or 2 give 2.
        int max = Math.max(2, Math.min(availableProcessors - 1, 4));
        // Tasks the high-priority pool rejects run on a lazily created backup pool
        RejectedExecutionHandler highRejectedPolicy = new RejectedExecutionHandler() {
            @Override
            public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                Logger2.warn("B8", "sHighRejectedPolicy, Exceeded pool size, will execute on backup-executor.");
                // The lock is the single handler instance, so concurrent rejections create at most
                // one backup pool.
                synchronized (this) {
                    // Five threads at priority 10 over an unbounded queue, with core threads
                    // timing out after 5 idle seconds; with an unbounded queue its abort policy is
                    // reached only once the pool is shut down.
                    if (ThreadPools.highBackupExecutor == null) {
                        (ThreadPools.highBackupExecutor = new NamedThreadPoolExecutor("wt-high-backup", 5, 5, 5L, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<>(), new NamedThreadFactory("wt-high-backup", 10),
                                new AbortRejectedPolicy())).allowCoreThreadTimeOut(true);
                    }
                }
                // Runs outside the lock on the backup pool, so the task is not rejected back to
                // the caller of the high pool.
                ThreadPools.highBackupExecutor.execute(runnable);
            }
        };
        TimeUnit unit;
        // A SynchronousQueue buffers nothing: each task needs an idle thread or a new one up to
        // 20, and the 21st concurrent task goes to the rejection handler; unit is assigned here
        // for reuse below.
        highExecutor = new NamedThreadPoolExecutor("wt-high", max, 20, 5L, unit = TimeUnit.SECONDS, new SynchronousQueue<>(),
                new NamedThreadFactory("wt-high", 10), highRejectedPolicy);
        // Up to twice the processors plus one threads, e.g. 17 on 8 processors, but threads beyond
        // the core count start only once the 128-slot queue is full; beyond that, tasks are logged
        // and dropped.
        defaultExecutor = new NamedThreadPoolExecutor("wt", max, availableProcessors * 2 + 1, 5L, unit,
                new LinkedBlockingQueue<>(128), new NamedThreadFactory("wt"), new DiscardRejectedPolicy());
        // Core threads time out too, so an idle pool can shrink to no threads.
        defaultExecutor.allowCoreThreadTimeOut(true);
        // With an unbounded queue this pool never grows past its one core thread and never rejects
        // while running; its idle thread lingers 10 seconds.
        mediaExecutor = new NamedThreadPoolExecutor("wt-media", 1, 3, 10L, unit, new LinkedBlockingQueue<>(),
                new NamedThreadFactory("wt-media"), new DiscardRejectedPolicy());
        mediaExecutor.allowCoreThreadTimeOut(true);
        // One thread over an unbounded queue runs image uploads strictly one at a time in
        // submission order.
        imageUploadExecutor = new NamedThreadPoolExecutor("wt-chat-image-upload", 1, 1, 5L, unit, new LinkedBlockingQueue<>(),
                new NamedThreadFactory("wt-chat-image-upload"), new DiscardRejectedPolicy());
        imageUploadExecutor.allowCoreThreadTimeOut(true);
        // Fixed pool of the clamped core size at priority 4, one below normal, over the unbounded
        // queue newFixedThreadPool uses.
        uiJobsExecutor = Executors.newFixedThreadPool(max, new NamedThreadFactory("WTJobsForUI", 4));
        Looper mainLooper = Looper.getMainLooper();
        mainLooper.getThread();
        new Handler(mainLooper);
        new HashMap<>();
    }

    public static StringBuilder dumpAllStackTraces() {
        StringBuilder sb = new StringBuilder();
        // Walks a snapshot of every live thread, writing its name and then one tab-indented frame
        // per line; a thread with no frames adds only its name line.
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        for (Thread thread : allStackTraces.keySet()) {
            sb.append("Thread ");
            sb.append(thread.getName());
            sb.append("\n");
            StackTraceElement[] stackTraceElementArr = allStackTraces.get(thread);
            int length = stackTraceElementArr.length;
            int i = 0;
            while (i < length) {
                StackTraceElement stackTraceElement = stackTraceElementArr[i];
                i++;
                sb.append("\tat ");
                sb.append(stackTraceElement);
                sb.append("\n");
            }
        }
        return sb;
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        /**
         * Starts at 1, giving names such as wt-high-1, wt-high-2; atomic so threads created
         * concurrently get distinct numbers.
         */
        public final AtomicInteger counter = new AtomicInteger(1);
        public final int priority;
        public final String namePrefix;

        public NamedThreadFactory(String namePrefix, int priority) {
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public final Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, this.namePrefix + "-" + this.counter.getAndIncrement());
            // A new thread inherits daemon status from the thread creating it, so it is cleared to
            // keep every pool thread non-daemon.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            thread.setPriority(this.priority);
            return thread;
        }

        public NamedThreadFactory(String namePrefix) {
            // Priority 5 is the normal thread priority.
            this.priority = 5;
            this.namePrefix = namePrefix;
        }
    }

    public static final class NamedThreadPoolExecutor extends ThreadPoolExecutor {
        public NamedThreadPoolExecutor(String str, int i, int i2, long j, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue,
                NamedThreadFactory namedThreadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
            super(i, i2, j, timeUnit, blockingQueue, namedThreadFactory, rejectedExecutionHandler);
            // The name argument only labels this log line; it is not passed to the superclass.
            Logger2.info("B8", "init thread pool(" + str + "), core size " + i + ", max size " + i2);
        }

        @Override
        public final void afterExecute(Runnable runnable, Throwable th) {
            super.afterExecute(runnable, th);
            // th is non-null only when a task passed to execute throws; tasks wrapped by submit
            // keep their exception in the Future and are not logged here.
            if (th != null) {
                Logger2.logException("B8", "#afterExecute", th);
            }
        }

        @Override
        public final void beforeExecute(Thread thread, Runnable runnable) {
            super.beforeExecute(thread, runnable);
        }
    }

    public static final class AbortRejectedPolicy extends ThreadPoolExecutor.AbortPolicy {
        @Override
        public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            String s = "Task " + runnable.toString() + " rejected from " + threadPoolExecutor.toString();
            Logger2.info("B8", "WTRejectedAbortPolicy:" + s);
            Logger2.error("B8", ThreadPools.dumpAllStackTraces().toString());
            // After logging, the superclass throws RejectedExecutionException to the submitter.
            super.rejectedExecution(runnable, threadPoolExecutor);
        }
    }

    public static final class DiscardRejectedPolicy extends ThreadPoolExecutor.DiscardPolicy {
        @Override
        public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            String s = "Task " + runnable.toString() + " rejected from " + threadPoolExecutor.toString();
            Logger2.info("B8", "WTRejectedDiscardPolicy:" + s);
            // Not calling the superclass is enough to discard: returning drops the task after the
            // log lines.
            Logger2.error("B8", ThreadPools.dumpAllStackTraces().toString());
        }
    }
}
