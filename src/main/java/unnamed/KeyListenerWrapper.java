/*
 * Wraps another KeyListener and forwards every call to it unchanged, except onKeyDown. For key
 * codes 67 and 112, onKeyDown first lets EmojiSpanHandler.handleBackspace act on the editable.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerWrapper implements KeyListener {
    public final KeyListener delegate;

    public KeyListenerWrapper(KeyListener keyListener) {
        this.delegate = keyListener;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int n) {
        this.delegate.clearMetaKeyState(view, editable, n);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int n, KeyEvent keyEvent) {
        boolean bl = false;
        // Code 67 passes false and code 112 passes true to handleBackspace. Because 112 is the
        // last case, its missing break causes no fall-through. Any other code leaves bl false.
        switch (n) {
            case 67: {
                bl = EmojiSpanHandler.handleBackspace(editable, keyEvent, false);
                break;
            }
            case 112: {
                bl = EmojiSpanHandler.handleBackspace(editable, keyEvent, true);
            }
        }
        // When the handler consumed the key, the meta key state is updated as after a normal
        // keypress and the delegate is not called. Otherwise the delegate's onKeyDown decides the
        // result.
        if (bl) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        }
        if (this.delegate.onKeyDown(view, editable, n, keyEvent)) return true;
        return false;
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int n, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, n, keyEvent);
    }
}
