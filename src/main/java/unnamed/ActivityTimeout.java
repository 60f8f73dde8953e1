package unnamed;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ActivityTimeout {

    /**
     * Daemon threads keep this scheduler from holding the process alive.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    public ScheduledFuture<?> timeoutTask = null;
    public final Activity activity;

    public ActivityTimeout(Activity activity) {
        this.activity = activity;

        // ScheduledReset runs once, 300 seconds after construction; the future is kept so it can
        // be cancelled. The scheduler takes no other task, so it is shut down here: the task still
        // runs, and then the scheduler's thread ends.
        timeoutTask = scheduler.schedule(new ScheduledReset(activity), 300L, TimeUnit.SECONDS);
        scheduler.shutdown();
    }

    public static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public final Thread newThread(Runnable r) {
            final Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }
    }

}
