/*
 * Table of int constants named after layouts, grouped by name prefix, with values that increase in
 * declaration order and are all distinct. Sixteen _xpopup fields are blank finals set in the
 * static initializer, while every other field, _xpopup_divider included, gets its value in its
 * declaration. Only the latter are compile-time constants, which javac copies into each class that
 * reads them and which can serve as switch case labels. The static-block fields are read at run
 * time, and reading one first runs this class's initializer.
 */
package unnamed;

public final class LayoutIds3 {

    /**
     * Left blank here and assigned exactly once in the static block; Java requires that definite
     * assignment, so removing the line there stops compilation.
     */
    public static final int _xpopup_adapter_text;

    public static final int _xpopup_adapter_text_match;

    public static final int _xpopup_attach_impl_list;

    public static final int _xpopup_attach_popup_view;

    public static final int _xpopup_bottom_impl_list;

    public static final int _xpopup_bottom_popup_view;

    public static final int _xpopup_bubble_attach_popup_view;

    public static final int _xpopup_center_impl_confirm;

    public static final int _xpopup_center_impl_list;

    public static final int _xpopup_center_impl_loading;

    public static final int _xpopup_center_popup_view;

    /**
     * The only _xpopup field valued in its declaration; it sits between _xpopup_center_popup_view
     * and _xpopup_drawer_popup_view, keeping the group consecutive from 2131558400 to 2131558416.
     */
    public static final int _xpopup_divider = 2131558411;

    public static final int _xpopup_drawer_popup_view;

    public static final int _xpopup_fullscreen_popup_view;

    public static final int _xpopup_image_viewer_popup_view;

    public static final int _xpopup_partshadow_popup_view;

    public static final int _xpopup_position_popup_view;

    /**
     * Continues right after the _xpopup group: the abc_ entries run consecutively from 2131558417
     * to 2131558444.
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
     * Values stop being consecutive here, jumping from 2131558444 to 2131558629, so no entry can
     * be derived from another by a fixed offset.
     */
    public static final int custom_dialog = 2131558629;

    /**
     * The design_ entries run consecutively from 2131558632 to 2131558646.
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

    /**
     * The material_ entries run consecutively from 2131558902 to 2131558915.
     */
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
     * The mtrl_ alert entries run from 2131558986 to 2131558991, and the calendar and picker
     * entries from 2131558993 to 2131559015; no field here holds 2131558992.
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

    /**
     * The notification_ entries come in consecutive pairs: 2131559021–2131559022,
     * 2131559029–2131559030 and 2131559034–2131559035.
     */
    public static final int notification_action = 2131559021;

    public static final int notification_action_tombstone = 2131559022;

    public static final int notification_template_custom_big = 2131559029;

    public static final int notification_template_icon_group = 2131559030;

    public static final int notification_template_part_chronometer = 2131559034;

    public static final int notification_template_part_time = 2131559035;

    /**
     * The three select_dialog_ entries are consecutive from 2131559050 to 2131559052.
     */
    public static final int select_dialog_item_material = 2131559050;

    public static final int select_dialog_multichoice_material = 2131559051;

    public static final int select_dialog_singlechoice_material = 2131559052;

    /**
     * The highest value in the table.
     */
    public static final int support_simple_spinner_dropdown_item = 2131559131;

    static {
        // Assignments follow declaration order and skip 2131558411, which _xpopup_divider already
        // holds.
        _xpopup_adapter_text        = 2131558400;
        _xpopup_adapter_text_match  = 2131558401;
        _xpopup_attach_impl_list    = 2131558402;
        _xpopup_attach_popup_view   = 2131558403;
        _xpopup_bottom_impl_list    = 2131558404;
        _xpopup_bottom_popup_view   = 2131558405;
        _xpopup_bubble_attach_popup_view   = 2131558406;
        _xpopup_center_impl_confirm = 2131558407;
        _xpopup_center_impl_list    = 2131558408;
        _xpopup_center_impl_loading = 2131558409;
        _xpopup_center_popup_view   = 2131558410;
        _xpopup_drawer_popup_view   = 2131558412;
        _xpopup_fullscreen_popup_view = 2131558413;
        _xpopup_image_viewer_popup_view = 2131558414;
        _xpopup_partshadow_popup_view   = 2131558415;
        // Once the block finishes, all sixteen blank finals are set; other classes reading them
        // wait for class initialization, so they never see an unset value.
        _xpopup_position_popup_view     = 2131558416;
    }
}
