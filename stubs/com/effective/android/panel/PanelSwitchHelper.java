/* Stand-in for panelSwitchHelper's PanelSwitchHelper (a library that no registry serves): the handle a screen keeps on its PanelSwitchLayout; panelLayout is that layout. */
package com.effective.android.panel;

import com.effective.android.panel.view.PanelSwitchLayout;

public class PanelSwitchHelper {
    public final PanelSwitchLayout panelLayout;

    public PanelSwitchHelper(PanelSwitchLayout panelLayout) {
        this.panelLayout = panelLayout;
    }
}
