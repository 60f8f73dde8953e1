package unnamed;

import android.os.Handler;

/**
 * Holds the handler that FileLogWriter posts its formatted log lines to; the handler (a
 * RotatingFileWriter) writes them on its own thread.
 */
public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
