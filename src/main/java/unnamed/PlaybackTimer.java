package unnamed;

import android.os.SystemClock;

/**
 * Runs on a pool thread while a recording plays, telling its listener the time since it started,
 * at once and then every INTERVAL_MS, until running is cleared.
 */
public final class PlaybackTimer implements Runnable {

    public interface TickListener {
        void onTick(long time);
    }

    /** Often enough for a seconds display to change on time. */
    public static final long INTERVAL_MS = 200;

    public volatile boolean running = true;
    public TickListener tickListener;

    @Override
    public void run() {
        long start = SystemClock.elapsedRealtime();
        while (running) {
            TickListener listener = tickListener;
            if (listener != null) {
                listener.onTick(SystemClock.elapsedRealtime() - start);
            }
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
