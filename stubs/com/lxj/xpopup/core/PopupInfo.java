/* Stand-in for XPopup's PopupInfo (a library that no registry serves): what a popup reads when it shows and dismisses (closes on back when showArrow, on a touch outside when showMask; anchorView, the shade colour radius, the callback arrowStyle). */
package com.lxj.xpopup.core;

import android.view.View;

import unnamed.ArrowStyle;

public class PopupInfo {
    public View anchorView;
    public Boolean showMask;
    public Boolean showArrow;
    public ArrowStyle arrowStyle;
    public int radius;
}
