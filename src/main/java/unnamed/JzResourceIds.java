/*
 * Holds two integer resource identifiers as compile-time constants.
 */
package unnamed;

public final class JzResourceIds {
    public static final int jz_popup_toast_anim = 2132083903;
    public static final int jz_style_dialog_progress = 2132083904;
}
