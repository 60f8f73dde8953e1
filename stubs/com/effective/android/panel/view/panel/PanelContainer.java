/* Stand-in for panelSwitchHelper's PanelContainer (a library that no registry serves): holds the PanelViews and shows at most one of them. */
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PanelContainer extends FrameLayout {
    public PanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<PanelView> getPanels() {
        List<PanelView> panels = new ArrayList<>();
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof PanelView) {
                panels.add((PanelView) getChildAt(index));
            }
        }
        return panels;
    }

    /**
     * This stub only shows or hides panels, while the library also sizes the shown panel to the
     * measured soft-keyboard height.
     */
    public void showPanel(int triggerViewId) {
        boolean shown = false;
        for (PanelView panel : getPanels()) {
            boolean match = panel.getTriggerViewId() == triggerViewId;
            panel.setVisibility(match ? View.VISIBLE : View.GONE);
            shown |= match;
        }
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
