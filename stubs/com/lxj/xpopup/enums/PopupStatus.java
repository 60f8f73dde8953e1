/* Stand-in for XPopup's PopupStatus enum (a library that no registry serves): where a popup is between shown and dismissed. */
package com.lxj.xpopup.enums;

/**
 * Show and Dismiss each have a matching progressive state, Showing and Dismissing.
 */
public enum PopupStatus {
    Show,
    Showing,
    Dismiss,
    Dismissing
}
