/*
 * A Runnable that finishes the held activity when it runs, and does nothing else.
 */
package unnamed;

import android.app.Activity;

public final class FinishListener implements Runnable {
    public final Activity activity;

    public FinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
