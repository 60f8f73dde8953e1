package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.garrorio.wowtalkbiz.WeldaBexApplication;

/**
 * A start job of the app's return to the foreground (TaskRunnable2). Kind 1 runs the password
 * policy check on the main thread: a password that breaks the company's policy opens the password
 * screen.
 */
public final class InitTask implements Runnable {
    public final WeldaBexApplication app;
    public final int kind;

    public InitTask(WeldaBexApplication app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            new Handler(Looper.getMainLooper()).post(() -> WeldaBexApplication.checkPasswordPolicy(app));
        }
    }
}
