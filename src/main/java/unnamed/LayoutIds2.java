/*
 * Constant holder that re-exports layout resource ids from R$layout under the same names: a custom
 * dialog and a custom toast, plus the notification action and template layouts.
 */
package unnamed;

public final class LayoutIds2 {
    public static final int custom_dialog = R$layout.custom_dialog;

    /**
     * The notification action layout and its tombstone variant.
     */
    public static final int notification_action = R$layout.notification_action;

    public static final int notification_action_tombstone = R$layout.notification_action_tombstone;

    public static final int notification_template_custom_big = R$layout.notification_template_custom_big;

    public static final int notification_template_icon_group = R$layout.notification_template_icon_group;

    public static final int notification_template_part_chronometer = R$layout.notification_template_part_chronometer;

    public static final int notification_template_part_time = R$layout.notification_template_part_time;

    public static final int toast_custom = R$layout.toast_custom;
}
