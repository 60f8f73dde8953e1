/*
 * Integer ID constants for panel and keyboard heights; min_keyboard_height is assigned statically.
 */
package unnamed;

public final class PanelDimens {
    public static final int max_panel_height = 2131165917;
    public static final int min_keyboard_height;
    public static final int min_panel_height = 2131165919;

    static {
        min_keyboard_height = 2131165918;
    }
}
