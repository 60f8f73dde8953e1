/*
 * Reports the elapsed time about once a second until running is cleared or the thread is
 * interrupted.
 */
package unnamed;

import android.os.SystemClock;

public final class AudioRecordHelper implements Runnable {
    public interface TimeListener {
        void onTimeUpdate(long time);
    }

    public volatile boolean running = true;
    public TimeListener listener;

    @Override
    public final void run() {
        // elapsedRealtime is monotonic, so a change to the wall clock doesn't skew the reported
        // time.
        long start = SystemClock.elapsedRealtime();
        while (running) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
            // The flag is checked again after the sleep, so a stop during the sleep doesn't
            // trigger one more update.
            if (running && listener != null) {
                listener.onTimeUpdate(SystemClock.elapsedRealtime() - start);
            }
        }
    }
}
