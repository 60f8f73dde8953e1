/* Stand-in for XPopup's PartShadowPopupView (a library that no registry serves): a popup whose content spans the screen's width just below its anchor view, the part under it shaded; y is its content container. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public final FrameLayout y;

    public PartShadowPopupView(Context context) {
        super(context);
        y = (FrameLayout) getPopupContentView();
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.width = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        if (b != null && b.anchorView != null) {
            int[] location = new int[2];
            b.anchorView.getLocationOnScreen(location);
            params.topMargin = location[1] + b.anchorView.getHeight();
        }
    }
}
