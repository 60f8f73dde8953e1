/*
 * Integer resource identifiers kept as named constants with no logic of their own.
 */
package unnamed;

public final class ResourceIds3 {
    public static final int cancel_button_image_alpha = 2131427333;
    public static final int exo_media_button_opacity_percentage_disabled = 2131427339;
    public static final int exo_media_button_opacity_percentage_enabled = 2131427340;
    public static final int status_bar_notification_info_maxnum = 2131427401;
}
