/*
 * Handles a click by passing the view to every callback in the layout's b list, then calling the
 * static PanelSwitchLayout.b with 3.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.effective.android.panel.view.PanelSwitchLayout;

import java.util.List;

public final class PanelSwitchClickListener implements View.OnClickListener {
    public final PanelSwitchLayout panelSwitchLayout;

    public PanelSwitchClickListener(PanelSwitchLayout panelSwitchLayout) {
        this.panelSwitchLayout = panelSwitchLayout;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(view, "v");
        PanelSwitchLayout panelSwitchLayout = this.panelSwitchLayout;
        List<ViewClickCallback> list = panelSwitchLayout.b;
        // A null list skips the callbacks, but the layout call still runs.
        if (list != null) {
            for (ViewClickCallback callback : list) {
                callback.onViewClick(view);
            }
        }
        PanelSwitchLayout.b(panelSwitchLayout, 3);
    }
}
