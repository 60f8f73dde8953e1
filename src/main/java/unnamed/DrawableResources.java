/*
 * Holds int constants that name drawable resources: playback control icons in several styles,
 * notification action icons and notification backgrounds. The class has no methods or state, and
 * callers pass these ids wherever a drawable resource id is expected. Each field is a static final
 * int with a constant initializer, so the compiler copies its value into every class that reads
 * it, and a changed value only reaches callers that are recompiled.
 */
package unnamed;

/** Defines resource constants for drawables. */
public final class DrawableResources {

  /**
   * The block from here through exo_styled_controls_vr is consecutive, rising by one in the order
   * written from 2131230993 to 2131231071.
   */
  public static final int exo_controls_fastforward = 2131230993;
  public static final int exo_controls_fullscreen_enter = 2131230994;
  public static final int exo_controls_fullscreen_exit = 2131230995;
  public static final int exo_controls_next = 2131230996;
  public static final int exo_controls_pause = 2131230997;
  public static final int exo_controls_play = 2131230998;
  public static final int exo_controls_previous = 2131230999;
  /**
   * Each control style in this class carries the same three repeat states (all, off, one) and two
   * shuffle states (off, on) as separate drawables.
   */
  public static final int exo_controls_repeat_all = 2131231000;
  public static final int exo_controls_repeat_off = 2131231001;
  public static final int exo_controls_repeat_one = 2131231002;
  public static final int exo_controls_rewind = 2131231003;
  public static final int exo_controls_shuffle_off = 2131231004;
  public static final int exo_controls_shuffle_on = 2131231005;
  public static final int exo_controls_vr = 2131231006;
  public static final int exo_edit_mode_logo = 2131231007;
  /**
   * The exo_ic_ entries add icons the transport sets lack, such as audio track, check, chevrons,
   * speed, settings and subtitle on and off.
   */
  public static final int exo_ic_audiotrack = 2131231008;
  public static final int exo_ic_check = 2131231009;
  public static final int exo_ic_chevron_left = 2131231010;
  public static final int exo_ic_chevron_right = 2131231011;
  public static final int exo_ic_default_album_image = 2131231012;
  public static final int exo_ic_forward = 2131231013;
  public static final int exo_ic_fullscreen_enter = 2131231014;
  public static final int exo_ic_fullscreen_exit = 2131231015;
  public static final int exo_ic_pause_circle_filled = 2131231016;
  public static final int exo_ic_play_circle_filled = 2131231017;
  public static final int exo_ic_rewind = 2131231018;
  public static final int exo_ic_settings = 2131231019;
  public static final int exo_ic_skip_next = 2131231020;
  public static final int exo_ic_skip_previous = 2131231021;
  public static final int exo_ic_speed = 2131231022;
  public static final int exo_ic_subtitle_off = 2131231023;
  public static final int exo_ic_subtitle_on = 2131231024;
  /**
   * The exo_icon_ set repeats the transport actions of exo_controls_ and adds circular_play and
   * stop.
   */
  public static final int exo_icon_circular_play = 2131231025;
  public static final int exo_icon_fastforward = 2131231026;
  public static final int exo_icon_fullscreen_enter = 2131231027;
  public static final int exo_icon_fullscreen_exit = 2131231028;
  public static final int exo_icon_next = 2131231029;
  public static final int exo_icon_pause = 2131231030;
  public static final int exo_icon_play = 2131231031;
  public static final int exo_icon_previous = 2131231032;
  public static final int exo_icon_repeat_all = 2131231033;
  public static final int exo_icon_repeat_off = 2131231034;
  public static final int exo_icon_repeat_one = 2131231035;
  public static final int exo_icon_rewind = 2131231036;
  public static final int exo_icon_shuffle_off = 2131231037;
  public static final int exo_icon_shuffle_on = 2131231038;
  public static final int exo_icon_stop = 2131231039;
  public static final int exo_icon_vr = 2131231040;
  /**
   * The notification_ entries give one drawable per media action shown in a notification, plus a
   * small icon.
   */
  public static final int exo_notification_fastforward = 2131231041;
  public static final int exo_notification_next = 2131231042;
  public static final int exo_notification_pause = 2131231043;
  public static final int exo_notification_play = 2131231044;
  public static final int exo_notification_previous = 2131231045;
  public static final int exo_notification_rewind = 2131231046;
  public static final int exo_notification_small_icon = 2131231047;
  public static final int exo_notification_stop = 2131231048;
  public static final int exo_rounded_rectangle = 2131231049;
  /**
   * The styled set extends exo_controls_ with overflow show and hide, settings, speed, subtitle
   * and audiotrack entries.
   */
  public static final int exo_styled_controls_audiotrack = 2131231050;
  public static final int exo_styled_controls_check = 2131231051;
  public static final int exo_styled_controls_fastforward = 2131231052;
  public static final int exo_styled_controls_fullscreen_enter = 2131231053;
  public static final int exo_styled_controls_fullscreen_exit = 2131231054;
  public static final int exo_styled_controls_next = 2131231055;
  public static final int exo_styled_controls_overflow_hide = 2131231056;
  public static final int exo_styled_controls_overflow_show = 2131231057;
  public static final int exo_styled_controls_pause = 2131231058;
  public static final int exo_styled_controls_play = 2131231059;
  public static final int exo_styled_controls_previous = 2131231060;
  public static final int exo_styled_controls_repeat_all = 2131231061;
  public static final int exo_styled_controls_repeat_off = 2131231062;
  public static final int exo_styled_controls_repeat_one = 2131231063;
  public static final int exo_styled_controls_rewind = 2131231064;
  public static final int exo_styled_controls_settings = 2131231065;
  public static final int exo_styled_controls_shuffle_off = 2131231066;
  public static final int exo_styled_controls_shuffle_on = 2131231067;
  public static final int exo_styled_controls_speed = 2131231068;
  public static final int exo_styled_controls_subtitle_off = 2131231069;
  public static final int exo_styled_controls_subtitle_on = 2131231070;
  public static final int exo_styled_controls_vr = 2131231071;
  /**
   * Values jump here from 2131231071 to 2131231920, so no arithmetic across the two blocks is
   * meaningful.
   */
  public static final int notification_action_background = 2131231920;
  public static final int notification_bg = 2131231921;
  public static final int notification_bg_low = 2131231922;
  public static final int notification_bg_low_normal = 2131231923;
  public static final int notification_bg_low_pressed = 2131231924;
  public static final int notification_bg_normal = 2131231925;
  public static final int notification_bg_normal_pressed = 2131231926;
  public static final int notification_icon_background = 2131231927;
  /**
   * 2131231928 is not assigned in this class; any lookup should use the named constant, never an
   * offset from a neighbouring field.
   */
  public static final int notification_template_icon_bg = 2131231929;
  public static final int notification_template_icon_low_bg = 2131231930;
  public static final int notification_tile_bg = 2131231931;
  public static final int notify_panel_notification_icon_bg = 2131231932;
}
