/*
 * Holds integer color identifiers as compile-time constants, one per named color, with nothing
 * here that reads, computes or changes them. Names ending in _dark and _light come in pairs whose
 * values sit next to each other, and numbered families such as material_grey_*,
 * shade_black_alpha_* and vote_detail_* are grouped the same way. Every value is distinct, so each
 * constant can serve as a key for one color without colliding with another entry here.
 */
package unnamed;

/**
 * Declared final, and every member is a static final int, so callers only read fields through the
 * class name and nothing can subclass it to add or override entries.
 */
public final class ColorResources {
    /**
     * These fields are primitive constants set from literals, so Java copies their values into any
     * class that uses them when that class is compiled; changing a number here takes effect in a
     * caller only after the caller is recompiled as well.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099657;
    public static final int abc_background_cache_hint_selector_material_light = 2131099658;
    public static final int abc_btn_colored_borderless_text_material = 2131099659;
    public static final int abc_btn_colored_text_material = 2131099660;
    public static final int abc_color_highlight_material = 2131099661;
    public static final int abc_decor_view_status_guard = 2131099662;
    public static final int abc_decor_view_status_guard_light = 2131099663;
    /**
     * The hint, text and disabled-text entries that follow come as _dark/_light pairs with
     * consecutive values, for example 2131099664 and 2131099665; code picking between two variants
     * can rely on both names existing but should not rely on the numeric step between them.
     */
    public static final int abc_hint_foreground_material_dark = 2131099664;
    public static final int abc_hint_foreground_material_light = 2131099665;
    public static final int abc_primary_text_disable_only_material_dark = 2131099666;
    public static final int abc_primary_text_disable_only_material_light = 2131099667;
    public static final int abc_primary_text_material_dark = 2131099668;
    public static final int abc_primary_text_material_light = 2131099669;
    /**
     * The search_url_text family has a base entry followed by normal, pressed and selected
     * variants, numbered 2131099670 through 2131099673 in that order.
     */
    public static final int abc_search_url_text = 2131099670;
    public static final int abc_search_url_text_normal = 2131099671;
    public static final int abc_search_url_text_pressed = 2131099672;
    public static final int abc_search_url_text_selected = 2131099673;
    public static final int abc_secondary_text_material_dark = 2131099674;
    public static final int abc_secondary_text_material_light = 2131099675;
    public static final int abc_tint_btn_checkable = 2131099676;
    public static final int abc_tint_default = 2131099677;
    public static final int abc_tint_edittext = 2131099678;
    public static final int abc_tint_seek_thumb = 2131099679;
    public static final int abc_tint_spinner = 2131099680;
    public static final int abc_tint_switch_track = 2131099681;
    /**
     * Values are not contiguous: after 2131099681 the next one is 2131099683, and gaps like this
     * recur through the list, so no code should derive one identifier by adding an offset to
     * another.
     */
    public static final int accent_material_dark = 2131099683;
    public static final int accent_material_light = 2131099684;
    public static final int alpha_blue = 2131099686;
    public static final int androidx_core_ripple_material_light = 2131099688;
    public static final int androidx_core_secondary_text_default_material_light = 2131099689;
    public static final int background_floating_material_dark = 2131099692;
    public static final int background_floating_material_light = 2131099693;
    public static final int background_material_dark = 2131099694;
    public static final int background_material_light = 2131099695;
    public static final int black = 2131099701;
    public static final int blue = 2131099703;
    public static final int brick_red = 2131099706;
    public static final int bright_foreground_disabled_material_dark = 2131099707;
    public static final int bright_foreground_disabled_material_light = 2131099708;
    public static final int bright_foreground_inverse_material_dark = 2131099709;
    public static final int bright_foreground_inverse_material_light = 2131099710;
    public static final int bright_foreground_material_dark = 2131099711;
    public static final int bright_foreground_material_light = 2131099712;
    public static final int button_material_dark = 2131099722;
    public static final int button_material_light = 2131099723;
    public static final int call_notification_answer_color = 2131099724;
    public static final int call_notification_decline_color = 2131099725;
    /**
     * The color_* entries name colors by role (background, surface, header, primary) rather than
     * by hue, while later entries such as blue, orange and light_gray name them by hue.
     */
    public static final int color_background = 2131099732;
    public static final int color_custom_gray_background = 2131099735;
    public static final int color_custom_gray_dialog_background = 2131099736;
    public static final int color_custom_gray_surface = 2131099737;
    public static final int color_gray_surface = 2131099738;
    public static final int color_keyboard_gray_background = 2131099739;
    public static final int color_on_background = 2131099740;
    public static final int color_on_header = 2131099741;
    public static final int color_on_header_background = 2131099742;
    public static final int color_on_surface = 2131099743;
    public static final int color_on_surface_gray9 = 2131099744;
    public static final int color_primary = 2131099745;
    public static final int color_search_input_gray = 2131099746;
    public static final int color_surface = 2131099747;
    public static final int custom_gray = 2131099761;
    public static final int daily_flag_green = 2131099762;
    public static final int daily_flag_orange = 2131099763;
    public static final int dark_blue = 2131099764;
    public static final int decoration_black = 2131099765;
    public static final int decoration_blue = 2131099766;
    /**
     * The decoration_* set covers six hues with consecutive values, 2131099765 through 2131099770,
     * in the same alphabetical order as their names.
     */
    public static final int decoration_green = 2131099767;
    public static final int decoration_orange = 2131099768;
    public static final int decoration_red = 2131099769;
    public static final int decoration_yellow = 2131099770;
    public static final int dept_list_background = 2131099775;
    public static final int dialog_background = 2131099814;
    public static final int dim_foreground_disabled_material_dark = 2131099815;
    public static final int dim_foreground_disabled_material_light = 2131099816;
    public static final int dim_foreground_material_dark = 2131099817;
    public static final int dim_foreground_material_light = 2131099818;
    public static final int divider_color = 2131099819;
    public static final int error_color_material_dark = 2131099822;
    public static final int error_color_material_light = 2131099823;
    public static final int event_green = 2131099825;
    public static final int event_orange = 2131099826;
    public static final int event_red = 2131099827;
    public static final int foreground_material_dark = 2131099836;
    public static final int foreground_material_light = 2131099837;
    public static final int gray = 2131099838;
    public static final int header_background = 2131099847;
    public static final int highlighted_text_material_dark = 2131099848;
    public static final int highlighted_text_material_light = 2131099849;
    public static final int kaomojiitem_text_color = 2131099854;
    public static final int light_blue = 2131099857;
    public static final int light_gray = 2131099862;
    public static final int light_gray_2 = 2131099863;
    public static final int light_red = 2131099864;
    /**
     * The material_* entries jump from 2131099864 to 2131100283, the largest gap in the list;
     * their suffix numbers (800, 900, 950 and so on) are part of the names only and bear no
     * arithmetic relation to the values.
     */
    public static final int material_blue_grey_800 = 2131100283;
    public static final int material_blue_grey_900 = 2131100284;
    public static final int material_blue_grey_950 = 2131100285;
    public static final int material_deep_teal_200 = 2131100287;
    public static final int material_deep_teal_500 = 2131100288;
    public static final int material_grey_100 = 2131100355;
    public static final int material_grey_300 = 2131100356;
    public static final int material_grey_50 = 2131100357;
    public static final int material_grey_600 = 2131100358;
    public static final int material_grey_800 = 2131100359;
    public static final int material_grey_850 = 2131100360;
    public static final int material_grey_900 = 2131100361;
    public static final int mid_gray = 2131100447;
    public static final int notification_action_color_filter = 2131100512;
    public static final int notification_icon_bg_color = 2131100513;
    public static final int num_keyboard_bg = 2131100515;
    public static final int num_keyboard_pressed_bg = 2131100516;
    public static final int orange = 2131100517;
    public static final int other_recorder_blue = 2131100520;
    public static final int other_recorder_gray = 2131100521;
    public static final int other_recorder_green = 2131100522;
    public static final int other_recorder_orange = 2131100523;
    public static final int press_blue = 2131100538;
    public static final int primary_dark_material_dark = 2131100539;
    public static final int primary_dark_material_light = 2131100540;
    public static final int primary_material_dark = 2131100541;
    public static final int primary_material_light = 2131100542;
    public static final int primary_text_default_material_dark = 2131100543;
    public static final int primary_text_default_material_light = 2131100544;
    public static final int primary_text_disabled_material_dark = 2131100545;
    public static final int primary_text_disabled_material_light = 2131100546;
    public static final int ptt_event = 2131100550;
    public static final int ripple_material_dark = 2131100559;
    public static final int ripple_material_light = 2131100560;
    public static final int secondary_text_default_material_dark = 2131100561;
    public static final int secondary_text_default_material_light = 2131100562;
    public static final int secondary_text_disabled_material_dark = 2131100563;
    public static final int secondary_text_disabled_material_light = 2131100564;
    public static final int section_background = 2131100565;
    public static final int section_event_today_blue = 2131100566;
    /**
     * shade_black_alpha has an unsuffixed entry plus _20, _40, _48, _60 and _80 variants, and
     * shade_white_alpha has an unsuffixed entry plus _80; each is a separate constant and there is
     * no lookup from a suffix number to a field.
     */
    public static final int shade_black_alpha = 2131100567;
    public static final int shade_black_alpha_20 = 2131100568;
    public static final int shade_black_alpha_40 = 2131100569;
    public static final int shade_black_alpha_48 = 2131100570;
    public static final int shade_black_alpha_60 = 2131100571;
    public static final int shade_black_alpha_80 = 2131100572;
    public static final int shade_white_alpha = 2131100573;
    public static final int shade_white_alpha_80 = 2131100574;
    public static final int stroke_btn = 2131100579;
    public static final int switch_thumb_disabled_material_dark = 2131100584;
    public static final int switch_thumb_disabled_material_light = 2131100585;
    public static final int switch_thumb_material_dark = 2131100586;
    public static final int switch_thumb_material_light = 2131100587;
    public static final int switch_thumb_normal_material_dark = 2131100588;
    public static final int switch_thumb_normal_material_light = 2131100589;
    public static final int tooltip_background_dark = 2131100601;
    public static final int tooltip_background_light = 2131100602;
    public static final int translation_result_blue = 2131100603;
    /**
     * vote_detail_1 to vote_detail_5 have consecutive values from 2131100634 to 2131100638; code
     * mapping an index to one of them has to go through the names, since nothing here guarantees
     * the step stays one.
     */
    public static final int vote_detail_1 = 2131100634;
    public static final int vote_detail_2 = 2131100635;
    public static final int vote_detail_3 = 2131100636;
    public static final int vote_detail_4 = 2131100637;
    public static final int vote_detail_5 = 2131100638;
    public static final int white = 2131100639;
    public static final int wow_tab_selector = 2131100641;
    /**
     * Java identifiers cannot start with a digit, so these two names carry a leading underscore;
     * their values are the lowest in the class, 2131099648 and 2131099649, although they are
     * declared near the end.
     */
    public static final int _2ed_gray = 2131099648;
    public static final int _3th_gray = 2131099649;
    /**
     * red is declared last but its value, 2131100557, falls between ptt_event and
     * ripple_material_dark, so the declaration order here does not follow numeric order.
     */
    public static final int red = 2131100557;
}
