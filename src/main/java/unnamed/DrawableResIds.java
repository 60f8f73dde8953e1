/*
 * Holds a fixed table of 871 named int constants and nothing else: there are no methods, no
 * instance state and no run-time logic, so the values exist only to be read by other code. The
 * values are distinct and climb strictly from 2131230762 to 2131232244 as the names go down in
 * character-code order. They are not contiguous: the 1483 numbers in that span include 612 that no
 * name here takes. Because each field is a static final int set from a literal, the Java compiler
 * copies the number into any class that reads it, so a changed value reaches those callers only
 * after they are recompiled.
 */
package unnamed;

/**
 * Declared final with no explicit constructor, so it cannot be subclassed but still gets the
 * implicit public no-argument constructor; an instance holds no fields of its own, and reads go
 * through the class name. Each field is a constant variable, so a read from another class compiles
 * to the literal itself and does not cause this class to be initialized. Because the values are
 * distinct, any group of these names can serve as case labels in one switch statement; two names
 * sharing a value would make such a switch fail to compile with a duplicate label.
 */
public final class DrawableResIds {
  /**
   * Lowest value in the table. From here through abc_vector_test the values run without a break:
   * 79 names cover 2131230762 to 2131230840, a difference of 78. Within this run a neighbour's
   * value is exactly one more or one less, and that stops holding at the first skipped number
   * further down.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230762;
  
  public static final int abc_action_bar_item_background_material = 2131230763;
  
  public static final int abc_btn_borderless_material = 2131230764;
  
  public static final int abc_btn_check_material = 2131230765;
  
  public static final int abc_btn_check_material_anim = 2131230766;
  
  /**
   * The digits at the end of a name do not enter the value: the _000 and _015 forms sit just one
   * apart, at 2131230767 and 2131230768, because placement follows name order alone.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230767;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230768;
  
  public static final int abc_btn_colored_material = 2131230769;
  
  public static final int abc_btn_default_mtrl_shape = 2131230770;
  
  public static final int abc_btn_radio_material = 2131230771;
  
  public static final int abc_btn_radio_material_anim = 2131230772;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230773;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230774;
  
  /**
   * The same holds here: the _00001 and _00012 forms take the adjacent values 2131230775 and
   * 2131230776, not values eleven apart.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230775;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230776;
  
  public static final int abc_cab_background_internal_bg = 2131230777;
  
  public static final int abc_cab_background_top_material = 2131230778;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230779;
  
  public static final int abc_control_background_material = 2131230780;
  
  public static final int abc_dialog_material_background = 2131230781;
  
  public static final int abc_edit_text_material = 2131230782;
  
  public static final int abc_ic_ab_back_material = 2131230783;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230784;
  
  public static final int abc_ic_clear_material = 2131230785;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230786;
  
  public static final int abc_ic_go_search_api_material = 2131230787;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230788;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230789;
  
  public static final int abc_ic_menu_overflow_material = 2131230790;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230791;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230792;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230793;
  
  public static final int abc_ic_search_api_material = 2131230794;
  
  public static final int abc_ic_voice_search_api_material = 2131230795;
  
  public static final int abc_item_background_holo_dark = 2131230796;
  
  public static final int abc_item_background_holo_light = 2131230797;
  
  public static final int abc_list_divider_material = 2131230798;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230799;
  
  public static final int abc_list_focused_holo = 2131230800;
  
  public static final int abc_list_longpressed_holo = 2131230801;
  
  public static final int abc_list_pressed_holo_dark = 2131230802;
  
  public static final int abc_list_pressed_holo_light = 2131230803;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230804;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230805;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230806;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230807;
  
  public static final int abc_list_selector_holo_dark = 2131230808;
  
  public static final int abc_list_selector_holo_light = 2131230809;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230810;
  
  public static final int abc_popup_background_mtrl_mult = 2131230811;
  
  public static final int abc_ratingbar_indicator_material = 2131230812;
  
  public static final int abc_ratingbar_material = 2131230813;
  
  public static final int abc_ratingbar_small_material = 2131230814;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230815;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230816;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230817;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230818;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230819;
  
  public static final int abc_seekbar_thumb_material = 2131230820;
  
  public static final int abc_seekbar_tick_mark_material = 2131230821;
  
  public static final int abc_seekbar_track_material = 2131230822;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230823;
  
  public static final int abc_spinner_textfield_background_material = 2131230824;
  
  public static final int abc_star_black_48dp = 2131230825;
  
  public static final int abc_star_half_black_48dp = 2131230826;
  
  public static final int abc_switch_thumb_material = 2131230827;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230828;
  
  public static final int abc_tab_indicator_material = 2131230829;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230830;
  
  public static final int abc_text_cursor_material = 2131230831;
  
  public static final int abc_text_select_handle_left_mtrl = 2131230832;
  
  public static final int abc_text_select_handle_middle_mtrl = 2131230833;
  
  public static final int abc_text_select_handle_right_mtrl = 2131230834;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230835;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230836;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230837;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230838;
  
  public static final int abc_textfield_search_material = 2131230839;
  
  /**
   * Last name of the first unbroken run. It ends at 2131230840, and the next value is not
   * 2131230841.
   */
  public static final int abc_vector_test = 2131230840;
  
  /**
   * First break in the sequence: no name here takes 2131230841 through 2131230850, which is ten
   * numbers, so avd_hide_password jumps to 2131230851. Code that gets a value by counting names
   * from the first constant, or gets a position by subtracting 2131230762, gives wrong answers
   * from this point on.
   */
  public static final int avd_hide_password = 2131230851;
  
  public static final int avd_show_password = 2131230852;
  
  /**
   * Four numbers, 2131230853 to 2131230856, are skipped after avd_show_password at 2131230852.
   */
  public static final int bg_emoji_button = 2131230857;
  
  /**
   * Nine numbers, 2131230858 to 2131230866, lie between bg_emoji_button and this name.
   */
  public static final int btn_blue_selector = 2131230867;
  
  /**
   * A single skipped number, 2131230868, separates this name from btn_blue_selector at 2131230867.
   * The four checkbox names then run unbroken to 2131230872.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230869;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230870;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230871;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230872;
  
  /**
   * Four numbers, 2131230873 to 2131230876, are skipped after the checkbox names end. The four
   * radio names that follow take 2131230877 to 2131230880.
   */
  public static final int btn_radio_off_mtrl = 2131230877;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230878;
  
  public static final int btn_radio_on_mtrl = 2131230879;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230880;
  
  /**
   * Eighteen numbers, 2131230881 to 2131230898, are passed over before this name. From here the 31
   * chat_icon and chat_media names run without a break to 2131230929, so chat_media_bg_selector
   * equals 2131230899 + 30.
   */
  public static final int chat_icon_call = 2131230899;
  
  public static final int chat_icon_call_p = 2131230900;
  
  public static final int chat_icon_call_selector = 2131230901;
  
  public static final int chat_icon_draw = 2131230902;
  
  public static final int chat_icon_draw_p = 2131230903;
  
  public static final int chat_icon_google = 2131230904;
  
  public static final int chat_icon_google_p = 2131230905;
  
  /**
   * Names compare one character at a time: chat_icon_google_p at 2131230905 comes before
   * chat_icon_google_service_selector at 2131230906 because, after the shared "chat_icon_google_",
   * 'p' sorts below 's'.
   */
  public static final int chat_icon_google_service_selector = 2131230906;
  
  public static final int chat_icon_location = 2131230907;
  
  public static final int chat_icon_location_p = 2131230908;
  
  public static final int chat_icon_location_selector = 2131230909;
  
  public static final int chat_icon_multi_link = 2131230910;
  
  public static final int chat_icon_multi_link_p = 2131230911;
  
  /**
   * This name follows chat_icon_multi_link_p even though it reads as the same word. After the
   * shared "chat_icon_multi" the next characters are '_' (code 95) and 'l' (code 108), and the
   * lower code sorts first, which gives 2131230911 and then 2131230912.
   */
  public static final int chat_icon_multilink_selector = 2131230912;
  
  public static final int chat_icon_photo = 2131230913;
  
  /**
   * Because 'e' sorts below 'p', this name takes 2131230914, between chat_icon_photo at 2131230913
   * and chat_icon_photo_p at 2131230915. A base name and its _p form are therefore not always
   * adjacent in value.
   */
  public static final int chat_icon_photo_edit_selector = 2131230914;
  
  public static final int chat_icon_photo_p = 2131230915;
  
  public static final int chat_icon_photo_selector = 2131230916;
  
  public static final int chat_icon_send = 2131230917;
  
  public static final int chat_icon_send_p = 2131230918;
  
  public static final int chat_icon_sendfile_selector = 2131230919;
  
  public static final int chat_icon_video = 2131230920;
  
  public static final int chat_icon_video_p = 2131230921;
  
  public static final int chat_icon_video_selector = 2131230922;
  
  public static final int chat_icon_videochat = 2131230923;
  
  public static final int chat_icon_videochat_p = 2131230924;
  
  public static final int chat_icon_videochat_selector = 2131230925;
  
  public static final int chat_icon_voice = 2131230926;
  
  public static final int chat_icon_voice_p = 2131230927;
  
  public static final int chat_icon_voice_selector = 2131230928;
  
  public static final int chat_media_bg_selector = 2131230929;
  
  /**
   * Eleven numbers, 2131230930 to 2131230940, are skipped before this name. The 19 names starting
   * here run without a break to 2131230959.
   */
  public static final int common_full_open_on_phone = 2131230941;
  
  public static final int common_google_signin_btn_icon_dark = 2131230942;
  
  public static final int common_google_signin_btn_icon_dark_focused = 2131230943;
  
  public static final int common_google_signin_btn_icon_dark_normal = 2131230944;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230945;
  
  public static final int common_google_signin_btn_icon_disabled = 2131230946;
  
  public static final int common_google_signin_btn_icon_light = 2131230947;
  
  public static final int common_google_signin_btn_icon_light_focused = 2131230948;
  
  public static final int common_google_signin_btn_icon_light_normal = 2131230949;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 2131230950;
  
  public static final int common_google_signin_btn_text_dark = 2131230951;
  
  public static final int common_google_signin_btn_text_dark_focused = 2131230952;
  
  public static final int common_google_signin_btn_text_dark_normal = 2131230953;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 2131230954;
  
  public static final int common_google_signin_btn_text_disabled = 2131230955;
  
  public static final int common_google_signin_btn_text_light = 2131230956;
  
  public static final int common_google_signin_btn_text_light_focused = 2131230957;
  
  public static final int common_google_signin_btn_text_light_normal = 2131230958;
  
  public static final int common_google_signin_btn_text_light_normal_background = 2131230959;
  
  /**
   * Eighteen numbers, 2131230960 to 2131230977, lie between the last common_ name and this one.
   * The seven names from here through design_snackbar_background are consecutive, 2131230978 to
   * 2131230984.
   */
  public static final int default_stamp = 2131230978;
  
  public static final int default_stamp_on = 2131230979;
  
  public static final int design_fab_background = 2131230980;
  
  public static final int design_ic_visibility = 2131230981;
  
  public static final int design_ic_visibility_off = 2131230982;
  
  public static final int design_password_eye = 2131230983;
  
  public static final int design_snackbar_background = 2131230984;
  
  /**
   * Widest break in the table: 87 numbers, 2131230985 to 2131231071, come between
   * design_snackbar_background at 2131230984 and this name.
   */
  public static final int expand_arrow = 2131231072;
  
  /**
   * Six numbers, 2131231073 to 2131231078, are skipped here.
   */
  public static final int googleg_disabled_color_18 = 2131231079;
  
  public static final int googleg_standard_color_18 = 2131231080;
  
  /**
   * Another six numbers, 2131231081 to 2131231086, are skipped before this name. The six ic_call_
   * names then take 2131231087 to 2131231092.
   */
  public static final int ic_call_answer = 2131231087;
  
  public static final int ic_call_answer_low = 2131231088;
  
  public static final int ic_call_answer_video = 2131231089;
  
  public static final int ic_call_answer_video_low = 2131231090;
  
  public static final int ic_call_decline = 2131231091;
  
  public static final int ic_call_decline_low = 2131231092;
  
  /**
   * One number, 2131231093, is skipped after ic_call_decline_low at 2131231092.
   */
  public static final int ic_clock_black_24dp = 2131231094;
  
  public static final int ic_keyboard_black_24dp = 2131231095;
  
  /**
   * Four numbers, 2131231096 to 2131231099, are skipped before the four ic_mtrl_ names, which take
   * 2131231100 to 2131231103.
   */
  public static final int ic_mtrl_checked_circle = 2131231100;
  
  public static final int ic_mtrl_chip_checked_black = 2131231101;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231102;
  
  public static final int ic_mtrl_chip_close_circle = 2131231103;
  
  /**
   * Two numbers, 2131231104 and 2131231105, are skipped. icon_108 comes before icon_14 because
   * names compare character by character rather than by the size of the number they spell: after
   * "icon_1", '0' sorts below '4'.
   */
  public static final int icon_108_logo = 2131231106;
  
  public static final int icon_14_prohibit = 2131231107;
  
  public static final int icon_14_search = 2131231108;
  
  /**
   * From here the 38 icon_16_ names through icon_16_up run without a break, covering 2131231109 to
   * 2131231146.
   */
  public static final int icon_16_address = 2131231109;
  
  public static final int icon_16_call = 2131231110;
  
  public static final int icon_16_close = 2131231111;
  
  public static final int icon_16_closewhite = 2131231112;
  
  /**
   * This name sorts after icon_16_closewhite because "cl" sorts below "co", so its value is
   * 2131231113, right after 2131231112.
   */
  public static final int icon_16_colse_white_stroke = 2131231113;
  
  public static final int icon_16_down = 2131231114;
  
  public static final int icon_16_down_light = 2131231115;
  
  public static final int icon_16_down_p = 2131231116;
  
  public static final int icon_16_down_selector = 2131231117;
  
  public static final int icon_16_failtosent = 2131231118;
  
  public static final int icon_16_freecall = 2131231119;
  
  public static final int icon_16_graypoint = 2131231120;
  
  public static final int icon_16_greenpoint = 2131231121;
  
  public static final int icon_16_message = 2131231122;
  
  public static final int icon_16_more = 2131231123;
  
  /**
   * icon_16_more_android and its _p form, at 2131231124 and 2131231125, come ahead of
   * icon_16_more_p at 2131231126, because 'a' sorts below 'p' at the first character where they
   * differ.
   */
  public static final int icon_16_more_android = 2131231124;
  
  public static final int icon_16_more_android_p = 2131231125;
  
  public static final int icon_16_more_p = 2131231126;
  
  public static final int icon_16_more_selector = 2131231127;
  
  public static final int icon_16_mute = 2131231128;
  
  public static final int icon_16_new_function = 2131231129;
  
  public static final int icon_16_replay = 2131231130;
  
  public static final int icon_16_replay_p = 2131231131;
  
  public static final int icon_16_sending = 2131231132;
  
  public static final int icon_16_session_expiration = 2131231133;
  
  public static final int icon_16_session_valid = 2131231134;
  
  public static final int icon_16_sort_blue = 2131231135;
  
  public static final int icon_16_sort_gray = 2131231136;
  
  public static final int icon_16_sticker_delete = 2131231137;
  
  public static final int icon_16_sticker_rotate = 2131231138;
  
  public static final int icon_16_stickontop = 2131231139;
  
  public static final int icon_16_triangle = 2131231140;
  
  /**
   * The five unread names take consecutive values, so within this run unread n equals 2131231141 +
   * (n − 1). For n = 3 that gives 2131231143, which matches the field. The formula holds only for
   * these five names.
   */
  public static final int icon_16_unread1 = 2131231141;
  
  public static final int icon_16_unread2 = 2131231142;
  
  public static final int icon_16_unread3 = 2131231143;
  
  public static final int icon_16_unread4 = 2131231144;
  
  public static final int icon_16_unread5 = 2131231145;
  
  public static final int icon_16_up = 2131231146;
  
  /**
   * One number, 2131231147, is skipped between icon_16_up and this name.
   */
  public static final int icon_16_up_light = 2131231148;
  
  public static final int icon_16_up_selector = 2131231149;
  
  public static final int icon_16_video_call = 2131231150;
  
  /**
   * The 30 icon_20_ names from here run unbroken from 2131231151 to 2131231180.
   */
  public static final int icon_20_audio = 2131231151;
  
  public static final int icon_20_csv = 2131231152;
  
  public static final int icon_20_fail = 2131231153;
  
  public static final int icon_20_filter = 2131231154;
  
  public static final int icon_20_filter_p = 2131231155;
  
  public static final int icon_20_gif = 2131231156;
  
  public static final int icon_20_help = 2131231157;
  
  public static final int icon_20_like = 2131231158;
  
  /**
   * The trailing underscore makes this a separate identifier. It sorts after icon_20_like at
   * 2131231158 and before icon_20_like_selector at 2131231160, because a string that is a prefix
   * of another sorts first.
   */
  public static final int icon_20_like_ = 2131231159;
  
  public static final int icon_20_like_selector = 2131231160;
  
  public static final int icon_20_loading = 2131231161;
  
  /**
   * This name takes 2131231162, ahead of icon_20_loading_login at 2131231163, because '2' (code
   * 50) sorts below 'l' (code 108).
   */
  public static final int icon_20_loading_2_repeat = 2131231162;
  
  public static final int icon_20_loading_login = 2131231163;
  
  public static final int icon_20_loading_login_repeat = 2131231164;
  
  public static final int icon_20_location = 2131231165;
  
  public static final int icon_20_open_wpsfile = 2131231166;
  
  public static final int icon_20_other = 2131231167;
  
  public static final int icon_20_pdf = 2131231168;
  
  public static final int icon_20_ppt = 2131231169;
  
  public static final int icon_20_search = 2131231170;
  
  public static final int icon_20_selected = 2131231171;
  
  public static final int icon_20_simple_list = 2131231172;
  
  public static final int icon_20_txt = 2131231173;
  
  public static final int icon_20_unselected = 2131231174;
  
  public static final int icon_20_upload_cloud_storage = 2131231175;
  
  public static final int icon_20_uploading = 2131231176;
  
  public static final int icon_20_whole_list = 2131231177;
  
  public static final int icon_20_word = 2131231178;
  
  public static final int icon_20_xls = 2131231179;
  
  public static final int icon_20_zip = 2131231180;
  
  public static final int icon_22_add = 2131231181;
  
  public static final int icon_22_cancel = 2131231182;
  
  public static final int icon_22_cannot_select = 2131231183;
  
  /**
   * One number, 2131231184, is skipped after icon_22_cannot_select at 2131231183. The names from
   * here through icon_22_up_blue are consecutive, 2131231185 to 2131231194.
   */
  public static final int icon_22_down_blue = 2131231185;
  
  public static final int icon_22_googledrive = 2131231186;
  
  public static final int icon_22_multi_select_selector = 2131231187;
  
  public static final int icon_22_select_pic_selector = 2131231188;
  
  public static final int icon_22_select_selector = 2131231189;
  
  public static final int icon_22_selected = 2131231190;
  
  /**
   * icon_22_selected01 at 2131231191 follows icon_22_selected at 2131231190 because the shorter
   * prefix sorts first. It precedes icon_22_unselect because 's' sorts below 'u'.
   */
  public static final int icon_22_selected01 = 2131231191;
  
  public static final int icon_22_unselect = 2131231192;
  
  public static final int icon_22_unselected_pic = 2131231193;
  
  public static final int icon_22_up_blue = 2131231194;
  
  public static final int icon_24_ai = 2131231195;
  
  public static final int icon_24_appointment = 2131231196;
  
  public static final int icon_24_audio_play = 2131231197;
  
  /**
   * One number, 2131231198, is skipped between icon_24_audio_play and this name, so that pair is
   * two apart rather than adjacent.
   */
  public static final int icon_24_audio_play_white = 2131231199;
  
  /**
   * icon_24_audio_playing1 follows icon_24_audio_play_white because, after "icon_24_audio_play",
   * '_' (code 95) sorts below 'i' (code 105).
   */
  public static final int icon_24_audio_playing1 = 2131231200;
  
  public static final int icon_24_audio_playing2 = 2131231201;
  
  public static final int icon_24_audio_playing3 = 2131231202;
  
  public static final int icon_24_audio_playing4 = 2131231203;
  
  public static final int icon_24_audio_playing_white1 = 2131231204;
  
  public static final int icon_24_audio_playing_white2 = 2131231205;
  
  public static final int icon_24_audio_playing_white3 = 2131231206;
  
  public static final int icon_24_audio_playing_white4 = 2131231207;
  
  public static final int icon_24_audio_stop = 2131231208;
  
  /**
   * One number, 2131231209, is skipped after icon_24_audio_stop at 2131231208. From here the 38
   * names through icon_24_vote run without a break to 2131231247.
   */
  public static final int icon_24_avatar = 2131231210;
  
  public static final int icon_24_call = 2131231211;
  
  public static final int icon_24_call_white = 2131231212;
  
  public static final int icon_24_chat = 2131231213;
  
  public static final int icon_24_chat_p = 2131231214;
  
  public static final int icon_24_delete = 2131231215;
  
  public static final int icon_24_delete_gray = 2131231216;
  
  public static final int icon_24_delete_p = 2131231217;
  
  public static final int icon_24_diviceid = 2131231218;
  
  public static final int icon_24_edit = 2131231219;
  
  public static final int icon_24_emoji_list = 2131231220;
  
  public static final int icon_24_fail = 2131231221;
  
  public static final int icon_24_faq = 2131231222;
  
  public static final int icon_24_forgetpassword = 2131231223;
  
  public static final int icon_24_loading = 2131231224;
  
  /**
   * Within this run loading_n equals 2131231224 + n for n from 1 to 5. For example, loading_5
   * gives 2131231229. The unnumbered icon_24_loading sits just below, at 2131231224.
   */
  public static final int icon_24_loading_1 = 2131231225;
  
  public static final int icon_24_loading_2 = 2131231226;
  
  public static final int icon_24_loading_3 = 2131231227;
  
  public static final int icon_24_loading_4 = 2131231228;
  
  public static final int icon_24_loading_5 = 2131231229;
  
  public static final int icon_24_location = 2131231230;
  
  public static final int icon_24_location_b = 2131231231;
  
  public static final int icon_24_number_btn_delete = 2131231232;
  
  public static final int icon_24_number_btn_delete_active = 2131231233;
  
  public static final int icon_24_pc = 2131231234;
  
  public static final int icon_24_retry = 2131231235;
  
  public static final int icon_24_scan = 2131231236;
  
  public static final int icon_24_scan_p = 2131231237;
  
  public static final int icon_24_selected = 2131231238;
  
  public static final int icon_24_selected_p = 2131231239;
  
  public static final int icon_24_service = 2131231240;
  
  public static final int icon_24_tolatest = 2131231241;
  
  public static final int icon_24_video = 2131231242;
  
  public static final int icon_24_video_blue = 2131231243;
  
  public static final int icon_24_video_green = 2131231244;
  
  public static final int icon_24_video_white = 2131231245;
  
  public static final int icon_24_voice_white = 2131231246;
  
  public static final int icon_24_vote = 2131231247;
  
  /**
   * The icon_26_ names mostly come as a base name and its _p form on adjacent values, with single
   * numbers skipped between some pairs. This pair takes 2131231248 and 2131231249, and 2131231250
   * is skipped before icon_26_associate.
   */
  public static final int icon_26_assignee = 2131231248;
  
  public static final int icon_26_assignee_p = 2131231249;
  
  public static final int icon_26_associate = 2131231251;
  
  public static final int icon_26_associate_p = 2131231252;
  
  public static final int icon_26_audio = 2131231254;
  
  public static final int icon_26_audio_p = 2131231255;
  
  public static final int icon_26_authority = 2131231257;
  
  public static final int icon_26_authority_p = 2131231258;
  
  /**
   * The confirm and deadline pairs take four values in a row, 2131231260 to 2131231263, with no
   * skipped number between them. The step from one pair to the next is therefore not fixed at
   * three.
   */
  public static final int icon_26_confirm = 2131231260;
  
  public static final int icon_26_confirm_p = 2131231261;
  
  public static final int icon_26_deadline = 2131231262;
  
  public static final int icon_26_deadline_p = 2131231263;
  
  /**
   * One number, 2131231264, is skipped before the description pair. Further single skips fall at
   * 2131231267, 2131231270 and 2131231273.
   */
  public static final int icon_26_description = 2131231265;
  
  public static final int icon_26_description_p = 2131231266;
  
  public static final int icon_26_file = 2131231268;
  
  public static final int icon_26_file_p = 2131231269;
  
  public static final int icon_26_location = 2131231271;
  
  public static final int icon_26_location_p = 2131231272;
  
  /**
   * The media and pic pairs sit back to back at 2131231274 to 2131231277, another place where no
   * number is skipped between pairs.
   */
  public static final int icon_26_media = 2131231274;
  
  public static final int icon_26_media_p = 2131231275;
  
  public static final int icon_26_pic = 2131231276;
  
  public static final int icon_26_pic_p = 2131231277;
  
  /**
   * One number, 2131231278, is skipped before the private pair. Further single skips fall at
   * 2131231281, 2131231284 and 2131231287.
   */
  public static final int icon_26_private = 2131231279;
  
  public static final int icon_26_private_p = 2131231280;
  
  public static final int icon_26_privilege = 2131231282;
  
  public static final int icon_26_privilege_p = 2131231283;
  
  public static final int icon_26_shebei = 2131231285;
  
  public static final int icon_26_shebei_p = 2131231286;
  
  /**
   * The status and task_status_new pairs run together from 2131231288 to 2131231291.
   */
  public static final int icon_26_status = 2131231288;
  
  public static final int icon_26_status_p = 2131231289;
  
  public static final int icon_26_task_status_new = 2131231290;
  
  public static final int icon_26_task_status_new_p = 2131231291;
  
  /**
   * One number, 2131231292, is skipped here. The template and time pairs then run together from
   * 2131231293 to 2131231296.
   */
  public static final int icon_26_template = 2131231293;
  
  public static final int icon_26_template_p = 2131231294;
  
  public static final int icon_26_time = 2131231295;
  
  public static final int icon_26_time_p = 2131231296;
  
  /**
   * One number, 2131231297, is skipped before the video pair, and one more, 2131231300, follows
   * it. Across the icon_26_ names that makes 15 skipped numbers in all.
   */
  public static final int icon_26_video = 2131231298;
  
  public static final int icon_26_video_p = 2131231299;
  
  /**
   * From here the 109 icon_28_ names run without a break, from 2131231301 to 2131231409.
   */
  public static final int icon_28_addpic = 2131231301;
  
  public static final int icon_28_addpic_selector = 2131231302;
  
  public static final int icon_28_avatar = 2131231303;
  
  public static final int icon_28_backward = 2131231304;
  
  public static final int icon_28_backward_d = 2131231305;
  
  public static final int icon_28_calendar = 2131231306;
  
  public static final int icon_28_ccb = 2131231307;
  
  public static final int icon_28_chat_more = 2131231308;
  
  public static final int icon_28_chat_more_close = 2131231309;
  
  public static final int icon_28_chat_more_close_selector = 2131231310;
  
  /**
   * icon_28_chat_more_selector at 2131231311 follows icon_28_chat_more_close_selector at
   * 2131231310 because, after "icon_28_chat_more_", 'c' sorts below 's'.
   */
  public static final int icon_28_chat_more_selector = 2131231311;
  
  public static final int icon_28_close = 2131231312;
  
  public static final int icon_28_close_gray = 2131231313;
  
  public static final int icon_28_close_lightgray = 2131231314;
  
  public static final int icon_28_close_p = 2131231315;
  
  public static final int icon_28_colse_white_stroke = 2131231316;
  
  public static final int icon_28_comment_1 = 2131231317;
  
  public static final int icon_28_comment_1_p = 2131231318;
  
  public static final int icon_28_comment_1_selector = 2131231319;
  
  public static final int icon_28_common_expressions = 2131231320;
  
  public static final int icon_28_common_expressions_blue = 2131231321;
  
  public static final int icon_28_common_expressions_selector = 2131231322;
  
  public static final int icon_28_continue = 2131231323;
  
  public static final int icon_28_delete = 2131231324;
  
  public static final int icon_28_delete_p = 2131231325;
  
  public static final int icon_28_doodle = 2131231326;
  
  public static final int icon_28_doodle_cut = 2131231327;
  
  public static final int icon_28_doodle_cut_p = 2131231328;
  
  public static final int icon_28_doodle_filter = 2131231329;
  
  public static final int icon_28_doodle_filter_p = 2131231330;
  
  public static final int icon_28_doodle_forward = 2131231331;
  
  public static final int icon_28_doodle_p = 2131231332;
  
  public static final int icon_28_doodle_revoke = 2131231333;
  
  public static final int icon_28_doodle_revoke_p = 2131231334;
  
  public static final int icon_28_doodle_rotate = 2131231335;
  
  public static final int icon_28_doodle_rotate01 = 2131231336;
  
  public static final int icon_28_doodle_rotate01_p = 2131231337;
  
  public static final int icon_28_doodle_rotate02 = 2131231338;
  
  public static final int icon_28_doodle_rotate02_p = 2131231339;
  
  public static final int icon_28_doodle_rotate03 = 2131231340;
  
  public static final int icon_28_doodle_rotate03_p = 2131231341;
  
  /**
   * icon_28_doodle_rotate_p at 2131231342 comes after the numbered rotate forms, ending with
   * icon_28_doodle_rotate03_p at 2131231341, because digits sort below '_'.
   */
  public static final int icon_28_doodle_rotate_p = 2131231342;
  
  public static final int icon_28_doodle_stamp = 2131231343;
  
  public static final int icon_28_doodle_stamp_p = 2131231344;
  
  public static final int icon_28_doodle_text = 2131231345;
  
  public static final int icon_28_doodle_text_p = 2131231346;
  
  public static final int icon_28_edit = 2131231347;
  
  public static final int icon_28_editname = 2131231348;
  
  public static final int icon_28_emoji = 2131231349;
  
  public static final int icon_28_emoji1 = 2131231350;
  
  public static final int icon_28_emoji2 = 2131231351;
  
  public static final int icon_28_emoji_selector = 2131231352;
  
  public static final int icon_28_fail = 2131231353;
  
  public static final int icon_28_favor = 2131231354;
  
  public static final int icon_28_favor1 = 2131231355;
  
  public static final int icon_28_favor_blue = 2131231356;
  
  public static final int icon_28_favor_gray = 2131231357;
  
  public static final int icon_28_favor_p_selector = 2131231358;
  
  public static final int icon_28_favor_selector = 2131231359;
  
  public static final int icon_28_forward = 2131231360;
  
  public static final int icon_28_forward_d = 2131231361;
  
  public static final int icon_28_google = 2131231362;
  
  public static final int icon_28_invite_white = 2131231363;
  
  public static final int icon_28_keyboard = 2131231364;
  
  /**
   * The like_1 names take three consecutive values, 2131231365 to 2131231367: the base name, then
   * _p, then _selector.
   */
  public static final int icon_28_like_1 = 2131231365;
  
  public static final int icon_28_like_1_p = 2131231366;
  
  public static final int icon_28_like_1_selector = 2131231367;
  
  public static final int icon_28_minus = 2131231368;
  
  public static final int icon_28_mute = 2131231369;
  
  public static final int icon_28_mute_selector = 2131231370;
  
  /**
   * The three network names take 2131231371 to 2131231373, so network_n equals 2131231370 + n in
   * this run.
   */
  public static final int icon_28_network_1 = 2131231371;
  
  public static final int icon_28_network_2 = 2131231372;
  
  public static final int icon_28_network_3 = 2131231373;
  
  public static final int icon_28_pause = 2131231374;
  
  public static final int icon_28_pc = 2131231375;
  
  public static final int icon_28_play = 2131231376;
  
  public static final int icon_28_playvideo = 2131231377;
  
  public static final int icon_28_playvideo_forbidden = 2131231378;
  
  public static final int icon_28_quick_reference_reply = 2131231379;
  
  public static final int icon_28_readlater_1 = 2131231380;
  
  public static final int icon_28_readlater_1_p = 2131231381;
  
  public static final int icon_28_readlater_1_selector = 2131231382;
  
  public static final int icon_28_share_1 = 2131231383;
  
  public static final int icon_28_share_1_p = 2131231384;
  
  /**
   * icon_28_share_1_select_selector at 2131231385 comes before icon_28_share_1_selector at
   * 2131231386. After "icon_28_share_1_select", '_' (code 95) sorts below 'o' (code 111).
   */
  public static final int icon_28_share_1_select_selector = 2131231385;
  
  public static final int icon_28_share_1_selector = 2131231386;
  
  public static final int icon_28_share_1_unselect = 2131231387;
  
  public static final int icon_28_slide_downward = 2131231388;
  
  public static final int icon_28_speaker = 2131231389;
  
  public static final int icon_28_stamp_arrow = 2131231390;
  
  public static final int icon_28_stamp_arrow_p = 2131231391;
  
  public static final int icon_28_stamp_circular = 2131231392;
  
  public static final int icon_28_stamp_circular_p = 2131231393;
  
  public static final int icon_28_stamp_line = 2131231394;
  
  public static final int icon_28_stamp_line_p = 2131231395;
  
  public static final int icon_28_stamp_rectangle = 2131231396;
  
  public static final int icon_28_stamp_rectangle_p = 2131231397;
  
  public static final int icon_28_success = 2131231398;
  
  public static final int icon_28_take_up = 2131231399;
  
  public static final int icon_28_task = 2131231400;
  
  public static final int icon_28_temporary_chat_link = 2131231401;
  
  public static final int icon_28_temporary_chat_list = 2131231402;
  
  public static final int icon_28_temporary_chat_p = 2131231403;
  
  public static final int icon_28_timeline = 2131231404;
  
  public static final int icon_28_to_do_list = 2131231405;
  
  public static final int icon_28_warning = 2131231406;
  
  public static final int icon_28_webpage = 2131231407;
  
  public static final int icon_28_yinliang = 2131231408;
  
  public static final int icon_28_zoom = 2131231409;
  
  /**
   * This name takes 2131231410, directly after icon_28_zoom at 2131231409. A change of name prefix
   * does not by itself cause a skipped number.
   */
  public static final int icon_30_popper = 2131231410;
  
  /**
   * From here the 68 icon_40_ names run without a break, from 2131231411 to 2131231478.
   */
  public static final int icon_40_album = 2131231411;
  
  public static final int icon_40_appointment = 2131231412;
  
  public static final int icon_40_automatic_reading_off = 2131231413;
  
  public static final int icon_40_automatic_reading_on = 2131231414;
  
  public static final int icon_40_avatar = 2131231415;
  
  /**
   * Within this run avatarN equals 2131231414 + N for N from 2 to 7. For example, avatar7 gives
   * 2131231421. icon_40_avatar_favor follows at 2131231422 because '7' sorts below '_'.
   */
  public static final int icon_40_avatar2 = 2131231416;
  
  public static final int icon_40_avatar3 = 2131231417;
  
  public static final int icon_40_avatar4 = 2131231418;
  
  public static final int icon_40_avatar5 = 2131231419;
  
  public static final int icon_40_avatar6 = 2131231420;
  
  public static final int icon_40_avatar7 = 2131231421;
  
  public static final int icon_40_avatar_favor = 2131231422;
  
  public static final int icon_40_bot = 2131231423;
  
  public static final int icon_40_camera = 2131231424;
  
  public static final int icon_40_chat_cancel = 2131231425;
  
  public static final int icon_40_chat_replay = 2131231426;
  
  public static final int icon_40_chat_send = 2131231427;
  
  public static final int icon_40_chat_stop = 2131231428;
  
  public static final int icon_40_copy = 2131231429;
  
  public static final int icon_40_dismiss = 2131231430;
  
  public static final int icon_40_doodle = 2131231431;
  
  public static final int icon_40_external_contacts = 2131231432;
  
  public static final int icon_40_file = 2131231433;
  
  public static final int icon_40_filter = 2131231434;
  
  public static final int icon_40_freecall = 2131231435;
  
  public static final int icon_40_gif = 2131231436;
  
  public static final int icon_40_googleservice = 2131231437;
  
  public static final int icon_40_groupfiles = 2131231438;
  
  public static final int icon_40_groups = 2131231439;
  
  public static final int icon_40_help = 2131231440;
  
  public static final int icon_40_history = 2131231441;
  
  public static final int icon_40_image = 2131231442;
  
  public static final int icon_40_image_placeholder = 2131231443;
  
  public static final int icon_40_image_placeholder_forbidden = 2131231444;
  
  public static final int icon_40_image_placeholder_forbidden_forward = 2131231445;
  
  public static final int icon_40_image_placeholder_forbidden_large = 2131231446;
  
  public static final int icon_40_invite = 2131231447;
  
  public static final int icon_40_keyreset = 2131231448;
  
  public static final int icon_40_loading = 2131231449;
  
  public static final int icon_40_loading_repeat = 2131231450;
  
  public static final int icon_40_location = 2131231451;
  
  public static final int icon_40_locationnow = 2131231452;
  
  public static final int icon_40_members = 2131231453;
  
  public static final int icon_40_note = 2131231454;
  
  public static final int icon_40_notice = 2131231455;
  
  public static final int icon_40_notice_tone = 2131231456;
  
  public static final int icon_40_noticeoff = 2131231457;
  
  public static final int icon_40_noticeon = 2131231458;
  
  public static final int icon_40_organization = 2131231459;
  
  public static final int icon_40_out = 2131231460;
  
  public static final int icon_40_rename = 2131231461;
  
  public static final int icon_40_search = 2131231462;
  
  public static final int icon_40_selectmem0 = 2131231463;
  
  public static final int icon_40_share = 2131231464;
  
  public static final int icon_40_share_contacts = 2131231465;
  
  public static final int icon_40_task = 2131231466;
  
  public static final int icon_40_translate_off = 2131231467;
  
  public static final int icon_40_translate_on = 2131231468;
  
  public static final int icon_40_under_analysis = 2131231469;
  
  public static final int icon_40_under_analysis_repeat = 2131231470;
  
  public static final int icon_40_video = 2131231471;
  
  public static final int icon_40_video_pause = 2131231472;
  
  public static final int icon_40_video_placeholder = 2131231473;
  
  public static final int icon_40_video_placeholder_forbidden = 2131231474;
  
  public static final int icon_40_video_play = 2131231475;
  
  public static final int icon_40_video_play_forbidden = 2131231476;
  
  public static final int icon_40_videocall = 2131231477;
  
  public static final int icon_40_voice = 2131231478;
  
  /**
   * From here to icon_90_teach, 121 names run unbroken from 2131231479 to 2131231599, across the
   * 44, 48, 50, 52, 64, 66 and 90 size prefixes.
   */
  public static final int icon_44_about = 2131231479;
  
  public static final int icon_44_add = 2131231480;
  
  public static final int icon_44_cache = 2131231481;
  
  public static final int icon_44_collection = 2131231482;
  
  public static final int icon_44_company = 2131231483;
  
  public static final int icon_44_help = 2131231484;
  
  public static final int icon_44_logout = 2131231485;
  
  public static final int icon_44_notification = 2131231486;
  
  public static final int icon_44_password = 2131231487;
  
  public static final int icon_44_pin = 2131231488;
  
  public static final int icon_44_profile = 2131231489;
  
  public static final int icon_44_rate = 2131231490;
  
  public static final int icon_44_security = 2131231491;
  
  public static final int icon_44_setting = 2131231492;
  
  public static final int icon_44_update_info = 2131231493;
  
  public static final int icon_48_account = 2131231494;
  
  public static final int icon_48_add = 2131231495;
  
  public static final int icon_48_add_p = 2131231496;
  
  public static final int icon_48_add_selector = 2131231497;
  
  public static final int icon_48_ai = 2131231498;
  
  public static final int icon_48_approval_cc_to_me = 2131231499;
  
  public static final int icon_48_approval_mine = 2131231500;
  
  public static final int icon_48_approval_new = 2131231501;
  
  public static final int icon_48_approval_sent_to_me = 2131231502;
  
  public static final int icon_48_audio = 2131231503;
  
  public static final int icon_48_bot = 2131231504;
  
  public static final int icon_48_calendar = 2131231505;
  
  public static final int icon_48_calendar_new = 2131231506;
  
  public static final int icon_48_cloud_search = 2131231507;
  
  public static final int icon_48_company = 2131231508;
  
  public static final int icon_48_csv = 2131231509;
  
  public static final int icon_48_daily = 2131231510;
  
  public static final int icon_48_daily_search = 2131231511;
  
  public static final int icon_48_default = 2131231512;
  
  public static final int icon_48_employee_services = 2131231513;
  
  public static final int icon_48_employee_services_admin = 2131231514;
  
  public static final int icon_48_external_contacts = 2131231515;
  
  public static final int icon_48_google_drive = 2131231516;
  
  public static final int icon_48_google_search = 2131231517;
  
  public static final int icon_48_group = 2131231518;
  
  public static final int icon_48_htm = 2131231519;
  
  public static final int icon_48_img = 2131231520;
  
  public static final int icon_48_kot = 2131231521;
  
  public static final int icon_48_link = 2131231522;
  
  public static final int icon_48_link_bg = 2131231523;
  
  public static final int icon_48_location = 2131231524;
  
  public static final int icon_48_more = 2131231525;
  
  public static final int icon_48_more_p = 2131231526;
  
  public static final int icon_48_more_selector = 2131231527;
  
  public static final int icon_48_mp3 = 2131231528;
  
  public static final int icon_48_mp4 = 2131231529;
  
  public static final int icon_48_myfavorite = 2131231530;
  
  public static final int icon_48_new_daily = 2131231531;
  
  public static final int icon_48_notice = 2131231532;
  
  public static final int icon_48_organization = 2131231533;
  
  public static final int icon_48_other = 2131231534;
  
  public static final int icon_48_pdf = 2131231535;
  
  public static final int icon_48_ppt = 2131231536;
  
  public static final int icon_48_readlater = 2131231537;
  
  public static final int icon_48_text = 2131231538;
  
  public static final int icon_48_thank_explain = 2131231539;
  
  public static final int icon_48_thank_point = 2131231540;
  
  public static final int icon_48_thank_statistics = 2131231541;
  
  public static final int icon_48_thanks = 2131231542;
  
  public static final int icon_48_word = 2131231543;
  
  public static final int icon_48_wps_calendar = 2131231544;
  
  public static final int icon_48_xls = 2131231545;
  
  public static final int icon_48_zip = 2131231546;
  
  public static final int icon_50_answer = 2131231547;
  
  public static final int icon_50_audio = 2131231548;
  
  public static final int icon_50_audio_gray = 2131231549;
  
  public static final int icon_50_audio_not_clickable = 2131231550;
  
  public static final int icon_50_calendar = 2131231551;
  
  public static final int icon_50_csv = 2131231552;
  
  public static final int icon_50_hang_up = 2131231553;
  
  public static final int icon_50_htm = 2131231554;
  
  public static final int icon_50_img = 2131231555;
  
  public static final int icon_50_location = 2131231556;
  
  public static final int icon_50_location_not_clickable = 2131231557;
  
  public static final int icon_50_mp3 = 2131231558;
  
  public static final int icon_50_mp4 = 2131231559;
  
  public static final int icon_50_mute = 2131231560;
  
  public static final int icon_50_mute_p = 2131231561;
  
  public static final int icon_50_other = 2131231562;
  
  public static final int icon_50_pause = 2131231563;
  
  public static final int icon_50_pdf = 2131231564;
  
  public static final int icon_50_playing = 2131231565;
  
  public static final int icon_50_ppt = 2131231566;
  
  public static final int icon_50_speaker = 2131231567;
  
  public static final int icon_50_speaker_disabled = 2131231568;
  
  public static final int icon_50_speaker_p = 2131231569;
  
  public static final int icon_50_switch_camera = 2131231570;
  
  public static final int icon_50_text = 2131231571;
  
  public static final int icon_50_video_pause = 2131231572;
  
  public static final int icon_50_video_playing = 2131231573;
  
  /**
   * The three numbered video_playing names take 2131231574 to 2131231576, right after the
   * unnumbered form at 2131231573.
   */
  public static final int icon_50_video_playing1 = 2131231574;
  
  public static final int icon_50_video_playing2 = 2131231575;
  
  public static final int icon_50_video_playing3 = 2131231576;
  
  public static final int icon_50_virtual_bg = 2131231577;
  
  public static final int icon_50_virtual_bg_p = 2131231578;
  
  public static final int icon_50_voice = 2131231579;
  
  public static final int icon_50_word = 2131231580;
  
  /**
   * The icon_50_wps_ names, 2131231581 to 2131231585, come before icon_50_xls at 2131231586
   * because 'w' sorts below 'x'.
   */
  public static final int icon_50_wps_pdf = 2131231581;
  
  public static final int icon_50_wps_ppt = 2131231582;
  
  public static final int icon_50_wps_text = 2131231583;
  
  public static final int icon_50_wps_word = 2131231584;
  
  public static final int icon_50_wps_xls = 2131231585;
  
  public static final int icon_50_xls = 2131231586;
  
  public static final int icon_50_zip = 2131231587;
  
  public static final int icon_52_close = 2131231588;
  
  public static final int icon_52_confirm = 2131231589;
  
  public static final int icon_52_more = 2131231590;
  
  public static final int icon_52_submission = 2131231591;
  
  public static final int icon_52_task = 2131231592;
  
  public static final int icon_52_timeline = 2131231593;
  
  public static final int icon_64_addpic = 2131231594;
  
  public static final int icon_64_addpic_p = 2131231595;
  
  public static final int icon_66_googledrive = 2131231596;
  
  public static final int icon_90_happy = 2131231597;
  
  public static final int icon_90_sad = 2131231598;
  
  public static final int icon_90_teach = 2131231599;
  
  /**
   * One number, 2131231600, is skipped after icon_90_teach at 2131231599. From here the names run
   * without a break to icon_navbar_setting at 2131231651.
   */
  public static final int icon_collection_file = 2131231601;
  
  public static final int icon_collection_image = 2131231602;
  
  public static final int icon_collection_location = 2131231603;
  
  public static final int icon_collection_video = 2131231604;
  
  public static final int icon_collection_voice = 2131231605;
  
  public static final int icon_external_card = 2131231606;
  
  public static final int icon_external_card_error = 2131231607;
  
  public static final int icon_file_search = 2131231608;
  
  public static final int icon_grabber = 2131231609;
  
  public static final int icon_grabber_bule = 2131231610;
  
  public static final int icon_jianbian = 2131231611;
  
  public static final int icon_login_ad_selector = 2131231612;
  
  public static final int icon_login_daccount_selector = 2131231613;
  
  public static final int icon_loginpc = 2131231614;
  
  public static final int icon_logo_blue = 2131231615;
  
  public static final int icon_logo_white = 2131231616;
  
  public static final int icon_navbar_add = 2131231617;
  
  public static final int icon_navbar_add_filter = 2131231618;
  
  public static final int icon_navbar_add_gray = 2131231619;
  
  public static final int icon_navbar_add_p = 2131231620;
  
  public static final int icon_navbar_add_selector = 2131231621;
  
  public static final int icon_navbar_back = 2131231622;
  
  public static final int icon_navbar_back_p = 2131231623;
  
  public static final int icon_navbar_back_selector = 2131231624;
  
  public static final int icon_navbar_call = 2131231625;
  
  public static final int icon_navbar_chat_selector = 2131231626;
  
  public static final int icon_navbar_close = 2131231627;
  
  public static final int icon_navbar_close_p = 2131231628;
  
  public static final int icon_navbar_close_selector = 2131231629;
  
  public static final int icon_navbar_filter = 2131231630;
  
  public static final int icon_navbar_more = 2131231631;
  
  public static final int icon_navbar_notification = 2131231632;
  
  public static final int icon_navbar_notification_p = 2131231633;
  
  public static final int icon_navbar_notification_selector = 2131231634;
  
  public static final int icon_navbar_order1 = 2131231635;
  
  public static final int icon_navbar_order1_selector = 2131231636;
  
  public static final int icon_navbar_order2 = 2131231637;
  
  public static final int icon_navbar_order2_selector = 2131231638;
  
  public static final int icon_navbar_order_edit = 2131231639;
  
  public static final int icon_navbar_order_new = 2131231640;
  
  public static final int icon_navbar_organization = 2131231641;
  
  public static final int icon_navbar_organization_p = 2131231642;
  
  public static final int icon_navbar_ptt_blue = 2131231643;
  
  public static final int icon_navbar_ptt_white = 2131231644;
  
  public static final int icon_navbar_refresh = 2131231645;
  
  public static final int icon_navbar_refresh_p = 2131231646;
  
  public static final int icon_navbar_refresh_selector = 2131231647;
  
  public static final int icon_navbar_search = 2131231648;
  
  public static final int icon_navbar_search_p = 2131231649;
  
  public static final int icon_navbar_search_selector = 2131231650;
  
  public static final int icon_navbar_setting = 2131231651;
  
  /**
   * One number, 2131231652, is skipped after icon_navbar_setting.
   */
  public static final int icon_navbar_sort = 2131231653;
  
  /**
   * Three similar names show how digits and underscores order: icon_navbar_sort01 at 2131231654,
   * icon_navbar_sort1_selector at 2131231655 and icon_navbar_sort_selector at 2131231656, since
   * '0' sorts below '1' and '1' below '_'.
   */
  public static final int icon_navbar_sort01 = 2131231654;
  
  public static final int icon_navbar_sort1_selector = 2131231655;
  
  public static final int icon_navbar_sort_selector = 2131231656;
  
  public static final int icon_navbar_switch = 2131231657;
  
  public static final int icon_navbar_switch_p = 2131231658;
  
  public static final int icon_navbar_switch_selector = 2131231659;
  
  public static final int icon_navbar_thanks_message = 2131231660;
  
  public static final int icon_navbar_timeline = 2131231661;
  
  public static final int icon_navbar_tool = 2131231662;
  
  public static final int icon_navbar_tool_p = 2131231663;
  
  public static final int icon_navbar_tool_selector = 2131231664;
  
  public static final int icon_navbar_unfold = 2131231665;
  
  public static final int icon_other_ad_blue = 2131231666;
  
  public static final int icon_other_ad_blue_gray = 2131231667;
  
  public static final int icon_other_ad_gray = 2131231668;
  
  public static final int icon_other_ad_white = 2131231669;
  
  public static final int icon_other_daccount_blue = 2131231670;
  
  public static final int icon_other_daccount_gray = 2131231671;
  
  public static final int icon_other_triangle_gray = 2131231672;
  
  public static final int icon_other_triangle_green = 2131231673;
  
  public static final int icon_other_triangle_orange = 2131231674;
  
  public static final int icon_others_bot = 2131231675;
  
  public static final int icon_others_default = 2131231676;
  
  /**
   * The four voice names take 2131231677 to 2131231680, so voiceN equals 2131231676 + N in this
   * run.
   */
  public static final int icon_others_voice1 = 2131231677;
  
  public static final int icon_others_voice2 = 2131231678;
  
  public static final int icon_others_voice3 = 2131231679;
  
  public static final int icon_others_voice4 = 2131231680;
  
  public static final int icon_pagination_dot1 = 2131231681;
  
  public static final int icon_pagination_dot2 = 2131231682;
  
  /**
   * Four numbers, 2131231683 to 2131231686, are skipped after icon_pagination_dot2 at 2131231682.
   * The 23 names from here run without a break to 2131231709.
   */
  public static final int icon_scan_1 = 2131231687;
  
  public static final int icon_scan_2 = 2131231688;
  
  public static final int icon_scan_bottom_left = 2131231689;
  
  public static final int icon_scan_bottom_right = 2131231690;
  
  public static final int icon_scan_top_left = 2131231691;
  
  /**
   * icon_scan_top_left2 at 2131231692 directly follows icon_scan_top_left at 2131231691, because
   * the shorter prefix sorts first.
   */
  public static final int icon_scan_top_left2 = 2131231692;
  
  public static final int icon_scan_top_right = 2131231693;
  
  public static final int icon_security_gesture_nopath = 2131231694;
  
  public static final int icon_security_gesture_path = 2131231695;
  
  public static final int icon_security_gesture_smallblue = 2131231696;
  
  public static final int icon_security_gesture_smallwhite = 2131231697;
  
  public static final int icon_security_gesture_triangle = 2131231698;
  
  public static final int icon_security_password_blue = 2131231699;
  
  public static final int icon_security_password_white = 2131231700;
  
  public static final int icon_special_admin = 2131231701;
  
  public static final int icon_special_chevron = 2131231702;
  
  public static final int icon_special_chevron_left = 2131231703;
  
  /**
   * The four status names take 2131231704 to 2131231707, so statusN equals 2131231703 + N.
   */
  public static final int icon_special_status1 = 2131231704;
  
  public static final int icon_special_status2 = 2131231705;
  
  public static final int icon_special_status3 = 2131231706;
  
  public static final int icon_special_status4 = 2131231707;
  
  public static final int icon_special_tap = 2131231708;
  
  public static final int icon_special_white_triangle = 2131231709;
  
  /**
   * One number, 2131231710, is skipped before this name. The names from here through
   * icon_tabbar_5_selector run unbroken to 2131231729.
   */
  public static final int icon_splash_logo = 2131231711;
  
  public static final int icon_switch_off = 2131231712;
  
  public static final int icon_switch_on = 2131231713;
  
  public static final int icon_switch_on_off_selector = 2131231714;
  
  /**
   * The tab bar names come in five groups of three consecutive values. icon_tabbar_k_n equals
   * 2131231715 + 3(k − 1), its _p form is one higher and its _selector form two higher. For k = 4
   * that gives 2131231724, 2131231725 and 2131231726.
   */
  public static final int icon_tabbar_1_n = 2131231715;
  
  public static final int icon_tabbar_1_p = 2131231716;
  
  public static final int icon_tabbar_1_selector = 2131231717;
  
  public static final int icon_tabbar_2_n = 2131231718;
  
  public static final int icon_tabbar_2_p = 2131231719;
  
  public static final int icon_tabbar_2_selector = 2131231720;
  
  public static final int icon_tabbar_3_n = 2131231721;
  
  public static final int icon_tabbar_3_p = 2131231722;
  
  public static final int icon_tabbar_3_selector = 2131231723;
  
  public static final int icon_tabbar_4_n = 2131231724;
  
  public static final int icon_tabbar_4_p = 2131231725;
  
  public static final int icon_tabbar_4_selector = 2131231726;
  
  public static final int icon_tabbar_5_n = 2131231727;
  
  public static final int icon_tabbar_5_p = 2131231728;
  
  public static final int icon_tabbar_5_selector = 2131231729;
  
  /**
   * One number, 2131231730, is skipped after icon_tabbar_5_selector.
   */
  public static final int icon_upgrade_bg = 2131231731;
  
  /**
   * Fifty-five numbers, 2131231732 to 2131231786, are skipped between icon_upgrade_bg and this
   * name.
   */
  public static final int kaomoji = 2131231787;
  
  /**
   * Twenty-two numbers, 2131231788 to 2131231809, are skipped. The ten material_ names then take
   * 2131231810 to 2131231819.
   */
  public static final int material_cursor_drawable = 2131231810;
  
  public static final int material_ic_calendar_black_24dp = 2131231811;
  
  public static final int material_ic_clear_black_24dp = 2131231812;
  
  public static final int material_ic_edit_black_24dp = 2131231813;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231814;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231815;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231816;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231817;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231818;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231819;
  
  /**
   * Three numbers, 2131231820 to 2131231822, are skipped. The four menu_view names take 2131231823
   * to 2131231826.
   */
  public static final int menu_view_bottom_selector = 2131231823;
  
  public static final int menu_view_full_selector = 2131231824;
  
  public static final int menu_view_middle_selector = 2131231825;
  
  public static final int menu_view_top_selector = 2131231826;
  
  /**
   * Five numbers, 2131231827 to 2131231831, are skipped before the two msgbox names.
   */
  public static final int msgbox_msg_bg = 2131231832;
  
  public static final int msgbox_toast_bg = 2131231833;
  
  /**
   * Eleven numbers, 2131231834 to 2131231844, are skipped. The five names from here take
   * 2131231845 to 2131231849.
   */
  public static final int mtrl_dialog_background = 2131231845;
  
  public static final int mtrl_dropdown_arrow = 2131231846;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231847;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231848;
  
  public static final int mtrl_ic_cancel = 2131231849;
  
  /**
   * Three numbers, 2131231850 to 2131231852, are skipped before this name.
   */
  public static final int mtrl_ic_error = 2131231853;
  
  /**
   * One number, 2131231854, is skipped here.
   */
  public static final int mtrl_navigation_bar_item_background = 2131231855;
  
  public static final int mtrl_popupmenu_background = 2131231856;
  
  /**
   * Thirteen numbers, 2131231857 to 2131231869, are skipped after mtrl_popupmenu_background at
   * 2131231856.
   */
  public static final int mtrl_tabs_default_indicator = 2131231870;
  
  /**
   * Four numbers, 2131231871 to 2131231874, are skipped before the three nav_back names, which
   * take 2131231875 to 2131231877.
   */
  public static final int nav_back = 2131231875;
  
  public static final int nav_back_p = 2131231876;
  
  public static final int nav_back_selector = 2131231877;
  
  /**
   * Three numbers, 2131231878 to 2131231880, are skipped before this name.
   */
  public static final int nav_confirm_selector = 2131231881;
  
  /**
   * Thirty-three numbers, 2131231882 to 2131231914, are skipped. Names beginning "nav_" come
   * before "navbar" because '_' sorts below 'b', and "navbar" comes before "navigation" because
   * 'b' sorts below 'i'.
   */
  public static final int navbar_arrow = 2131231915;
  
  public static final int navbar_div = 2131231916;
  
  public static final int navigation_empty_icon = 2131231917;
  
  /**
   * Two numbers, 2131231918 and 2131231919, are skipped. The 13 names from here run without a
   * break to 2131231932.
   */
  public static final int notification_action_background = 2131231920;
  
  public static final int notification_bg = 2131231921;
  
  public static final int notification_bg_low = 2131231922;
  
  public static final int notification_bg_low_normal = 2131231923;
  
  public static final int notification_bg_low_pressed = 2131231924;
  
  public static final int notification_bg_normal = 2131231925;
  
  public static final int notification_bg_normal_pressed = 2131231926;
  
  public static final int notification_icon_background = 2131231927;
  
  public static final int notification_oversize_large_icon_bg = 2131231928;
  
  public static final int notification_template_icon_bg = 2131231929;
  
  public static final int notification_template_icon_low_bg = 2131231930;
  
  public static final int notification_tile_bg = 2131231931;
  
  public static final int notify_panel_notification_icon_bg = 2131231932;
  
  /**
   * Nineteen numbers, 2131231933 to 2131231951, are skipped before this name.
   */
  public static final int progress_bar_timeline = 2131231952;
  
  /**
   * One number, 2131231953, is skipped. The names from here through push_to_talk take 2131231954
   * to 2131231958.
   */
  public static final int ptt_floating_background = 2131231954;
  
  public static final int ptt_sound_wave = 2131231955;
  
  public static final int ptt_voice_play = 2131231956;
  
  public static final int ptt_voice_stop = 2131231957;
  
  public static final int push_to_talk = 2131231958;
  
  /**
   * Forty-four numbers, 2131231959 to 2131232002, are skipped. shape_20 comes before shape_6
   * because '2' sorts below '6', so the numbers in names again do not order by size. The 12 names
   * from here run without a break to 2131232014.
   */
  public static final int shape_20_rect_blue_stroke = 2131232003;
  
  public static final int shape_20_rect_orange_stroke = 2131232004;
  
  public static final int shape_6_circle_blue = 2131232005;
  
  public static final int shape_6_rect_blue_stroke = 2131232006;
  
  public static final int shape_6_rect_red_stroke = 2131232007;
  
  /**
   * shape_6_rectangle_blue at 2131232008 follows shape_6_rect_red_stroke at 2131232007 because,
   * after "shape_6_rect", '_' sorts below 'a'.
   */
  public static final int shape_6_rectangle_blue = 2131232008;
  
  public static final int shape_6_rectangle_blue_selector = 2131232009;
  
  public static final int shape_6_rectangle_solid_custom_gray = 2131232010;
  
  public static final int shape_6_rectangle_stroke_light_gray = 2131232011;
  
  public static final int shape_6_rectangle_white_stroke = 2131232012;
  
  public static final int shape_8_circle_blue = 2131232013;
  
  public static final int shape_8_circle_gray = 2131232014;
  
  /**
   * One number, 2131232015, is skipped after shape_8_circle_gray at 2131232014.
   */
  public static final int shape_btn_speak_gray_bg = 2131232016;
  
  public static final int shape_chat_default_img_bg = 2131232017;
  
  /**
   * Seven numbers, 2131232018 to 2131232024, are skipped before this name.
   */
  public static final int shape_color_palette = 2131232025;
  
  public static final int shape_color_palette_arrow = 2131232026;
  
  /**
   * Four numbers, 2131232027 to 2131232030, are skipped here.
   */
  public static final int shape_daily_report_confirm_status = 2131232031;
  
  public static final int shape_daily_report_unconfirmed_status = 2131232032;
  
  /**
   * One number, 2131232033, is skipped before this name.
   */
  public static final int shape_dialog_bg = 2131232034;
  
  /**
   * Two numbers, 2131232035 and 2131232036, are skipped. The two placeholder names then take
   * 2131232037 and 2131232038.
   */
  public static final int shape_image_placeholder = 2131232037;
  
  public static final int shape_image_placeholder_prohibit = 2131232038;
  
  /**
   * Five numbers, 2131232039 to 2131232043, are skipped. The three names from here take 2131232044
   * to 2131232046.
   */
  public static final int shape_msg_unread_bg = 2131232044;
  
  public static final int shape_ogp_corner_in = 2131232045;
  
  public static final int shape_ogp_corner_out = 2131232046;
  
  /**
   * Four numbers, 2131232047 to 2131232050, are skipped. The five names from here through
   * shape_rect_photo_bg run from 2131232051 to 2131232055.
   */
  public static final int shape_recorder_triangle_gray = 2131232051;
  
  public static final int shape_recorder_triangle_green = 2131232052;
  
  public static final int shape_recorder_triangle_orange = 2131232053;
  
  public static final int shape_rect_blue_border_3 = 2131232054;
  
  public static final int shape_rect_photo_bg = 2131232055;
  
  /**
   * Four numbers, 2131232056 to 2131232059, are skipped before the two media background names.
   */
  public static final int shape_rect_round_media_bg = 2131232060;
  
  public static final int shape_rect_round_media_p_bg = 2131232061;
  
  /**
   * From here the shape_ names are broken by skips of one or two numbers: 2131232062 and
   * 2131232063 before this name, then 2131232065, 2131232067 to 2131232068, 2131232070 to
   * 2131232071, 2131232073 to 2131232074, 2131232076 and 2131232079 to 2131232080.
   */
  public static final int shape_rect_round_ref_bg = 2131232064;
  
  public static final int shape_rect_round_text_bg = 2131232066;
  
  public static final int shape_rect_round_white_bg = 2131232069;
  
  public static final int shape_rect_white_stroke = 2131232072;
  
  public static final int shape_reset_btn_bg = 2131232075;
  
  public static final int shape_search_keyword_history_bg = 2131232077;
  
  public static final int shape_search_layout_bg = 2131232078;
  
  public static final int shape_sms_menu_triangle = 2131232081;
  
  public static final int shape_sms_menu_triangle_reverse = 2131232082;
  
  /**
   * Eleven numbers, 2131232083 to 2131232093, are skipped after shape_sms_menu_triangle_reverse at
   * 2131232082.
   */
  public static final int shape_text_decoration = 2131232094;
  
  public static final int shape_timeline_cover_bg = 2131232095;
  
  /**
   * Four numbers, 2131232096 to 2131232099, are skipped before this name.
   */
  public static final int shape_triangle_with_padding = 2131232100;
  
  /**
   * Six numbers, 2131232101 to 2131232106, are skipped. stamp1 and stamp2 then take the adjacent
   * values 2131232107 and 2131232108.
   */
  public static final int stamp1 = 2131232107;
  
  public static final int stamp2 = 2131232108;
  
  /**
   * Four numbers, 2131232109 to 2131232112, are skipped. stamps_add sorts after stamp2 because 's'
   * sorts above '2'.
   */
  public static final int stamps_add = 2131232113;
  
  /**
   * Twenty-seven numbers, 2131232114 to 2131232140, are skipped. The six talk_btn names take
   * 2131232141 to 2131232146.
   */
  public static final int talk_btn_add = 2131232141;
  
  public static final int talk_btn_add_disable = 2131232142;
  
  public static final int talk_btn_close = 2131232143;
  
  public static final int talk_btn_keyboard = 2131232144;
  
  public static final int talk_btn_stamp = 2131232145;
  
  public static final int talk_btn_stamp_disable = 2131232146;
  
  /**
   * Fifty-nine numbers, 2131232147 to 2131232205, are skipped before this name. The three names
   * from here take 2131232206 to 2131232208.
   */
  public static final int test_level_drawable = 2131232206;
  
  /**
   * text_color sorts after test_level because 's' sorts below 'x'. textview sorts after text_color
   * because '_' sorts below 'v'.
   */
  public static final int text_color_login_daccount_selector = 2131232207;
  
  public static final int textview_blue_selector = 2131232208;
  
  /**
   * Thirty-four numbers, 2131232209 to 2131232242, are skipped before the two tooltip names.
   */
  public static final int tooltip_frame_dark = 2131232243;
  
  /**
   * Highest value in the table, 2131232244. It lies 16,251,403 below Integer.MAX_VALUE
   * (2147483647), so int arithmetic that adds more than that to it wraps to a negative number. The
   * whole spread, 2131232244 − 2131230762 = 1482, fits easily in an int difference.
   */
  public static final int tooltip_frame_light = 2131232244;
}
