/* Stand-in for XPopup's XPopupCallback (a library that no registry serves): onDismiss runs once the popup has been dismissed, onKeyBoardStateChanged with the soft keyboard's height each time it changes while the popup shows. */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onDismiss();

    void onKeyBoardStateChanged(int height);
}
