/*
 * Creates threads through the platform's default factory. It wraps each runnable so that, on the
 * new thread, the given process thread priority and StrictMode thread policy are applied before
 * the task runs. Threads are named with the prefix and a per-factory counter that starts at 0.
 */
package unnamed;

import android.os.Build;
import android.os.Process;
import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory2 implements ThreadFactory {
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public final AtomicLong threadCount = new AtomicLong();
    public final String namePrefix;
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public NamedThreadFactory2(String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread t = defaultFactory.newThread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(priority);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
            }
        });
        // getAndIncrement keeps names unique across concurrent callers: with prefix "Pool" the
        // first thread is "Pool Thread #0" and the next is "Pool Thread #1".
        t.setName(String.format(Locale.ROOT, "%s Thread #%d", namePrefix, threadCount.getAndIncrement()));
        return t;
    }
}
