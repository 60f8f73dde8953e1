/* Stand-in for XPopup's PopupInfo (a library that no registry serves): what a popup reads when it shows and dismisses (closes on back when showArrow, on a touch outside when showMask; anchorView, the shade colour radius, the callback xPopupCallback). */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View anchorView;
    public Boolean showMask;
    public Boolean showArrow;
    public XPopupCallback xPopupCallback;
    public int radius;
}
