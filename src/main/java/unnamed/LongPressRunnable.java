/*
 * When run, flags the floating window as recording, then broadcasts the given intent, its action
 * replaced by start_recording, through the application context.
 */
package unnamed;

import android.content.Intent;

public final class LongPressRunnable implements Runnable {
    public final PttFloatingWindow floatingWindow;
    public final Intent intent;

    public LongPressRunnable(PttFloatingWindow floatingWindow, Intent intent) {
        this.floatingWindow = floatingWindow;
        this.intent = intent;
    }

    @Override
    public void run() {
        floatingWindow.isRecording = true;
        intent.setAction("start_recording");
        AppContext.getContext().sendBroadcast(intent);
    }
}
