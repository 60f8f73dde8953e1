/*
 * Relays focus changes of an edit view to a PanelSwitchLayout: every registered edit-focus
 * listener gets the new state, then the layout is asked to switch panel with code 3 on both
 * gaining and losing focus.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.effective.android.panel.view.PanelSwitchLayout;

import java.util.List;

public final class PanelFocusChangeListener implements View.OnFocusChangeListener {
    public final PanelSwitchLayout panelSwitchLayout;

    public PanelFocusChangeListener(PanelSwitchLayout panelswitchlayout) {
        super();
        this.panelSwitchLayout = panelswitchlayout;
    }

    @Override // android.view.View$OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(view, "v");
        PanelSwitchLayout panelSwitchLayout = this.panelSwitchLayout;
        List<BooleanListener> iListenerArrayList = panelSwitchLayout.editFocusChangeListeners;
        // A null list skips only the notifications; the panel switch still runs.
        if (iListenerArrayList != null) {
            for (BooleanListener listener : iListenerArrayList) {
                listener.onChanged(hasFocus);
            }
        }
        PanelSwitchLayout.checkoutPanel(panelSwitchLayout, 3);
    }
}
