/*
 * Declares int constants, one per view-related name, with no behaviour of its own. In declaration
 * order, which is also the names' sort order, each value is larger than the one above it. So a
 * name's place in that order decides its value, not any number inside the name. Most fields are
 * compile-time constants set inline; the exo_ group, apart from two members, is left blank and
 * assigned in the static block at the end.
 */
package unnamed;

public final class ViewIds5 {
    public static final int accessibility_action_clickable_span = 2131361823;
    /**
     * The 32 custom action ids take the consecutive values 2131361824 to 2131361855, but in name
     * sort order: _0, _1, then _10 to _19, then _2. So _10 is 2131361826, not 2131361834; map an
     * action number to its id through a lookup, not by adding it to the _0 value.
     */
    public static final int accessibility_custom_action_0 = 2131361824;
    public static final int accessibility_custom_action_1 = 2131361825;
    public static final int accessibility_custom_action_10 = 2131361826;
    public static final int accessibility_custom_action_11 = 2131361827;
    public static final int accessibility_custom_action_12 = 2131361828;
    public static final int accessibility_custom_action_13 = 2131361829;
    public static final int accessibility_custom_action_14 = 2131361830;
    public static final int accessibility_custom_action_15 = 2131361831;
    public static final int accessibility_custom_action_16 = 2131361832;
    public static final int accessibility_custom_action_17 = 2131361833;
    public static final int accessibility_custom_action_18 = 2131361834;
    public static final int accessibility_custom_action_19 = 2131361835;
    /**
     * This is thirteenth in the run, since _0, _1 and the ten names _10 to _19 sort ahead of it:
     * 2131361824 + 12 = 2131361836.
     */
    public static final int accessibility_custom_action_2 = 2131361836;
    public static final int accessibility_custom_action_20 = 2131361837;
    public static final int accessibility_custom_action_21 = 2131361838;
    public static final int accessibility_custom_action_22 = 2131361839;
    public static final int accessibility_custom_action_23 = 2131361840;
    public static final int accessibility_custom_action_24 = 2131361841;
    public static final int accessibility_custom_action_25 = 2131361842;
    public static final int accessibility_custom_action_26 = 2131361843;
    public static final int accessibility_custom_action_27 = 2131361844;
    public static final int accessibility_custom_action_28 = 2131361845;
    public static final int accessibility_custom_action_29 = 2131361846;
    /**
     * _3 likewise comes after _29 and before _30, giving 2131361847.
     */
    public static final int accessibility_custom_action_3 = 2131361847;
    public static final int accessibility_custom_action_30 = 2131361848;
    public static final int accessibility_custom_action_31 = 2131361849;
    public static final int accessibility_custom_action_4 = 2131361850;
    public static final int accessibility_custom_action_5 = 2131361851;
    public static final int accessibility_custom_action_6 = 2131361852;
    public static final int accessibility_custom_action_7 = 2131361853;
    public static final int accessibility_custom_action_8 = 2131361854;
    public static final int accessibility_custom_action_9 = 2131361855;
    /**
     * From here on the values are spaced apart, as 2131361860, 2131361879 and 2131361881 show, so
     * no id here can be worked out from a neighbour's.
     */
    public static final int action0 = 2131361860;
    public static final int action_container = 2131361879;
    public static final int action_divider = 2131361881;
    public static final int action_image = 2131361884;
    public static final int action_text = 2131361897;
    public static final int actions = 2131361905;
    public static final int always = 2131361938;
    public static final int async = 2131361970;
    public static final int blocking = 2131362031;
    public static final int bottom = 2131362037;
    public static final int cancel_action = 2131362157;
    public static final int center = 2131362173;
    public static final int chronometer = 2131362215;
    public static final int dialog_button = 2131362466;
    public static final int end_padder = 2131362586;
    /**
     * Blank final, assigned only in the static block below, where Java demands exactly one
     * assignment. Because the declaration sets no value, the field is not a compile-time constant.
     * Other classes read it once this class is initialized instead of copying it in at compile
     * time, and it cannot serve as a switch case label. The same holds for each exo_ field
     * declared without a value.
     */
    public static final int exo_ad_overlay;
    public static final int exo_artwork;
    public static final int exo_audio_track;
    public static final int exo_basic_controls;
    public static final int exo_bottom_bar;
    public static final int exo_buffering;
    public static final int exo_center_controls;
    public static final int exo_check;
    public static final int exo_content_frame;
    public static final int exo_controller;
    public static final int exo_controller_placeholder;
    public static final int exo_controls_background;
    public static final int exo_duration;
    public static final int exo_error_message;
    public static final int exo_extra_controls;
    public static final int exo_extra_controls_scroll_view;
    public static final int exo_ffwd;
    public static final int exo_ffwd_with_amount;
    public static final int exo_fullscreen;
    public static final int exo_icon;
    public static final int exo_main_text;
    public static final int exo_minimal_controls;
    public static final int exo_minimal_fullscreen;
    public static final int exo_next;
    public static final int exo_overflow_hide;
    public static final int exo_overflow_show;
    public static final int exo_overlay;
    public static final int exo_pause;
    public static final int exo_play;
    public static final int exo_play_pause;
    public static final int exo_playback_speed;
    public static final int exo_position;
    public static final int exo_prev;
    public static final int exo_progress;
    public static final int exo_progress_placeholder;
    public static final int exo_repeat_toggle;
    public static final int exo_rew;
    public static final int exo_rew_with_amount;
    public static final int exo_settings;
    /**
     * Set inline, unlike its exo_ neighbours; its value 2131362661 lies between exo_settings
     * (2131362660) and exo_shuffle (2131362662) and fills that step in the run.
     */
    public static final int exo_settings_listview = 2131362661;
    public static final int exo_shuffle;
    public static final int exo_shutter;
    public static final int exo_sub_text;
    public static final int exo_subtitle;
    public static final int exo_subtitles;
    public static final int exo_text;
    public static final int exo_time;
    /**
     * Also set inline, at 2131362669, between exo_time (2131362668) and exo_vr (2131362670). With
     * this field and exo_settings_listview, the exo_ ids form one unbroken run of 49 values from
     * 2131362622 to 2131362670.
     */
    public static final int exo_track_selection_view = 2131362669;
    public static final int exo_vr;
    public static final int fill = 2131362758;
    public static final int fit = 2131362787;
    public static final int fixed_height = 2131362795;
    public static final int fixed_width = 2131362796;
    public static final int forever = 2131362812;
    public static final int icon = 2131362928;
    public static final int icon_group = 2131362938;
    public static final int info = 2131363004;
    public static final int italic = 2131363027;
    public static final int item_touch_helper_previous_elevation = 2131363032;
    public static final int line1 = 2131363162;
    public static final int line3 = 2131363164;
    public static final int media_actions = 2131363283;
    public static final int media_controller_compat_view_tag = 2131363284;
    public static final int never = 2131363434;
    public static final int none = 2131363449;
    public static final int normal = 2131363450;
    /**
     * These three notification ids are consecutive, 2131363468 to 2131363470.
     */
    public static final int notification_background = 2131363468;
    public static final int notification_main_column = 2131363469;
    public static final int notification_main_column_container = 2131363470;
    public static final int off = 2131363476;
    public static final int right_icon = 2131363788;
    public static final int right_side = 2131363789;
    public static final int spherical_gl_surface_view = 2131364002;
    public static final int status_bar_latest_event_content = 2131364066;
    public static final int surface_view = 2131364113;
    /**
     * The tag_ ids run from 2131364167 to 2131364183 but skip 2131364171, 2131364175, 2131364178
     * and 2131364180, so they do not form a contiguous block either.
     */
    public static final int tag_accessibility_actions = 2131364167;
    public static final int tag_accessibility_clickable_spans = 2131364168;
    public static final int tag_accessibility_heading = 2131364169;
    public static final int tag_accessibility_pane_title = 2131364170;
    public static final int tag_on_apply_window_listener = 2131364172;
    public static final int tag_on_receive_content_listener = 2131364173;
    public static final int tag_on_receive_content_mime_types = 2131364174;
    public static final int tag_screen_reader_focusable = 2131364176;
    public static final int tag_state_description = 2131364177;
    public static final int tag_transition_group = 2131364179;
    public static final int tag_unhandled_key_event_manager = 2131364181;
    public static final int tag_unhandled_key_listeners = 2131364182;
    public static final int tag_window_insets_animation_callback = 2131364183;
    /**
     * text and text2 are two apart, and texture_view sorts after text2 because "2" comes before
     * "u".
     */
    public static final int text = 2131364267;
    public static final int text2 = 2131364269;
    public static final int texture_view = 2131364305;
    public static final int time = 2131364312;
    public static final int title = 2131364347;
    public static final int video_decoder_gl_surface_view = 2131364567;
    public static final int view_tree_lifecycle_owner = 2131364591;
    public static final int when_playing = 2131364648;
    /**
     * Last and largest value in the class, 2131364680.
     */
    public static final int zoom = 2131364680;

    static {
        // Runs once at class initialization, before code outside the class can read these fields.
        // Leaving out a blank final here, or assigning one twice, stops compilation. Apart from
        // two skips, the assignments count up by one from 2131362622, in the same order as the
        // declarations above.
        exo_ad_overlay = 2131362622;
        exo_artwork = 2131362623;
        exo_audio_track = 2131362624;
        exo_basic_controls = 2131362625;
        exo_bottom_bar = 2131362626;
        exo_buffering = 2131362627;
        exo_center_controls = 2131362628;
        exo_check = 2131362629;
        exo_content_frame = 2131362630;
        exo_controller = 2131362631;
        exo_controller_placeholder = 2131362632;
        exo_controls_background = 2131362633;
        exo_duration = 2131362634;
        exo_error_message = 2131362635;
        exo_extra_controls = 2131362636;
        exo_extra_controls_scroll_view = 2131362637;
        exo_ffwd = 2131362638;
        exo_ffwd_with_amount = 2131362639;
        exo_fullscreen = 2131362640;
        exo_icon = 2131362641;
        exo_main_text = 2131362642;
        exo_minimal_controls = 2131362643;
        exo_minimal_fullscreen = 2131362644;
        exo_next = 2131362645;
        exo_overflow_hide = 2131362646;
        exo_overflow_show = 2131362647;
        exo_overlay = 2131362648;
        exo_pause = 2131362649;
        exo_play = 2131362650;
        exo_play_pause = 2131362651;
        exo_playback_speed = 2131362652;
        exo_position = 2131362653;
        exo_prev = 2131362654;
        exo_progress = 2131362655;
        exo_progress_placeholder = 2131362656;
        exo_repeat_toggle = 2131362657;
        exo_rew = 2131362658;
        exo_rew_with_amount = 2131362659;
        exo_settings = 2131362660;
        // Jumps from 2131362660 to 2131362662, because exo_settings_listview holds the value in
        // between in its own declaration.
        exo_shuffle = 2131362662;
        exo_shutter = 2131362663;
        exo_sub_text = 2131362664;
        exo_subtitle = 2131362665;
        exo_subtitles = 2131362666;
        exo_text = 2131362667;
        exo_time = 2131362668;
        // 2131362669, skipped here, is the inline value of exo_track_selection_view.
        exo_vr = 2131362670;
    }
}
