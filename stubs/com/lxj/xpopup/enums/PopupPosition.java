/* Stand-in for XPopup's PopupPosition enum (a library that no registry serves): where a popup opens beside its anchor. */
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
