/* Stand-in for XPopup's SimpleCallback (a library that no registry serves): a popup callback that does nothing until a subclass overrides what it needs. */
package com.lxj.xpopup.interfaces;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onDismiss() {
    }

    @Override
    public void onKeyBoardStateChanged(int height) {
    }
}
