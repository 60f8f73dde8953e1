/* Stand-in for XPopup's AttachPopupView (a library that no registry serves): a popup whose content opens just below its anchor view. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.START;
        if (popupInfo != null && popupInfo.anchorView != null) {
            int[] location = new int[2];
            popupInfo.anchorView.getLocationOnScreen(location);
            params.leftMargin = location[0];
            params.topMargin = location[1] + popupInfo.anchorView.getHeight();
        }
    }
}
