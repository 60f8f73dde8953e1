/*
 * Calls the stored binding listener's onChange on every focus change, whether the view gained or
 * lost focus, and ignores the boolean flag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class InverseFocusListener implements View.OnFocusChangeListener {
    public final BindingChangeListener listener;

    public InverseFocusListener(BindingChangeListener listener) {
        this.listener = listener;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        BindingChangeListener listener = this.listener;
        // A null listener passes construction and only throws here, at the first focus change.
        Intrinsics.checkNotNullParameter(listener, "$inverseBindingListener");
        listener.onChange();
    }
}
