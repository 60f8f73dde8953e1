/* Stand-in for XPopup's OnInputConfirmListener (a library that no registry serves): told of the text an input popup confirms. */
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
