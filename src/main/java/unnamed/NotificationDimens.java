/*
 * Static int constants named after compat button and notification dimensions, with no behaviour of
 * their own.
 */
package unnamed;

public final class NotificationDimens {
    public static final int compat_button_inset_horizontal_material = 2131165289;
    public static final int compat_button_inset_vertical_material = 2131165290;
    public static final int compat_button_padding_horizontal_material = 2131165291;
    public static final int compat_button_padding_vertical_material = 2131165292;
    public static final int compat_control_corner_material = 2131165293;
    /**
     * Fields left blank here and assigned in the static block are not constant expressions, so
     * callers load them when the class initializes. Those given values in their declarations are
     * instead inlined into callers at compile time.
     */
    public static final int compat_notification_large_icon_max_height;
    public static final int compat_notification_large_icon_max_width;
    public static final int notification_action_icon_size = 2131166146;
    public static final int notification_action_text_size = 2131166147;
    public static final int notification_big_circle_margin;
    public static final int notification_content_margin_start = 2131166149;
    public static final int notification_large_icon_height = 2131166150;
    public static final int notification_large_icon_width;
    public static final int notification_main_column_padding_top = 2131166152;
    public static final int notification_media_narrow_margin = 2131166153;
    public static final int notification_right_icon_size;
    public static final int notification_right_side_padding_top = 2131166155;
    public static final int notification_small_icon_background_padding;
    public static final int notification_small_icon_size_as_large;
    public static final int notification_subtext_size = 2131166158;
    public static final int notification_top_pad;
    public static final int notification_top_pad_large_text;

    static {
        // Each blank final must be assigned exactly once before this block ends, or the class does
        // not compile.
        compat_notification_large_icon_max_height = 2131165294;
        compat_notification_large_icon_max_width = 2131165295;
        notification_big_circle_margin = 2131166148;
        notification_large_icon_width = 2131166151;
        notification_right_icon_size = 2131166154;
        notification_small_icon_background_padding = 2131166156;
        notification_small_icon_size_as_large = 2131166157;
        notification_top_pad = 2131166159;
        notification_top_pad_large_text = 2131166160;
    }
}
