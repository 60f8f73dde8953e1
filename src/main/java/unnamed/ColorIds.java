/*
 * Holds a table of named int identifiers and nothing else: no methods and no instance state. Most
 * fields are compile-time constants, so other classes copy their values in when they are compiled.
 * The seven _xpopup fields at the end get their values in the static block instead, so readers
 * load those from this class at run time. The values set inline rise strictly in declaration order
 * from 2131099657 to 2131100602. The static-block values, 2131099650 to 2131099656, sit just below
 * that range, so no two fields share a value.
 */
package unnamed;

/**
 * Every member is static, so callers read fields through the class name and the class itself
 * carries no per-instance data.
 */
public final class ColorIds {
  /**
   * Because this and the other inline values are constant variables, changing one here does not
   * change classes already compiled against it; every reader must be recompiled to see the new
   * number.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099657;

  /**
   * Where a name ends in _material_dark and a matching one ends in _material_light, the two hold
   * consecutive values with dark first, as 2131099657 and 2131099658 do here.
   */
  public static final int abc_background_cache_hint_selector_material_light = 2131099658;

  public static final int abc_btn_colored_borderless_text_material = 2131099659;

  public static final int abc_btn_colored_text_material = 2131099660;

  public static final int abc_color_highlight_material = 2131099661;

  public static final int abc_decor_view_status_guard = 2131099662;

  public static final int abc_decor_view_status_guard_light = 2131099663;

  public static final int abc_hint_foreground_material_dark = 2131099664;

  public static final int abc_hint_foreground_material_light = 2131099665;

  public static final int abc_primary_text_disable_only_material_dark = 2131099666;

  public static final int abc_primary_text_disable_only_material_light = 2131099667;

  public static final int abc_primary_text_material_dark = 2131099668;

  public static final int abc_primary_text_material_light = 2131099669;

  /**
   * The four abc_search_url_text fields take the consecutive values 2131099670 to 2131099673, with
   * the base name first and its normal, pressed and selected variants after it.
   */
  public static final int abc_search_url_text = 2131099670;

  public static final int abc_search_url_text_normal = 2131099671;

  public static final int abc_search_url_text_pressed = 2131099672;

  public static final int abc_search_url_text_selected = 2131099673;

  public static final int abc_secondary_text_material_dark = 2131099674;

  public static final int abc_secondary_text_material_light = 2131099675;

  /**
   * The abc_tint fields run without a gap from 2131099676 to 2131099681.
   */
  public static final int abc_tint_btn_checkable = 2131099676;

  public static final int abc_tint_default = 2131099677;

  public static final int abc_tint_edittext = 2131099678;

  public static final int abc_tint_seek_thumb = 2131099679;

  public static final int abc_tint_spinner = 2131099680;

  public static final int abc_tint_switch_track = 2131099681;

  /**
   * 2131099682 falls between abc_tint_switch_track and this field and is held by no field in this
   * class.
   */
  public static final int accent_material_dark = 2131099683;

  public static final int accent_material_light = 2131099684;

  /**
   * The values jump again here: nothing in this class takes 2131099685 to 2131099687.
   */
  public static final int androidx_core_ripple_material_light = 2131099688;

  public static final int androidx_core_secondary_text_default_material_light = 2131099689;

  public static final int background_floating_material_dark = 2131099692;

  public static final int background_floating_material_light = 2131099693;

  public static final int background_material_dark = 2131099694;

  public static final int background_material_light = 2131099695;

  public static final int bright_foreground_disabled_material_dark = 2131099707;

  public static final int bright_foreground_disabled_material_light = 2131099708;

  public static final int bright_foreground_inverse_material_dark = 2131099709;

  public static final int bright_foreground_inverse_material_light = 2131099710;

  public static final int bright_foreground_material_dark = 2131099711;

  public static final int bright_foreground_material_light = 2131099712;

  public static final int button_material_dark = 2131099722;

  public static final int button_material_light = 2131099723;

  public static final int cardview_dark_background = 2131099726;

  public static final int cardview_light_background = 2131099727;

  public static final int cardview_shadow_end_color = 2131099728;

  public static final int cardview_shadow_start_color = 2131099729;

  /**
   * From cardview_shadow_start_color at 2131099729 the sequence jumps to 2131099776, so the
   * numbers in between belong to no field here.
   */
  public static final int design_bottom_navigation_shadow_color = 2131099776;

  public static final int design_box_stroke_color = 2131099777;

  /**
   * The thirteen design_dark_default_color fields take 2131099778 to 2131099790. The
   * design_default_color group that follows repeats the same suffixes in the same order. As a
   * result, each matching pair differs by exactly 13, for example background at 2131099778 against
   * 2131099791.
   */
  public static final int design_dark_default_color_background = 2131099778;

  public static final int design_dark_default_color_error = 2131099779;

  public static final int design_dark_default_color_on_background = 2131099780;

  public static final int design_dark_default_color_on_error = 2131099781;

  public static final int design_dark_default_color_on_primary = 2131099782;

  public static final int design_dark_default_color_on_secondary = 2131099783;

  public static final int design_dark_default_color_on_surface = 2131099784;

  public static final int design_dark_default_color_primary = 2131099785;

  public static final int design_dark_default_color_primary_dark = 2131099786;

  public static final int design_dark_default_color_primary_variant = 2131099787;

  public static final int design_dark_default_color_secondary = 2131099788;

  public static final int design_dark_default_color_secondary_variant = 2131099789;

  public static final int design_dark_default_color_surface = 2131099790;

  /**
   * Counterpart of the dark group above, offset by 13: surface is 2131099790 there and 2131099803
   * here.
   */
  public static final int design_default_color_background = 2131099791;

  public static final int design_default_color_error = 2131099792;

  public static final int design_default_color_on_background = 2131099793;

  public static final int design_default_color_on_error = 2131099794;

  public static final int design_default_color_on_primary = 2131099795;

  public static final int design_default_color_on_secondary = 2131099796;

  public static final int design_default_color_on_surface = 2131099797;

  public static final int design_default_color_primary = 2131099798;

  public static final int design_default_color_primary_dark = 2131099799;

  public static final int design_default_color_primary_variant = 2131099800;

  public static final int design_default_color_secondary = 2131099801;

  public static final int design_default_color_secondary_variant = 2131099802;

  public static final int design_default_color_surface = 2131099803;

  public static final int design_error = 2131099804;

  /**
   * The seven design_fab fields occupy 2131099805 to 2131099811 without a gap, shadow colors first
   * and then stroke colors.
   */
  public static final int design_fab_shadow_end_color = 2131099805;

  public static final int design_fab_shadow_mid_color = 2131099806;

  public static final int design_fab_shadow_start_color = 2131099807;

  public static final int design_fab_stroke_end_inner_color = 2131099808;

  public static final int design_fab_stroke_end_outer_color = 2131099809;

  public static final int design_fab_stroke_top_inner_color = 2131099810;

  public static final int design_fab_stroke_top_outer_color = 2131099811;

  public static final int design_icon_tint = 2131099812;

  public static final int design_snackbar_background_color = 2131099813;

  /**
   * 2131099814 lies between design_snackbar_background_color and this field and has no field here.
   */
  public static final int dim_foreground_disabled_material_dark = 2131099815;

  public static final int dim_foreground_disabled_material_light = 2131099816;

  public static final int dim_foreground_material_dark = 2131099817;

  public static final int dim_foreground_material_light = 2131099818;

  public static final int error_color_material_dark = 2131099822;

  public static final int error_color_material_light = 2131099823;

  public static final int foreground_material_dark = 2131099836;

  public static final int foreground_material_light = 2131099837;

  public static final int highlighted_text_material_dark = 2131099848;

  public static final int highlighted_text_material_light = 2131099849;

  /**
   * The material fields start at 2131100283. No field in this class holds a value from 2131099850
   * to 2131100282.
   */
  public static final int material_blue_grey_800 = 2131100283;

  public static final int material_blue_grey_900 = 2131100284;

  public static final int material_blue_grey_950 = 2131100285;

  public static final int material_cursor_color = 2131100286;

  public static final int material_deep_teal_200 = 2131100287;

  public static final int material_deep_teal_500 = 2131100288;

  /**
   * The sequence jumps from 2131100288 to 2131100355 at the grey fields.
   */
  public static final int material_grey_100 = 2131100355;

  public static final int material_grey_300 = 2131100356;

  /**
   * The order follows the names as text, not the shade numbers: 50 comes after 300 because its
   * first character sorts after 3. So 100, 300, 50 get 2131100355, 2131100356 and 2131100357.
   */
  public static final int material_grey_50 = 2131100357;

  public static final int material_grey_600 = 2131100358;

  public static final int material_grey_800 = 2131100359;

  public static final int material_grey_850 = 2131100360;

  public static final int material_grey_900 = 2131100361;

  /**
   * The nine material_on fields run without a gap from 2131100366 to 2131100375.
   */
  public static final int material_on_background_disabled = 2131100366;

  public static final int material_on_background_emphasis_high_type = 2131100367;

  public static final int material_on_background_emphasis_medium = 2131100368;

  public static final int material_on_primary_disabled = 2131100369;

  public static final int material_on_primary_emphasis_high_type = 2131100370;

  public static final int material_on_primary_emphasis_medium = 2131100371;

  public static final int material_on_surface_disabled = 2131100372;

  public static final int material_on_surface_emphasis_high_type = 2131100373;

  public static final int material_on_surface_emphasis_medium = 2131100374;

  public static final int material_on_surface_stroke = 2131100375;

  /**
   * The slider fields, 2131100428 to 2131100433, lead straight into the timepicker fields at
   * 2131100434 to 2131100438.
   */
  public static final int material_slider_active_tick_marks_color = 2131100428;

  public static final int material_slider_active_track_color = 2131100429;

  public static final int material_slider_halo_color = 2131100430;

  public static final int material_slider_inactive_tick_marks_color = 2131100431;

  public static final int material_slider_inactive_track_color = 2131100432;

  public static final int material_slider_thumb_color = 2131100433;

  public static final int material_timepicker_button_background = 2131100434;

  public static final int material_timepicker_button_stroke = 2131100435;

  public static final int material_timepicker_clock_text_color = 2131100436;

  public static final int material_timepicker_clockface = 2131100437;

  public static final int material_timepicker_modebutton_tint = 2131100438;

  /**
   * From here to mtrl_scrim_color every value is consecutive, forty fields from 2131100456 to
   * 2131100495.
   */
  public static final int mtrl_btn_bg_color_selector = 2131100456;

  public static final int mtrl_btn_ripple_color = 2131100457;

  public static final int mtrl_btn_stroke_color_selector = 2131100458;

  public static final int mtrl_btn_text_btn_bg_color_selector = 2131100459;

  public static final int mtrl_btn_text_btn_ripple_color = 2131100460;

  public static final int mtrl_btn_text_color_disabled = 2131100461;

  public static final int mtrl_btn_text_color_selector = 2131100462;

  public static final int mtrl_btn_transparent_bg_color = 2131100463;

  public static final int mtrl_calendar_item_stroke_color = 2131100464;

  public static final int mtrl_calendar_selected_range = 2131100465;

  public static final int mtrl_card_view_foreground = 2131100466;

  public static final int mtrl_card_view_ripple = 2131100467;

  public static final int mtrl_chip_background_color = 2131100468;

  public static final int mtrl_chip_close_icon_tint = 2131100469;

  public static final int mtrl_chip_surface_color = 2131100470;

  public static final int mtrl_chip_text_color = 2131100471;

  public static final int mtrl_choice_chip_background_color = 2131100472;

  public static final int mtrl_choice_chip_ripple_color = 2131100473;

  public static final int mtrl_choice_chip_text_color = 2131100474;

  public static final int mtrl_error = 2131100475;

  public static final int mtrl_fab_bg_color_selector = 2131100476;

  public static final int mtrl_fab_icon_text_color_selector = 2131100477;

  public static final int mtrl_fab_ripple_color = 2131100478;

  public static final int mtrl_filled_background_color = 2131100479;

  public static final int mtrl_filled_icon_tint = 2131100480;

  public static final int mtrl_filled_stroke_color = 2131100481;

  public static final int mtrl_indicator_text_color = 2131100482;

  public static final int mtrl_navigation_bar_colored_item_tint = 2131100483;

  public static final int mtrl_navigation_bar_colored_ripple_color = 2131100484;

  public static final int mtrl_navigation_bar_item_tint = 2131100485;

  public static final int mtrl_navigation_bar_ripple_color = 2131100486;

  public static final int mtrl_navigation_item_background_color = 2131100487;

  public static final int mtrl_navigation_item_icon_tint = 2131100488;

  public static final int mtrl_navigation_item_text_color = 2131100489;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100490;

  public static final int mtrl_on_surface_ripple_color = 2131100491;

  public static final int mtrl_outlined_icon_tint = 2131100492;

  public static final int mtrl_outlined_stroke_color = 2131100493;

  public static final int mtrl_popupmenu_overlay_color = 2131100494;

  public static final int mtrl_scrim_color = 2131100495;

  /**
   * 2131100496 to 2131100499 are skipped before the tabs fields, which continue without a gap to
   * 2131100510.
   */
  public static final int mtrl_tabs_colored_ripple_color = 2131100500;

  public static final int mtrl_tabs_icon_color_selector = 2131100501;

  public static final int mtrl_tabs_icon_color_selector_colored = 2131100502;

  public static final int mtrl_tabs_legacy_text_color_selector = 2131100503;

  public static final int mtrl_tabs_ripple_color = 2131100504;

  public static final int mtrl_text_btn_text_color_selector = 2131100505;

  public static final int mtrl_textinput_default_box_stroke_color = 2131100506;

  public static final int mtrl_textinput_disabled_color = 2131100507;

  public static final int mtrl_textinput_filled_box_default_background_color = 2131100508;

  public static final int mtrl_textinput_focused_box_stroke_color = 2131100509;

  public static final int mtrl_textinput_hovered_box_stroke_color = 2131100510;

  /**
   * 2131100511 sits between mtrl_textinput_hovered_box_stroke_color and this field and is held by
   * no field here.
   */
  public static final int notification_action_color_filter = 2131100512;

  public static final int notification_icon_bg_color = 2131100513;

  /**
   * The eight primary fields take consecutive values from 2131100539 to 2131100546.
   */
  public static final int primary_dark_material_dark = 2131100539;

  public static final int primary_dark_material_light = 2131100540;

  public static final int primary_material_dark = 2131100541;

  public static final int primary_material_light = 2131100542;

  public static final int primary_text_default_material_dark = 2131100543;

  public static final int primary_text_default_material_light = 2131100544;

  public static final int primary_text_disabled_material_dark = 2131100545;

  public static final int primary_text_disabled_material_light = 2131100546;

  public static final int ripple_material_dark = 2131100559;

  public static final int ripple_material_light = 2131100560;

  public static final int secondary_text_default_material_dark = 2131100561;

  public static final int secondary_text_default_material_light = 2131100562;

  public static final int secondary_text_disabled_material_dark = 2131100563;

  public static final int secondary_text_disabled_material_light = 2131100564;

  /**
   * The six switch_thumb fields take 2131100584 to 2131100589, alternating dark and light.
   */
  public static final int switch_thumb_disabled_material_dark = 2131100584;

  public static final int switch_thumb_disabled_material_light = 2131100585;

  public static final int switch_thumb_material_dark = 2131100586;

  public static final int switch_thumb_material_light = 2131100587;

  public static final int switch_thumb_normal_material_dark = 2131100588;

  public static final int switch_thumb_normal_material_light = 2131100589;

  public static final int tooltip_background_dark = 2131100601;

  public static final int tooltip_background_light = 2131100602;

  /**
   * Unlike the fields above, these seven are blank finals assigned in the static block, so they
   * are not constant variables. Other classes read them at run time and see a changed value
   * without recompiling. Reading any of them first triggers initialisation of this class.
   */
  public static final int _xpopup_content_color;

  public static final int _xpopup_dark_color;

  public static final int _xpopup_light_color;

  public static final int _xpopup_list_dark_divider;

  public static final int _xpopup_list_divider;

  public static final int _xpopup_title_color;

  public static final int _xpopup_white_color;

  static {
    // Each blank final must be assigned exactly once before the block ends or compilation fails.
    // The values rise by one in declaration order and all fall below the lowest inline value,
    // 2131099657.
    _xpopup_content_color = 2131099650;
    _xpopup_dark_color = 2131099651;
    _xpopup_light_color = 2131099652;
    _xpopup_list_dark_divider = 2131099653;
    _xpopup_list_divider = 2131099654;
    _xpopup_title_color = 2131099655;
    _xpopup_white_color = 2131099656;
  }
}
