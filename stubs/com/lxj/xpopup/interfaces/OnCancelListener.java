/* Stand-in for XPopup's OnCancelListener (a library that no registry serves): told that a confirm popup was cancelled. */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
