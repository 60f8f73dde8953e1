/*
 * Holds fixed int constants named for the picker view's text sizes and its top bar height and
 * padding, so other code can refer to them by name.
 */
package unnamed;

public final class PickerViewDimens {
    public static final int pickerview_textsize = 2131166168;
    public static final int pickerview_topbar_btn_textsize = 2131166169;
    public static final int pickerview_topbar_height = 2131166170;
    public static final int pickerview_topbar_padding = 2131166171;
    public static final int pickerview_topbar_title_textsize = 2131166172;
}
