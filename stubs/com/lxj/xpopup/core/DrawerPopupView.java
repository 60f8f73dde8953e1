/* Stand-in for XPopup's DrawerPopupView (a library that no registry serves): a popup whose content fills the screen's height along its start edge. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.height = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.START;
    }
}
