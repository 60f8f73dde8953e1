/*
 * Runs one server fetch on whatever thread runs it: kind 0 calls getServerOnOffSet, any other kind
 * getServerInfo, on the WebServerIF instance for the app context.
 */
package unnamed;

import android.content.Context;

import org.weldabex.api.WebServerIF;

public final class StartupTask implements Runnable {
    public final Context app;
    public final int kind;

    public StartupTask(Context app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void run() {
        WebServerIF server = WebServerIF.getInstance(app);
        if (kind == 0) {
            server.getServerOnOffSet();
        } else {
            server.getServerInfo();
        }
    }
}
