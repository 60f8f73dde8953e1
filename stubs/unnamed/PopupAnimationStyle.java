/* Stand-in for XPopup's popup animation enum (a library that no registry serves), under the name the app's code gives it: the popups open and close without animation. */
package unnamed;

public enum PopupAnimationStyle {
    NoAnimation
}
