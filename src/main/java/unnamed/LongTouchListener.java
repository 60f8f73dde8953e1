/*
 * Touch handler for the push-to-talk floating window that turns a press held for 500 ms into the
 * long-touch action. A press schedules the long-touch runnable on the window's main handler, and
 * lifting or cancelling removes it, so a shorter press never fires it. If isRecording is true at
 * release, an intent-carrying runnable is posted on the main looper 500 ms later.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public final class LongTouchListener implements View.OnTouchListener {
    public final PttFloatingWindow floatingWindow;
    public final Runnable longTouchRunnable;
    public final Intent intent;

    public LongTouchListener(PttFloatingWindow pttFloatingWindow, LongPressRunnable runnable, Intent intent) {
        this.floatingWindow = pttFloatingWindow;
        this.longTouchRunnable = runnable;
        this.intent = intent;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        PttFloatingWindow pttFloatingWindow = this.floatingWindow;

        Intrinsics.checkNotNullParameter(pttFloatingWindow, "this$0");
        Runnable runnable = this.longTouchRunnable;
        Intrinsics.checkNotNullParameter(runnable, "$longTouchRunnable");
        Intent intent = this.intent;
        Intrinsics.checkNotNullParameter(intent, "$intent");

        int action = event.getAction();
        // Each new press resets isRecording before scheduling, so a flag left over from an earlier
        // press does not carry over.
        if (action == MotionEvent.ACTION_DOWN) {
            pttFloatingWindow.isRecording = false;
            Handler handler = pttFloatingWindow.getMainHandler();
            Intrinsics.checkNotNull(handler);
            handler.postDelayed(runnable, 500L);
        } else {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Handler handler2 = pttFloatingWindow.getMainHandler();
                Intrinsics.checkNotNull(handler2);
                handler2.removeCallbacks(runnable);
                if (pttFloatingWindow.isRecording) {
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable11(intent, 12), 500L);
                }
            } else if (action != MotionEvent.ACTION_MOVE) {
                return false;
            }
        }
        return true;
    }
}
