/*
 * Finishes an activity after 300 seconds without activity. Each onActivity call restarts the
 * countdown.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer {
    public final Activity activity;
    /**
     * A single scheduler thread runs the finish task.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public Future<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        // The pending finish is cancelled first, so only one countdown is live.
        cancel();
        inactivityFuture = executor.schedule(new FinishListener(activity), 300L, TimeUnit.SECONDS);
    }

    public void cancel() {
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public void shutdown() {
        cancel();
        // After shutdown the executor rejects new schedules, so onActivity must not be called
        // afterwards.
        executor.shutdown();
    }
}
