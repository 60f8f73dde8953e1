package unnamed;

import android.view.View;

public final class InverseFocusListener implements View.OnFocusChangeListener {
    public final BindingChangeListener listener;

    public InverseFocusListener(BindingChangeListener listener) {
        this.listener = listener;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        BindingChangeListener listener = this.listener;
        Intrinsics.f(listener, "$inverseBindingListener");
        listener.onChange();
    }
}
