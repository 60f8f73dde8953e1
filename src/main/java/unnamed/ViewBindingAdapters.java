package unnamed;

import android.view.View;

/** The binding adapters that the module's layouts use. */
public final class ViewBindingAdapters {
    private ViewBindingAdapters() {
    }

    /** VISIBLE when visible, else GONE. */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
