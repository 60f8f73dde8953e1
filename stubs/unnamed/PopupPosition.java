/* Stand-in for XPopup's popup position enum (a library that no registry serves), under the name the app's code gives it: where a popup opens beside its anchor. */
package unnamed;

public enum PopupPosition {
    Bottom
}
