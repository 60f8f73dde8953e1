/*
 * Handles a click on a panel item inside a PanelSwitchLayout. A view whose id matches the layout's
 * filter o is ignored silently. Otherwise a click more than 500 ms after the last accepted one,
 * kept in the static PanelSwitchLayout.J and shared by all layouts, notifies each callback in b,
 * then calls c or b on the layout.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.effective.android.panel.view.PanelSwitchLayout;

import java.util.List;

public final class PanelItemClickListener implements View.OnClickListener {
    public final PanelSwitchLayout panelSwitchLayout;
    public final BindingTrigger bindingTrigger;

    public PanelItemClickListener(PanelSwitchLayout panelSwitchLayout, BindingTrigger bindingTrigger) {
        this.panelSwitchLayout = panelSwitchLayout;
        this.bindingTrigger = bindingTrigger;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        PanelSwitchLayout panelSwitchLayout = this.panelSwitchLayout;
        IntFilter intFilter = panelSwitchLayout.o;
        // A null filter lets every view id through.
        if (intFilter == null || !intFilter.matches(v.getId())) {
            long currentTimeMillis = System.currentTimeMillis();
            // clicks within 500 ms of the previous one are ignored
            if (currentTimeMillis - PanelSwitchLayout.J > 500) {
                List<ViewClickCallback> list = panelSwitchLayout.b;
                if (list != null) {
                    for (ViewClickCallback callback : list) {
                        callback.onViewClick(v);
                    }
                }
                // Throws for the uninitialized "panelContainer" when m is unset, after the
                // callbacks have already run.
                if (panelSwitchLayout.m == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("panelContainer");
                    throw null;
                }
                BindingTrigger bindingTrigger = this.bindingTrigger;
                // A null trigger is treated as id 0.
                int bindingTriggerViewId = bindingTrigger != null ? bindingTrigger.getBindingTriggerViewId() : 0;
                // Example: with s = 5 and a trigger of id 5 that is enabled and active, b(layout,
                // 2) runs; any mismatch or failed check calls c(id, true).
                if (panelSwitchLayout.s != bindingTriggerViewId || bindingTrigger == null || !bindingTrigger.isTriggerEnabled() || !bindingTrigger.isTriggerActive()) {
                    panelSwitchLayout.c(bindingTriggerViewId, true);
                } else {
                    PanelSwitchLayout.b(panelSwitchLayout, 2);
                }
                // Only accepted clicks update J, so rejected clicks do not extend the 500 ms
                // window.
                PanelSwitchLayout.J = currentTimeMillis;
                return;
            }
            Logger2.d(panelSwitchLayout.getTAG() + "#initListener", "panelItem invalid click! preClickTime: " + PanelSwitchLayout.J + " currentClickTime: " + currentTimeMillis);
        }
    }
}
