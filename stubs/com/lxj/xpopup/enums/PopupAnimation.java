/* Stand-in for XPopup's PopupAnimation enum (a library that no registry serves): the popups open and close without animation. */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}
