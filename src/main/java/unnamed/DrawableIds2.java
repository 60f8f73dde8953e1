/*
 * Constant holder that re-exports drawable resource ids from R$drawable under the same names, so
 * the call icons and notification backgrounds can be reached through this one class. Each field
 * just reads the same-named R$drawable field.
 */
package unnamed;

public final class DrawableIds2 {
    /**
     * Call answer and decline icons each come in a normal and a _low form, and the answer icon
     * also has a video form with its own _low variant.
     */
    public static final int ic_call_answer = R$drawable.ic_call_answer;

    public static final int ic_call_answer_low = R$drawable.ic_call_answer_low;

    public static final int ic_call_answer_video = R$drawable.ic_call_answer_video;

    public static final int ic_call_answer_video_low = R$drawable.ic_call_answer_video_low;

    public static final int ic_call_decline = R$drawable.ic_call_decline;

    public static final int ic_call_decline_low = R$drawable.ic_call_decline_low;

    /**
     * Notification backgrounds follow, with normal, low and pressed variants plus the action,
     * icon, template, tile and oversize large icon backgrounds.
     */
    public static final int notification_action_background = R$drawable.notification_action_background;

    public static final int notification_bg = R$drawable.notification_bg;

    public static final int notification_bg_low = R$drawable.notification_bg_low;

    public static final int notification_bg_low_normal = R$drawable.notification_bg_low_normal;

    public static final int notification_bg_low_pressed = R$drawable.notification_bg_low_pressed;

    public static final int notification_bg_normal = R$drawable.notification_bg_normal;

    public static final int notification_bg_normal_pressed = R$drawable.notification_bg_normal_pressed;

    public static final int notification_icon_background = R$drawable.notification_icon_background;

    public static final int notification_oversize_large_icon_bg = R$drawable.notification_oversize_large_icon_bg;

    public static final int notification_template_icon_bg = R$drawable.notification_template_icon_bg;

    public static final int notification_template_icon_low_bg = R$drawable.notification_template_icon_low_bg;

    public static final int notification_tile_bg = R$drawable.notification_tile_bg;

    /**
     * Last entry: the background for the notify panel's notification icon.
     */
    public static final int notify_panel_notification_icon_bg = R$drawable.notify_panel_notification_icon_bg;
}
