/* Stand-in for XPopup's FullScreenPopupView (a library that no registry serves): a popup whose content fills the screen. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.FrameLayout;

public class FullScreenPopupView extends com.lxj.xpopup.core.BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
    }
}
