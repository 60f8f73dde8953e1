package unnamed;

import org.garrorio.wowtalkbiz.WeldaBexApplication;

/**
 * A start job of the app's return to the foreground (TaskRunnable2): kind 0 brings the latest chat
 * targets from the server, any other kind the messages that came while the app was away.
 */
public final class LaunchTask implements Runnable {
    public final WeldaBexApplication app;
    public final int kind;

    public LaunchTask(WeldaBexApplication app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            WeldaBexApplication.fetchLatestChatTarget(app);
        } else {
            WeldaBexApplication.getOfflineMessages(app);
        }
    }
}
