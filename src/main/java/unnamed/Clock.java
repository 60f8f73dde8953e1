/*
 * Declares reads of wall-clock, elapsed-realtime, uptime and nanosecond time, plus handler
 * creation for a looper, with SYSTEM_TIMER as a shared DefaultClock instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public interface Clock {
    public static final DefaultClock SYSTEM_TIMER = new DefaultClock();

    long currentTimeMillis();

    long elapsedRealtime();

    long nanoTime();

    ClockHandler createHandler(Looper looper, Handler.Callback callback);

    long uptimeMillis();
}
