/*
 * Gates focus gains for a panel entry. When a view gains focus and the entry is enabled, the
 * wrapped listener is told; when it is disabled, focus moves to the outer panel's focusView
 * instead. Focus losses are ignored.
 */
package unnamed;

import android.view.View;

public final class FocusChangeWrapper implements View.OnFocusChangeListener {
    public final FocusPanel.Entry entry;
    public final View.OnFocusChangeListener listener;

    public FocusChangeWrapper(FocusPanel.Entry entry, PanelFocusChangeListener panelFocusChangeListener) {
        this.entry = entry;
        this.listener = panelFocusChangeListener;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            FocusPanel.Entry entry = this.entry;
            if (entry.enabled) {
                this.listener.onFocusChange(view, z);
            } else {
                entry.outer.focusView.requestFocus();
            }
        }
    }
}
