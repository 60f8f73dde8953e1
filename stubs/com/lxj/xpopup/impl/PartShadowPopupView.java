/* Stand-in for XPopup's PartShadowPopupView (a library that no registry serves): a popup whose content spans the screen's width just below its anchor view, the part under it shaded; attachPopupContainer is its content container. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public final FrameLayout attachPopupContainer;

    public PartShadowPopupView(Context context) {
        super(context);
        attachPopupContainer = (FrameLayout) getPopupContentView();
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.width = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        if (popupInfo != null && popupInfo.anchorView != null) {
            int[] location = new int[2];
            popupInfo.anchorView.getLocationOnScreen(location);
            params.topMargin = location[1] + popupInfo.anchorView.getHeight();
        }
    }
}
