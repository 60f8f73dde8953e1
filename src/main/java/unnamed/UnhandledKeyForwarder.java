/*
 * Bridges the platform's unhandled-key listener to a KeyEventSupport.UnhandledKeyListener, passing
 * only the key event and returning its handled flag.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyForwarder implements View.OnUnhandledKeyEventListener {
    public final KeyEventSupport.UnhandledKeyListener handler;

    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        return this.handler.onUnhandledKey(keyEvent);
    }

    public UnhandledKeyForwarder(KeyEventSupport.UnhandledKeyListener handler) {
        this.handler = handler;
    }
}
