/*
 * Timer task that vibrates the device for 1000 ms each time it runs.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

import java.util.TimerTask;

public final class RingTimerTask extends TimerTask {
    public final Context context;

    public RingTimerTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // With no vibrator service the run does nothing.
        if (vibrator != null) {
            vibrator.vibrate(1000L);
        }
    }
}
