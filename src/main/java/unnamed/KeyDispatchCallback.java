/*
 * Lets a delegate act as a KeyEventDispatcher.Component by passing superDispatchKeyEvent through
 * to it and returning its result unchanged.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyDispatchCallback implements KeyEventDispatcher.Component {
    public final AppCompatDelegateHolder delegate;

    public KeyDispatchCallback(androidx.appcompat.app.b delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return delegate.superDispatchKeyEvent(keyEvent);
    }
}
