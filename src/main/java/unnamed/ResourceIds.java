/*
 * Holds named int constants, each with a distinct value. The names run in ASCII sort order:
 * uppercase before lowercase, and '_' after uppercase letters but before lowercase ones. The
 * values rise strictly in that same order. Most fields are compile-time constants with literal
 * initializers. Nine are blank finals assigned in the static initializer, and their values still
 * slot into the same ascending sequence.
 */
package unnamed;

public final class ResourceIds {
    /**
     * NO_DEBUG opens the list because uppercase names sort before lowercase ones, and it holds the
     * smallest value here. 2131361808, between it and SHOW_ALL, is used by no constant in this
     * class.
     */
    public static final int NO_DEBUG = 2131361807;

    public static final int SHOW_ALL = 2131361809;

    public static final int SHOW_PATH = 2131361810;

    public static final int SHOW_PROGRESS = 2131361811;

    /**
     * accelerate is the first lowercase name. Its value 2131361822 is above SHOW_PROGRESS
     * (2131361811), so the switch from uppercase to lowercase names keeps the rising order.
     */
    public static final int accelerate = 2131361822;

    /**
     * A field with a literal initializer is a compile-time constant, so other classes copy its
     * number when they are compiled. Changing a value here reaches those classes only after they
     * are recompiled.
     */
    public static final int accessibility_action_clickable_span = 2131361823;

    /**
     * Custom-action names are ordered as strings, not as numbers. _0 is 2131361824 and _1 is
     * 2131361825, then _10 through _19 follow at 2131361826 to 2131361835. _2 comes only after
     * them, at 2131361836.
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
     * _3 at 2131361847 follows _29 (2131361846) by the same string ordering, and _30 and _31 then
     * sit between _3 and _4.
     */
    public static final int accessibility_custom_action_3 = 2131361847;

    public static final int accessibility_custom_action_30 = 2131361848;

    public static final int accessibility_custom_action_31 = 2131361849;

    public static final int accessibility_custom_action_4 = 2131361850;

    public static final int accessibility_custom_action_5 = 2131361851;

    public static final int accessibility_custom_action_6 = 2131361852;

    public static final int accessibility_custom_action_7 = 2131361853;

    public static final int accessibility_custom_action_8 = 2131361854;

    /**
     * _9 (2131361855) closes the block of 32 custom-action constants numbered 0 to 31. In
     * declaration order, each value is one above the one before it.
     */
    public static final int accessibility_custom_action_9 = 2131361855;

    /**
     * actionDown comes before action_bar because uppercase 'D' sorts before '_'. The three action*
     * values, 2131361861 to 2131361863, are consecutive.
     */
    public static final int actionDown = 2131361861;

    public static final int actionDownUp = 2131361862;

    public static final int actionUp = 2131361863;

    /**
     * action_bar through action_bar_title run consecutively from 2131361868 to 2131361874.
     * 2131361875 to 2131361878, before action_container, are not used in this class.
     */
    public static final int action_bar = 2131361868;

    public static final int action_bar_activity_content = 2131361869;

    public static final int action_bar_container = 2131361870;

    public static final int action_bar_root = 2131361871;

    public static final int action_bar_spinner = 2131361872;

    public static final int action_bar_subtitle = 2131361873;

    public static final int action_bar_title = 2131361874;

    public static final int action_container = 2131361879;

    public static final int action_context_bar = 2131361880;

    public static final int action_divider = 2131361881;

    public static final int action_image = 2131361884;

    public static final int action_menu_divider = 2131361887;

    public static final int action_menu_presenter = 2131361888;

    public static final int action_mode_bar = 2131361889;

    public static final int action_mode_bar_stub = 2131361890;

    public static final int action_mode_close_button = 2131361891;

    public static final int action_text = 2131361897;

    /**
     * actions (2131361905) comes after action_text (2131361897) because '_' sorts before 's'.
     */
    public static final int actions = 2131361905;

    public static final int activity_chooser_view_content = 2131361907;

    public static final int add = 2131361910;

    public static final int alertTitle = 2131361932;

    public static final int aligned = 2131361933;

    public static final int allStates = 2131361935;

    public static final int animateToEnd = 2131361940;

    public static final int animateToStart = 2131361941;

    /**
     * antiClockwise sorts before anticipate because uppercase 'C' comes before lowercase 'c', and
     * its value is likewise one lower.
     */
    public static final int antiClockwise = 2131361945;

    public static final int anticipate = 2131361946;

    public static final int asConfigured = 2131361968;

    public static final int async = 2131361970;

    public static final int auto = 2131361995;

    /**
     * autoComplete, autoCompleteToEnd and autoCompleteToStart continue auto's value consecutively,
     * from 2131361995 to 2131361998. A shorter prefix ranks ahead of the longer names that extend
     * it.
     */
    public static final int autoComplete = 2131361996;

    public static final int autoCompleteToEnd = 2131361997;

    public static final int autoCompleteToStart = 2131361998;

    public static final int baseline = 2131362018;

    public static final int bestChoice = 2131362025;

    public static final int blocking = 2131362031;

    public static final int bottom = 2131362037;

    public static final int bounce = 2131362045;

    /**
     * The literal-initialized constants can serve as switch case labels. The nine fields assigned
     * in the static block below cannot, because a blank final set in an initializer is not a
     * constant expression.
     */
    public static final int buttonPanel = 2131362113;

    public static final int callMeasure = 2131362138;

    public static final int carryVelocity = 2131362165;

    public static final int center = 2131362173;

    public static final int chain = 2131362181;

    /**
     * chain2 takes the value right after chain, since a name that extends another sorts after it.
     */
    public static final int chain2 = 2131362182;

    public static final int checkbox = 2131362207;

    public static final int checked = 2131362209;

    public static final int chronometer = 2131362215;

    public static final int clockwise = 2131362232;

    public static final int closest = 2131362235;

    public static final int constraint = 2131362274;

    public static final int content = 2131362295;

    public static final int contentPanel = 2131362297;

    public static final int continuousVelocity = 2131362311;

    public static final int cos = 2131362323;

    public static final int currentState = 2131362341;

    public static final int custom = 2131362342;

    public static final int customPanel = 2131362343;

    public static final int dataBinding = 2131362415;

    public static final int decelerate = 2131362430;

    public static final int decelerateAndComplete = 2131362431;

    public static final int decor_content_parent = 2131362432;

    public static final int default_activity_button = 2131362435;

    public static final int deltaRelative = 2131362446;

    public static final int dialog_button = 2131362466;

    /**
     * The eight drag* names take consecutive values, 2131362523 to 2131362530, in alphabetical
     * order of their suffixes.
     */
    public static final int dragAnticlockwise = 2131362523;

    public static final int dragClockwise = 2131362524;

    public static final int dragDown = 2131362525;

    public static final int dragEnd = 2131362526;

    public static final int dragLeft = 2131362527;

    public static final int dragRight = 2131362528;

    public static final int dragStart = 2131362529;

    public static final int dragUp = 2131362530;

    public static final int easeIn = 2131362542;

    public static final int easeInOut = 2131362543;

    public static final int easeOut = 2131362544;

    public static final int east = 2131362545;

    public static final int edit_query = 2131362550;

    public static final int edit_text_id = 2131362551;

    /**
     * emptyLayout comes before empty_content_tv because 'L' sorts before '_'. edtBarcodeContent,
     * set to 2131362552 in the static block, falls between edit_text_id (2131362551) and
     * emptyLayout.
     */
    public static final int emptyLayout = 2131362569;

    public static final int empty_content_tv = 2131362573;

    public static final int empty_iv = 2131362574;

    public static final int empty_title_tv = 2131362577;

    public static final int empty_tv = 2131362578;

    public static final int end = 2131362582;

    public static final int expand_activities_button = 2131362671;

    public static final int expanded_menu = 2131362676;

    public static final int flip = 2131362801;

    public static final int forever = 2131362812;

    public static final int fragment_container_view_tag = 2131362815;

    public static final int frost = 2131362818;

    public static final int glide_tag = 2131362866;

    public static final int gone = 2131362870;

    public static final int group_divider = 2131362890;

    public static final int hide_ime_id = 2131362910;

    public static final int home = 2131362917;

    public static final int honorRequest = 2131362919;

    public static final int horizontal_only = 2131362920;

    public static final int icon = 2131362928;

    public static final int icon_group = 2131362938;

    public static final int ignore = 2131362959;

    public static final int ignoreRequest = 2131362960;

    /**
     * image (2131362961) comes before img_bg (2131362980) because "ima" sorts before "img".
     * imgBarcode's 2131362976 from the static block lands between them, since 'B' sorts before
     * '_'.
     */
    public static final int image = 2131362961;

    public static final int img_bg = 2131362980;

    public static final int img_placeholder = 2131362989;

    public static final int img_placeholder_prohibit = 2131362990;

    public static final int immediateStop = 2131362994;

    public static final int included = 2131362999;

    public static final int info = 2131363004;

    /**
     * initEmptyLayout, init_empty_iv and init_empty_tv are consecutive, again with the uppercase
     * letter ranking ahead of '_'.
     */
    public static final int initEmptyLayout = 2131363007;

    public static final int init_empty_iv = 2131363008;

    public static final int init_empty_tv = 2131363009;

    public static final int invisible = 2131363017;

    public static final int italic = 2131363027;

    public static final int iv_path = 2131363038;

    public static final int jumpToEnd = 2131363057;

    public static final int jumpToStart = 2131363058;

    public static final int layout = 2131363109;

    public static final int left = 2131363151;

    public static final int line1 = 2131363162;

    public static final int line3 = 2131363164;

    public static final int linear = 2131363165;

    public static final int listMode = 2131363183;

    public static final int list_item = 2131363187;

    public static final int loadingLayout = 2131363202;

    public static final int loadingPB = 2131363203;

    public static final int loadingTV = 2131363204;

    public static final int match_constraint = 2131363259;

    public static final int match_parent = 2131363260;

    public static final int message = 2131363315;

    public static final int middle = 2131363332;

    public static final int motion_base = 2131363364;

    public static final int multiply = 2131363397;

    public static final int neverCompleteToEnd = 2131363435;

    public static final int neverCompleteToStart = 2131363436;

    public static final int noState = 2131363443;

    public static final int none = 2131363449;

    public static final int normal = 2131363450;

    public static final int north = 2131363452;

    public static final int notification_background = 2131363468;

    public static final int notification_main_column = 2131363469;

    public static final int notification_main_column_container = 2131363470;

    public static final int off = 2131363476;

    public static final int on = 2131363492;

    public static final int onAttachStateChangeListener = 2131363493;

    public static final int onDateChanged = 2131363494;

    public static final int overshoot = 2131363544;

    public static final int packed = 2131363549;

    public static final int parent = 2131363561;

    public static final int parentPanel = 2131363562;

    public static final int parentRelative = 2131363563;

    public static final int path = 2131363569;

    public static final int pathRelative = 2131363570;

    public static final int percent = 2131363574;

    /**
     * preview_view, set to 2131363649 in the static block, falls between postLayout (2131363645)
     * and progress_circular (2131363657), matching its name order.
     */
    public static final int position = 2131363639;

    public static final int postLayout = 2131363645;

    public static final int progress_circular = 2131363657;

    public static final int progress_horizontal = 2131363659;

    public static final int radio = 2131363691;

    public static final int rectangles = 2131363715;

    public static final int report_drawn = 2131363762;

    public static final int reverseSawtooth = 2131363774;

    public static final int right = 2131363784;

    public static final int right_icon = 2131363788;

    public static final int right_side = 2131363789;

    public static final int sawtooth = 2131363817;

    /**
     * scan_progress (2131363821) and screen (2131363823) leave 2131363822 free in this list, and
     * the static block gives that value to scan_progress_layout.
     */
    public static final int scan_progress = 2131363821;

    public static final int screen = 2131363823;

    public static final int scrollIndicatorDown = 2131363825;

    public static final int scrollIndicatorUp = 2131363826;

    public static final int scrollView = 2131363827;

    /**
     * searchEmptyLayout comes before every search_* constant. Those fill the range 2131363844 to
     * 2131363885, with gaps.
     */
    public static final int searchEmptyLayout = 2131363836;

    public static final int search_badge = 2131363844;

    public static final int search_bar = 2131363845;

    public static final int search_button = 2131363847;

    public static final int search_close_btn = 2131363848;

    public static final int search_edit_frame = 2131363852;

    public static final int search_empty_content_tv = 2131363853;

    public static final int search_empty_iv = 2131363854;

    public static final int search_empty_title_tv = 2131363855;

    public static final int search_go_btn = 2131363861;

    public static final int search_mag_icon = 2131363866;

    public static final int search_plate = 2131363873;

    public static final int search_src_text = 2131363877;

    public static final int search_voice_btn = 2131363885;

    public static final int select_dialog_listview = 2131363898;

    public static final int sharedValueSet = 2131363953;

    public static final int sharedValueUnset = 2131363954;

    public static final int shortcut = 2131363955;

    public static final int sin = 2131363965;

    public static final int skipped = 2131363967;

    public static final int sort_change = 2131363988;

    public static final int sort_change_arrow = 2131363989;

    public static final int sort_change_ic = 2131363990;

    public static final int sort_change_layout = 2131363991;

    public static final int south = 2131363994;

    public static final int spacer = 2131363999;

    public static final int special_effects_controller_view_tag = 2131364001;

    public static final int spline = 2131364004;

    public static final int split_action_bar = 2131364005;

    public static final int spread = 2131364006;

    public static final int spread_inside = 2131364007;

    public static final int spring = 2131364008;

    public static final int square = 2131364009;

    /**
     * src_atop, src_in and src_over are consecutive, from 2131364010 to 2131364012.
     */
    public static final int src_atop = 2131364010;

    public static final int src_in = 2131364011;

    public static final int src_over = 2131364012;

    public static final int standard = 2131364039;

    public static final int start = 2131364043;

    public static final int startHorizontal = 2131364044;

    public static final int startVertical = 2131364046;

    public static final int staticLayout = 2131364062;

    public static final int staticPostLayout = 2131364063;

    public static final int status_flag = 2131364073;

    public static final int stop = 2131364086;

    public static final int sub_title_tv = 2131364098;

    /**
     * submenuarrow follows sub_title_tv because '_' sorts before 'm', and its value 2131364099 is
     * one above sub_title_tv's.
     */
    public static final int submenuarrow = 2131364099;

    public static final int submit_area = 2131364107;

    public static final int tabMode = 2131364135;

    /**
     * The tag_* constants span 2131364167 to 2131364183. This class skips 2131364171, 2131364175,
     * 2131364178 and 2131364180.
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

    public static final int text = 2131364267;

    public static final int text2 = 2131364269;

    public static final int textSpacerNoButtons = 2131364274;

    public static final int textSpacerNoTitle = 2131364275;

    public static final int textWatcher = 2131364283;

    public static final int time = 2131364312;

    /**
     * title (2131364347) and titleDividerNoCustom (2131364350) are followed by title_back_btn at
     * 2131364352 from the static block, then title_cancel_btn at 2131364360.
     */
    public static final int title = 2131364347;

    public static final int titleDividerNoCustom = 2131364350;

    public static final int title_cancel_btn = 2131364360;

    public static final int title_count_tv = 2131364367;

    /**
     * title_right_1_btn, _2_btn and _3_btn sort before title_right_button because digits come
     * before letters. Their values, 2131364381 to 2131364383, therefore come first too.
     */
    public static final int title_left_2_hold_btn = 2131364375;

    public static final int title_right_1_btn = 2131364381;

    public static final int title_right_2_btn = 2131364382;

    public static final int title_right_3_btn = 2131364383;

    public static final int title_right_button = 2131364386;

    public static final int title_right_button_icon = 2131364387;

    public static final int title_right_buttons = 2131364388;

    public static final int title_status_tv = 2131364395;

    public static final int title_template = 2131364397;

    public static final int title_tv = 2131364399;

    public static final int toast_iv = 2131364405;

    public static final int toast_tv = 2131364406;

    public static final int top = 2131364414;

    public static final int topPanel = 2131364416;

    /**
     * triangle (2131364463) and unchecked (2131364512) bracket txtScanResult, which the static
     * block sets to 2131364496.
     */
    public static final int triangle = 2131364463;

    public static final int unchecked = 2131364512;

    public static final int uniform = 2131364516;

    public static final int unread_appointment_iv = 2131364520;

    public static final int unread_count_tv = 2131364522;

    public static final int up = 2131364526;

    public static final int vertical_only = 2131364556;

    public static final int view_border_width = 2131364583;

    public static final int view_change = 2131364584;

    public static final int view_tag = 2131364588;

    public static final int view_thumb_path = 2131364589;

    public static final int view_transition = 2131364590;

    /**
     * The four view_tree_* constants run consecutively from 2131364591 to 2131364594, followed by
     * view_video_path at 2131364595. viewfinder_view (2131364598) comes after them because '_'
     * sorts before 'f'.
     */
    public static final int view_tree_lifecycle_owner = 2131364591;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131364592;

    public static final int view_tree_saved_state_registry_owner = 2131364593;

    public static final int view_tree_view_model_store_owner = 2131364594;

    public static final int view_video_path = 2131364595;

    public static final int visible = 2131364599;

    public static final int visible_removing_fragment_view_tag = 2131364600;

    public static final int west = 2131364647;

    public static final int wrap = 2131364661;

    public static final int wrap_content = 2131364662;

    public static final int wrap_content_constrained = 2131364663;

    public static final int x_left = 2131364673;

    /**
     * x_right holds the highest value in the class, 2131364674, as the last name in sort order.
     */
    public static final int x_right = 2131364674;

    /**
     * These nine fields are blank finals, so they are not compile-time constants. Other classes
     * read them at run time instead of inlining the numbers, and they cannot be used as case
     * labels or annotation values.
     */
    public static final int btnBarcode;

    public static final int btnScan;

    public static final int edtBarcodeContent;

    public static final int imgBarcode;

    public static final int preview_view;

    public static final int scan_progress_layout;

    public static final int title_back_btn;

    public static final int txtScanResult;

    public static final int viewfinder_view;

    static {
        // The static block runs once, when the class is initialized. Each blank final must be
        // assigned exactly once here or compilation fails. A class that reads one of these fields
        // triggers this initialization before the read.
        btnBarcode = 2131362062;
        // btnScan's 2131362065 sits between btnBarcode (2131362062) and buttonPanel (2131362113),
        // matching where its name falls in sort order.
        btnScan = 2131362065;
        edtBarcodeContent = 2131362552;
        imgBarcode = 2131362976;
        preview_view = 2131363649;
        scan_progress_layout = 2131363822;
        title_back_btn = 2131364352;
        txtScanResult = 2131364496;
        // viewfinder_view at 2131364598 sits just below visible (2131364599). With it, all nine
        // static-block values keep the whole class in strictly rising order with no shared value.
        viewfinder_view = 2131364598;
    }
}
