/*
 * Declares a table of named int ids, one static final field per name, with names in alphabetical
 * order and values that strictly increase down the list and never repeat. Most fields are
 * compile-time constants set inline. Eleven are blank finals that the static block at the end
 * assigns, so their values are read at run time and only exist once the class has been
 * initialized. There are no methods and no instance state; callers just read the fields.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed, and since every member is static, the default
 * constructor yields objects with nothing in them.
 */
public final class LayoutResources {
    /**
     * The _xpopup group takes consecutive values, stepping by one from 2131558400 at this line to
     * 2131558416 for its seventeenth entry.
     */
    public static final int _xpopup_adapter_text = 2131558400;
    public static final int _xpopup_adapter_text_match = 2131558401;
    public static final int _xpopup_attach_impl_list = 2131558402;
    public static final int _xpopup_attach_popup_view = 2131558403;
    public static final int _xpopup_bottom_impl_list = 2131558404;
    public static final int _xpopup_bottom_popup_view = 2131558405;
    public static final int _xpopup_bubble_attach_popup_view = 2131558406;
    public static final int _xpopup_center_impl_confirm = 2131558407;
    public static final int _xpopup_center_impl_list = 2131558408;
    public static final int _xpopup_center_impl_loading = 2131558409;
    public static final int _xpopup_center_popup_view = 2131558410;
    public static final int _xpopup_divider = 2131558411;
    public static final int _xpopup_drawer_popup_view = 2131558412;
    public static final int _xpopup_fullscreen_popup_view = 2131558413;
    public static final int _xpopup_image_viewer_popup_view = 2131558414;
    public static final int _xpopup_partshadow_popup_view = 2131558415;
    public static final int _xpopup_position_popup_view = 2131558416;
    /**
     * The abc group continues the run at 2131558417, one past the last _xpopup value, and ends at
     * 2131558444 with abc_tooltip.
     */
    public static final int abc_action_bar_title_item = 2131558417;
    public static final int abc_action_bar_up_container = 2131558418;
    public static final int abc_action_menu_item_layout = 2131558419;
    public static final int abc_action_menu_layout = 2131558420;
    public static final int abc_action_mode_bar = 2131558421;
    public static final int abc_action_mode_close_item_material = 2131558422;
    public static final int abc_activity_chooser_view = 2131558423;
    public static final int abc_activity_chooser_view_list_item = 2131558424;
    public static final int abc_alert_dialog_button_bar_material = 2131558425;
    public static final int abc_alert_dialog_material = 2131558426;
    public static final int abc_alert_dialog_title_material = 2131558427;
    public static final int abc_cascading_menu_item_layout = 2131558428;
    public static final int abc_dialog_title_material = 2131558429;
    public static final int abc_expanded_menu_layout = 2131558430;
    public static final int abc_list_menu_item_checkbox = 2131558431;
    public static final int abc_list_menu_item_icon = 2131558432;
    public static final int abc_list_menu_item_layout = 2131558433;
    public static final int abc_list_menu_item_radio = 2131558434;
    public static final int abc_popup_menu_header_item_layout = 2131558435;
    public static final int abc_popup_menu_item_layout = 2131558436;
    public static final int abc_screen_content_include = 2131558437;
    public static final int abc_screen_simple = 2131558438;
    public static final int abc_screen_simple_overlay_action_mode = 2131558439;
    public static final int abc_screen_toolbar = 2131558440;
    public static final int abc_search_dropdown_item_icons_2line = 2131558441;
    public static final int abc_search_view = 2131558442;
    public static final int abc_select_dialog_material = 2131558443;
    public static final int abc_tooltip = 2131558444;
    /**
     * A blank final with no initializer, so Java requires the static block to assign it exactly
     * once. Because it is not a compile-time constant, it cannot be used as a switch case label,
     * and callers read its value when they run rather than copying it in when they compile.
     */
    public static final int bottom_button_board;
    /**
     * After 2131558444 the sequence jumps to this 2131558610, with bottom_button_board's
     * 2131558606 from the static block fitting between them. Values are not contiguous across
     * groups, so code must not derive one id from another by adding an offset.
     */
    public static final int brvah_quick_view_load_more = 2131558610;
    public static final int button_emoji_layout;
    public static final int chat_container_panel;
    /**
     * The value 2131558629 sits just above chat_container_panel's 2131558616, which the static
     * block assigns, so the order by value still matches the order by name.
     */
    public static final int custom_dialog = 2131558629;
    /**
     * The design group is a consecutive run of fifteen values, from 2131558632 to 2131558646.
     */
    public static final int design_bottom_navigation_item = 2131558632;
    public static final int design_bottom_sheet_dialog = 2131558633;
    public static final int design_layout_snackbar = 2131558634;
    public static final int design_layout_snackbar_include = 2131558635;
    public static final int design_layout_tab_icon = 2131558636;
    public static final int design_layout_tab_text = 2131558637;
    public static final int design_menu_item_action_area = 2131558638;
    public static final int design_navigation_item = 2131558639;
    public static final int design_navigation_item_header = 2131558640;
    public static final int design_navigation_item_separator = 2131558641;
    public static final int design_navigation_item_subheader = 2131558642;
    public static final int design_navigation_menu = 2131558643;
    public static final int design_navigation_menu_item = 2131558644;
    public static final int design_text_input_end_icon = 2131558645;
    public static final int design_text_input_start_icon = 2131558646;
    public static final int empty_view_of_listview = 2131558656;
    public static final int empty_view_of_normal_and_search_listview = 2131558657;
    public static final int empty_view_of_search_result_listview = 2131558658;
    /**
     * These two ids are adjacent, 2131558707 and 2131558708, and the input entries that follow
     * continue at 2131558711.
     */
    public static final int ime_base_split_test_activity = 2131558707;
    public static final int ime_secondary_split_test_activity = 2131558708;
    public static final int input_decoration_toolbar = 2131558711;
    public static final int input_method_extract_view = 2131558712;
    /**
     * The static block gives these two blank finals 2131558781 and 2131558820, between
     * input_method_extract_view's 2131558712 and material_chip_input_combo's 2131558902.
     */
    public static final int listitem_emoji_grid;
    public static final int listitem_msg_media;
    public static final int material_chip_input_combo = 2131558902;
    public static final int material_clock_display = 2131558903;
    public static final int material_clock_display_divider = 2131558904;
    public static final int material_clock_period_toggle = 2131558905;
    public static final int material_clock_period_toggle_land = 2131558906;
    public static final int material_clockface_textview = 2131558907;
    public static final int material_clockface_view = 2131558908;
    public static final int material_radial_view_group = 2131558909;
    public static final int material_textinput_timepicker = 2131558910;
    public static final int material_time_chip = 2131558911;
    public static final int material_time_input = 2131558912;
    public static final int material_timepicker = 2131558913;
    public static final int material_timepicker_dialog = 2131558914;
    public static final int material_timepicker_textinput_display = 2131558915;
    /**
     * The first three of these blank finals get 2131558919 to 2131558921 in the static block, and
     * msg_media_page_layout gets 2131558971. That places it directly before msg_panel_media's
     * literal 2131558972, so inline and static-block fields share one sequence.
     */
    public static final int msg_activity_map_pick_loc;
    public static final int msg_facetype_item;
    public static final int msg_kaomojiitem_text;
    public static final int msg_media_page_layout;
    public static final int msg_panel_media = 2131558972;
    public static final int msg_panel_stamp = 2131558973;
    public static final int msg_panel_stamp_popup = 2131558974;
    public static final int msg_panel_voice_speak = 2131558975;
    /**
     * Assigned 2131558976 and 2131558977 in the static block, these two fill the gap between
     * msg_panel_voice_speak's 2131558975 and msg_text_input_bar's 2131558978.
     */
    public static final int msg_stamp_item;
    public static final int msg_stamp_popup_item;
    public static final int msg_text_input_bar = 2131558978;
    public static final int msg_text_ref = 2131558979;
    public static final int msg_voice_recording_dialog = 2131558980;
    public static final int msgbox_dialog = 2131558981;
    public static final int msgbox_msg = 2131558982;
    public static final int msgbox_progress = 2131558983;
    public static final int msgbox_toast = 2131558984;
    public static final int msgbox_wait = 2131558985;
    /**
     * The mtrl run climbs by one from 2131558986 to 2131558991, then skips 2131558992 before
     * mtrl_calendar_day.
     */
    public static final int mtrl_alert_dialog = 2131558986;
    public static final int mtrl_alert_dialog_actions = 2131558987;
    public static final int mtrl_alert_dialog_title = 2131558988;
    public static final int mtrl_alert_select_dialog_item = 2131558989;
    public static final int mtrl_alert_select_dialog_multichoice = 2131558990;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131558991;
    public static final int mtrl_calendar_day = 2131558993;
    public static final int mtrl_calendar_day_of_week = 2131558994;
    public static final int mtrl_calendar_days_of_week = 2131558995;
    public static final int mtrl_calendar_horizontal = 2131558996;
    public static final int mtrl_calendar_month = 2131558997;
    public static final int mtrl_calendar_month_labeled = 2131558998;
    public static final int mtrl_calendar_month_navigation = 2131558999;
    public static final int mtrl_calendar_months = 2131559000;
    public static final int mtrl_calendar_vertical = 2131559001;
    public static final int mtrl_calendar_year = 2131559002;
    public static final int mtrl_layout_snackbar = 2131559003;
    public static final int mtrl_layout_snackbar_include = 2131559004;
    public static final int mtrl_navigation_rail_item = 2131559005;
    public static final int mtrl_picker_actions = 2131559006;
    public static final int mtrl_picker_dialog = 2131559007;
    public static final int mtrl_picker_fullscreen = 2131559008;
    public static final int mtrl_picker_header_dialog = 2131559009;
    public static final int mtrl_picker_header_fullscreen = 2131559010;
    public static final int mtrl_picker_header_selection_text = 2131559011;
    public static final int mtrl_picker_header_title_text = 2131559012;
    public static final int mtrl_picker_header_toggle = 2131559013;
    public static final int mtrl_picker_text_input_date = 2131559014;
    public static final int mtrl_picker_text_input_date_range = 2131559015;
    public static final int nav_bar_child = 2131559018;
    /**
     * The notification group is fifteen consecutive values, from 2131559021 to 2131559035.
     */
    public static final int notification_action = 2131559021;
    public static final int notification_action_tombstone = 2131559022;
    public static final int notification_media_action = 2131559023;
    public static final int notification_media_cancel_action = 2131559024;
    public static final int notification_template_big_media = 2131559025;
    public static final int notification_template_big_media_custom = 2131559026;
    public static final int notification_template_big_media_narrow = 2131559027;
    public static final int notification_template_big_media_narrow_custom = 2131559028;
    public static final int notification_template_custom_big = 2131559029;
    public static final int notification_template_icon_group = 2131559030;
    public static final int notification_template_lines_media = 2131559031;
    public static final int notification_template_media = 2131559032;
    public static final int notification_template_media_custom = 2131559033;
    public static final int notification_template_part_chronometer = 2131559034;
    public static final int notification_template_part_time = 2131559035;
    public static final int select_dialog_item_material = 2131559050;
    public static final int select_dialog_multichoice_material = 2131559051;
    public static final int select_dialog_singlechoice_material = 2131559052;
    /**
     * At 2131559131, this value comes well after the select_dialog trio, which ends at 2131559052.
     */
    public static final int support_simple_spinner_dropdown_item = 2131559131;
    /**
     * The title_bar group is twenty-two consecutive values, from 2131559142 to 2131559163.
     */
    public static final int title_bar_first = 2131559142;
    public static final int title_bar_first_btn_unread = 2131559143;
    public static final int title_bar_first_sms = 2131559144;
    public static final int title_bar_second_back = 2131559145;
    public static final int title_bar_second_back_add_btns = 2131559146;
    public static final int title_bar_second_back_add_filter = 2131559147;
    public static final int title_bar_second_back_add_search = 2131559148;
    public static final int title_bar_second_back_done = 2131559149;
    public static final int title_bar_second_back_done_count = 2131559150;
    public static final int title_bar_second_back_done_long = 2131559151;
    public static final int title_bar_second_back_done_with_status = 2131559152;
    public static final int title_bar_second_back_right_btn = 2131559153;
    public static final int title_bar_second_cancel = 2131559154;
    public static final int title_bar_second_cancel_done = 2131559155;
    public static final int title_bar_second_dept_btns = 2131559156;
    public static final int title_bar_second_groups_sort = 2131559157;
    public static final int title_bar_second_multi_select_contact = 2131559158;
    public static final int title_bar_second_multiline = 2131559159;
    public static final int title_bar_second_multiline_btns = 2131559160;
    public static final int title_bar_second_organization = 2131559161;
    public static final int title_bar_second_right_btns = 2131559162;
    public static final int title_bar_second_right_two_btns = 2131559163;
    /**
     * This is the largest value in the class, 2131559165; 2131559164 is not used by any field
     * here.
     */
    public static final int toast_top = 2131559165;

    // Assigned here so these ids are not compile-time constants
    static {
        // The block runs once, during class initialization. Reading any of these blank finals from
        // another class triggers that initialization first, so the caller sees the assigned value.
        // Reading an inline constant such as custom_dialog is resolved when the caller compiles
        // and does not initialize this class.
        bottom_button_board = 2131558606;
        button_emoji_layout = 2131558613;
        chat_container_panel = 2131558616;
        // These two assignments keep the listitem ids inside the gap between the input and
        // material groups, so values still rise with the alphabetical names.
        listitem_emoji_grid = 2131558781;
        listitem_msg_media = 2131558820;
        // The three msg entries get consecutive values, 2131558919 to 2131558921, just above
        // material_timepicker_textinput_display's 2131558915.
        msg_activity_map_pick_loc = 2131558919;
        msg_facetype_item = 2131558920;
        msg_kaomojiitem_text = 2131558921;
        msg_media_page_layout = 2131558971;
        msg_stamp_item = 2131558976;
        // This is the last of eleven assignments, one for each blank final declared above.
        // Removing any of them, or assigning a field twice, is a compile error under Java's
        // definite-assignment rules for static finals.
        msg_stamp_popup_item = 2131558977;
    }
}
