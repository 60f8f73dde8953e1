/* Stand-in for XPopup's PositionPopupView (a library that no registry serves): a popup whose content sits in the middle of the screen until it is placed. */
package com.lxj.xpopup.core;

import android.content.Context;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }
}
