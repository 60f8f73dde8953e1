/*
 * Holds a fixed table of named int constants in one final class, with no methods and no instance
 * state; other code reads the fields directly by name. Most fields get their value in the
 * declaration and are compile-time constants. The other thirty-four are declared blank and filled
 * in by the static initializer at the end. Declarations follow the character order of the names.
 * Every value, static-block ones included, is larger than the one declared just before it, so no
 * two names share a value. The numbers rise with gaps, so neighbours can differ by one or by many.
 */
package unnamed;

/**
 * The class is final and declares no constructor, so the compiler supplies a public no-argument
 * one; nothing here needs an instance, since every member is static. The fields behave in two
 * different ways for callers. Javac copies an initialised field's value into each class that reads
 * it. A blank field is read from this class at run time, and that read makes this class initialise
 * first.
 */
public final class ViewIds {
  /**
   * Smallest value in the table, 2131361793. Each later declaration holds a larger number, so
   * declaration order is also numeric order, from here up to 2131364677 at the end.
   */
  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  /**
   * These mixed-case names sort after the all-capital BOTTOM_ names because capital O (79) comes
   * before lower-case a (97) in character order. That is why they follow BOTTOM_START and take the
   * next four values, 2131361795 to 2131361798.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131361795;

  public static final int BaseQuickAdapter_dragging_support = 2131361796;

  public static final int BaseQuickAdapter_swiping_support = 2131361797;

  public static final int BaseQuickAdapter_viewholder_support = 2131361798;

  /**
   * The step from 2131361798 to 2131361807 skips eight numbers. Nothing in this class fills the
   * skipped numbers or relies on them.
   */
  public static final int NO_DEBUG = 2131361807;

  public static final int SHOW_ALL = 2131361809;

  public static final int SHOW_PATH = 2131361810;

  public static final int SHOW_PROGRESS = 2131361811;

  public static final int TOP_END = 2131361815;

  public static final int TOP_START = 2131361816;

  /**
   * An underscore (95) falls between the capital letters and the lower-case letters in character
   * order. So _ll_temp sorts after every capitalised name and before every lower-case one, and its
   * value 2131361818 lies between TOP_START and accelerate.
   */
  public static final int _ll_temp = 2131361818;

  public static final int accelerate = 2131361822;

  public static final int accessibility_action_clickable_span = 2131361823;

  /**
   * The thirty-two numbered names take the consecutive values 2131361824 to 2131361855 in the
   * character order of the names, not in the numeric order of the suffix. After _1 at 2131361825
   * comes _10 at 2131361826, and _2 only arrives at 2131361836. Adding a suffix number to the _0
   * value therefore does not land on that suffix's field: 2131361824 + 2 gives _10, not _2.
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
   * _0, _1 and _10 to _19 all come before _2, which makes it the thirteenth in this run, so its
   * value is 2131361824 + 12 = 2131361836.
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
   * _3 follows _29 and holds 2131361824 + 23 = 2131361847. Only _30 and _31 come between it and _4
   * at 2131361850.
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
   * _9 closes the run at 2131361824 + 31 = 2131361855, which gives thirty-two values with no gap
   * between them.
   */
  public static final int accessibility_custom_action_9 = 2131361855;

  /**
   * The ordinary gaps resume here: action0 at 2131361860 is five above the last numbered
   * accessibility field.
   */
  public static final int action0 = 2131361860;

  public static final int actionDown = 2131361861;

  public static final int actionDownUp = 2131361862;

  public static final int actionUp = 2131361863;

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

  public static final int actions = 2131361905;

  public static final int activity_chooser_view_content = 2131361907;

  public static final int add = 2131361910;

  public static final int adjust_height = 2131361919;

  public static final int adjust_width = 2131361920;

  public static final int alertTitle = 2131361932;

  public static final int aligned = 2131361933;

  public static final int all = 2131361934;

  public static final int allStates = 2131361935;

  public static final int animateToEnd = 2131361940;

  public static final int animateToStart = 2131361941;

  public static final int antiClockwise = 2131361945;

  public static final int anticipate = 2131361946;

  /**
   * Declared without a value; the static block assigns 2131361949. That lies between anticipate at
   * 2131361946 and arc at 2131361952, so the ascending order holds across both kinds of field. A
   * read made before the static block has run, which only a cycle in class initialisation could
   * cause, sees the default 0.
   */
  public static final int apply;

  public static final int arc = 2131361952;

  public static final int asConfigured = 2131361968;

  public static final int async = 2131361970;

  public static final int attachPopupContainer = 2131361974;

  public static final int auto = 2131361995;

  public static final int autoComplete = 2131361996;

  public static final int autoCompleteToEnd = 2131361997;

  public static final int autoCompleteToStart = 2131361998;

  public static final int automatic = 2131361999;

  /**
   * back_to_main and back_to_type are also blank and receive the adjacent values 2131362010 and
   * 2131362011 in the static block. Neither is a constant expression, so neither can be a case
   * label in a switch or an annotation value.
   */
  public static final int back_to_main;

  public static final int back_to_type;

  public static final int bar_layer = 2131362016;

  public static final int barrier = 2131362017;

  public static final int baseline = 2131362018;

  public static final int bestChoice = 2131362025;

  public static final int blocking = 2131362031;

  public static final int bottom = 2131362037;

  public static final int bottomPopupContainer = 2131362039;

  /**
   * bottomPopupContainer sorts before bottom_gallery because capital P (80) is below the
   * underscore (95). bottom_gallery's static-block value 2131362040 therefore sits one above
   * bottomPopupContainer's 2131362039 and one below bottom_layout's 2131362041.
   */
  public static final int bottom_gallery;

  public static final int bottom_layout = 2131362041;

  public static final int bottom_tip_tv = 2131362044;

  public static final int bounce = 2131362045;

  public static final int btn_bold = 2131362068;

  /**
   * A class compiled against btn_cancel reads it from here at run time, so a changed value here
   * reaches callers without recompiling them. That is not true of its initialised neighbours
   * btn_bold and btn_color_black, whose values are copied into callers. Its static-block value
   * 2131362069 lies between theirs, 2131362068 and 2131362070.
   */
  public static final int btn_cancel;

  /**
   * The six btn_color_ fields hold the consecutive values 2131362070 to 2131362075 in the
   * alphabetical order black, blue, green, orange, red, yellow.
   */
  public static final int btn_color_black = 2131362070;

  public static final int btn_color_blue = 2131362071;

  public static final int btn_color_green = 2131362072;

  public static final int btn_color_orange = 2131362073;

  public static final int btn_color_red = 2131362074;

  public static final int btn_color_yellow = 2131362075;

  /**
   * btn_crop, btn_draw, btn_fliter, btn_ok and btn_rotate are blank finals. The static block sets
   * them to 2131362076, 2131362078, 2131362082, 2131362084 and 2131362087, in the same order as
   * they are declared here. Each must be assigned exactly once there: a missing or second
   * assignment is a compile error, not a silent 0.
   */
  public static final int btn_crop;

  public static final int btn_draw;

  public static final int btn_fliter;

  public static final int btn_ok;

  public static final int btn_rotate;

  public static final int btn_send = 2131362090;

  /**
   * btn_single through btn_size_small are initialised in place, at 2131362092 to 2131362095. The
   * blank btn_stickers and btn_text that follow continue the run at 2131362096 and 2131362097.
   */
  public static final int btn_single = 2131362092;

  public static final int btn_size_max = 2131362093;

  public static final int btn_size_normal = 2131362094;

  public static final int btn_size_small = 2131362095;

  public static final int btn_stickers;

  public static final int btn_text;

  /**
   * Here the initialised run picks up again directly after the blank fields, with 2131362098 one
   * above btn_text.
   */
  public static final int btn_toggle_emotion = 2131362098;

  public static final int btn_toggle_media = 2131362099;

  public static final int btn_u = 2131362100;

  public static final int bubbleContainer = 2131362104;

  public static final int buttonPanel = 2131362113;

  public static final int callMeasure = 2131362138;

  public static final int cancel_action = 2131362157;

  public static final int cancel_button = 2131362159;

  public static final int carryVelocity = 2131362165;

  public static final int center = 2131362173;

  public static final int centerCrop = 2131362174;

  public static final int centerInside = 2131362175;

  public static final int centerPopupContainer = 2131362176;

  public static final int chain = 2131362181;

  public static final int chain2 = 2131362182;

  public static final int check_view = 2131362206;

  public static final int checkbox = 2131362207;

  public static final int checked = 2131362209;

  public static final int chronometer = 2131362215;

  public static final int circle_center = 2131362216;

  public static final int clamp = 2131362217;

  public static final int clearRefBtn = 2131362219;

  public static final int clear_text = 2131362229;

  public static final int clockwise = 2131362232;

  public static final int closest = 2131362235;

  /**
   * color_bg gets 2131362250 from the static block, between closest at 2131362235 and compress at
   * 2131362271. The gaps on either side are fifteen and twenty-one.
   */
  public static final int color_bg;

  public static final int compress = 2131362271;

  public static final int confirm_button = 2131362272;

  public static final int constraint = 2131362274;

  public static final int container = 2131362294;

  public static final int content = 2131362295;

  public static final int contentPanel = 2131362297;

  public static final int content_view = 2131362309;

  public static final int contiguous = 2131362310;

  public static final int continuousVelocity = 2131362311;

  public static final int coordinator = 2131362319;

  public static final int cos = 2131362323;

  public static final int counterTV = 2131362325;

  public static final int counterclockwise = 2131362326;

  public static final int cradle = 2131362331;

  /**
   * crop_panel gets 2131362339 in the static block. It comes before currentState at 2131362341
   * because r sorts before u in the second letter.
   */
  public static final int crop_panel;

  public static final int currentState = 2131362341;

  public static final int custom = 2131362342;

  public static final int customPanel = 2131362343;

  public static final int cut = 2131362344;

  /**
   * dark at 2131362414 follows cut at 2131362344 after a jump of seventy, the widest step in this
   * part of the table.
   */
  public static final int dark = 2131362414;

  public static final int dataBinding = 2131362415;

  public static final int date_picker_actions = 2131362422;

  public static final int decelerate = 2131362430;

  public static final int decelerateAndComplete = 2131362431;

  public static final int decor_content_parent = 2131362432;

  public static final int defaultStrategy = 2131362434;

  public static final int default_activity_button = 2131362435;

  public static final int deltaRelative = 2131362446;

  public static final int design_bottom_sheet = 2131362457;

  public static final int design_menu_item_action_area = 2131362458;

  public static final int design_menu_item_action_area_stub = 2131362459;

  public static final int design_menu_item_text = 2131362460;

  public static final int design_navigation_view = 2131362461;

  public static final int dialog_button = 2131362466;

  public static final int disabled = 2131362475;

  public static final int disjoint = 2131362476;

  public static final int divider = 2131362485;

  public static final int divider_bottom = 2131362503;

  public static final int divider_h = 2131362507;

  public static final int divider_two_btn = 2131362514;

  /**
   * The eight drag direction names take consecutive values 2131362523 to 2131362530 in character
   * order, so dragUp is last and dragAnticlockwise first.
   */
  public static final int dragAnticlockwise = 2131362523;

  public static final int dragClockwise = 2131362524;

  public static final int dragDown = 2131362525;

  public static final int dragEnd = 2131362526;

  public static final int dragLeft = 2131362527;

  public static final int dragRight = 2131362528;

  public static final int dragStart = 2131362529;

  public static final int dragUp = 2131362530;

  /**
   * draw_panel sorts before drawerContentContainer because the underscore (95) is below the letter
   * e (101). Its static-block value 2131362531 therefore fits exactly between dragUp at 2131362530
   * and drawerContentContainer at 2131362532.
   */
  public static final int draw_panel;

  public static final int drawerContentContainer = 2131362532;

  public static final int drawerLayout = 2131362533;

  public static final int dropdown_menu = 2131362535;

  public static final int easeIn = 2131362542;

  public static final int easeInOut = 2131362543;

  public static final int easeOut = 2131362544;

  public static final int east = 2131362545;

  public static final int edge = 2131362546;

  public static final int edit_query = 2131362550;

  public static final int edit_text_id = 2131362551;

  public static final int elastic = 2131362554;

  public static final int embed = 2131362563;

  public static final int emptyLayout = 2131362569;

  public static final int empty_content_tv = 2131362573;

  public static final int empty_iv = 2131362574;

  public static final int empty_stamp_hint_view = 2131362575;

  public static final int empty_stamp_view = 2131362576;

  public static final int empty_title_tv = 2131362577;

  public static final int empty_tv = 2131362578;

  public static final int enabled = 2131362581;

  public static final int end = 2131362582;

  public static final int endToStart = 2131362583;

  public static final int end_padder = 2131362586;

  public static final int et_input = 2131362595;

  public static final int expand_activities_button = 2131362671;

  public static final int expanded_menu = 2131362676;

  public static final int face_new = 2131362690;

  public static final int faceitem_kaomoji = 2131362692;

  public static final int faceitem_new = 2131362693;

  public static final int faceitem_stamp = 2131362694;

  public static final int faces_layout = 2131362695;

  public static final int fade = 2131362696;

  public static final int fast = 2131362706;

  public static final int fastest = 2131362707;

  public static final int fill = 2131362758;

  public static final int filled = 2131362761;

  public static final int fitCenter = 2131362788;

  public static final int fitEnd = 2131362789;

  public static final int fitStart = 2131362790;

  public static final int fitXY = 2131362792;

  public static final int fixed = 2131362793;

  public static final int flip = 2131362801;

  /**
   * flip is a prefix of flipper, and a shorter prefix sorts first. So the blank flipper and
   * fliter_group take 2131362802 and 2131362803 in the static block, right after flip at
   * 2131362801 and before floating at 2131362804.
   */
  public static final int flipper;

  public static final int fliter_group;

  public static final int floating = 2131362804;

  public static final int forever = 2131362812;

  public static final int fragment_container_view_tag = 2131362815;

  public static final int frost = 2131362818;

  public static final int fullPopupContainer = 2131362819;

  public static final int fullscreen_header = 2131362821;

  public static final int ghost_view = 2131362863;

  public static final int ghost_view_holder = 2131362864;

  public static final int glide_custom_view_target_tag = 2131362865;

  public static final int glide_tag = 2131362866;

  public static final int gone = 2131362870;

  public static final int grid_button_item = 2131362883;

  public static final int grid_facetype = 2131362885;

  public static final int group_divider = 2131362890;

  public static final int hardware = 2131362904;

  public static final int header_title = 2131362907;

  public static final int hide_ime_id = 2131362910;

  public static final int home = 2131362917;

  public static final int honorRequest = 2131362919;

  public static final int horizontal_only = 2131362920;

  public static final int hybrid = 2131362924;

  public static final int icon = 2131362928;

  public static final int icon_group = 2131362938;

  public static final int icon_only = 2131362940;

  public static final int ignore = 2131362959;

  public static final int ignoreRequest = 2131362960;

  public static final int image = 2131362961;

  /**
   * img gets 2131362975 in the static block. It comes after image at 2131362961 because g sorts
   * after a in the third letter, and before img_bg at 2131362980 because the shorter name sorts
   * first.
   */
  public static final int img;

  public static final int img_bg = 2131362980;

  public static final int img_placeholder = 2131362989;

  public static final int img_placeholder_prohibit = 2131362990;

  public static final int immediateStop = 2131362994;

  public static final int immersion_navigation_bar_view = 2131362996;

  public static final int included = 2131362999;

  public static final int indeterminate = 2131363000;

  public static final int indicator_layout = 2131363002;

  public static final int indicator_triangle = 2131363003;

  public static final int info = 2131363004;

  public static final int initEmptyLayout = 2131363007;

  public static final int init_empty_iv = 2131363008;

  public static final int init_empty_tv = 2131363009;

  public static final int inputExtractAccessories = 2131363010;

  public static final int inputExtractAction = 2131363011;

  public static final int input_et = 2131363012;

  public static final int input_layout = 2131363013;

  public static final int input_media_pager = 2131363014;

  public static final int invisible = 2131363017;

  public static final int inward = 2131363022;

  public static final int italic = 2131363027;

  public static final int item_touch_helper_previous_elevation = 2131363032;

  public static final int iv_image = 2131363036;

  public static final int iv_path = 2131363038;

  public static final int jumpToEnd = 2131363057;

  public static final int jumpToStart = 2131363058;

  public static final int kaomoji_1 = 2131363062;

  public static final int kaomoji_2 = 2131363063;

  public static final int kaomoji_3 = 2131363064;

  public static final int kaomoji_listview = 2131363065;

  public static final int labeled = 2131363097;

  public static final int layout = 2131363109;

  public static final int layout_bold = 2131363112;

  public static final int layout_color_black = 2131363116;

  public static final int layout_color_blue = 2131363117;

  public static final int layout_color_green = 2131363118;

  public static final int layout_color_orange = 2131363119;

  public static final int layout_color_red = 2131363120;

  public static final int layout_color_yellow = 2131363121;

  public static final int layout_emotion_container = 2131363124;

  public static final int layout_input_text = 2131363128;

  public static final int layout_size_max = 2131363140;

  public static final int layout_size_normal = 2131363141;

  public static final int layout_size_small = 2131363142;

  public static final int layout_underline = 2131363145;

  public static final int layout_voice_record = 2131363147;

  public static final int left = 2131363151;

  public static final int leftToRight = 2131363152;

  public static final int legacy = 2131363154;

  public static final int light = 2131363155;

  public static final int line1 = 2131363162;

  public static final int line3 = 2131363164;

  public static final int linear = 2131363165;

  public static final int listMode = 2131363183;

  public static final int list_item = 2131363187;

  public static final int loadProgress = 2131363194;

  public static final int load_more_load_complete_view = 2131363195;

  public static final int load_more_load_end_view = 2131363196;

  public static final int load_more_load_fail_view = 2131363197;

  public static final int load_more_loading_view = 2131363198;

  public static final int loadingLayout = 2131363202;

  public static final int loadingPB = 2131363203;

  public static final int loadingTV = 2131363204;

  public static final int loading_progress = 2131363205;

  public static final int loading_text = 2131363206;

  public static final int loadview = 2131363207;

  public static final int lottie_layer_name = 2131363236;

  public static final int m3_side_sheet = 2131363238;

  /**
   * main_image is blank and takes 2131363251 in the static block, three below map at 2131363254.
   * m3_side_sheet at 2131363238 comes before it because digit 3 sorts before any letter.
   */
  public static final int main_image;

  public static final int map = 2131363254;

  public static final int marquee = 2131363256;

  public static final int masked = 2131363258;

  public static final int match_constraint = 2131363259;

  public static final int match_parent = 2131363260;

  /**
   * The material_ fields hold the consecutive values 2131363261 to 2131363280, and matrix follows
   * at 2131363281. A value in that range therefore falls between material_clock_display and
   * material_value_index.
   */
  public static final int material_clock_display = 2131363261;

  public static final int material_clock_display_and_toggle = 2131363262;

  public static final int material_clock_face = 2131363263;

  public static final int material_clock_hand = 2131363264;

  public static final int material_clock_level = 2131363265;

  public static final int material_clock_period_am_button = 2131363266;

  public static final int material_clock_period_pm_button = 2131363267;

  public static final int material_clock_period_toggle = 2131363268;

  public static final int material_hour_text_input = 2131363269;

  public static final int material_hour_tv = 2131363270;

  public static final int material_label = 2131363271;

  public static final int material_minute_text_input = 2131363272;

  public static final int material_minute_tv = 2131363273;

  public static final int material_textinput_timepicker = 2131363274;

  public static final int material_timepicker_cancel_button = 2131363275;

  public static final int material_timepicker_container = 2131363276;

  public static final int material_timepicker_mode_button = 2131363277;

  public static final int material_timepicker_ok_button = 2131363278;

  public static final int material_timepicker_view = 2131363279;

  public static final int material_value_index = 2131363280;

  public static final int matrix = 2131363281;

  public static final int media_actions = 2131363283;

  public static final int media_iv = 2131363287;

  public static final int media_layout = 2131363288;

  public static final int media_rv = 2131363290;

  public static final int media_tv = 2131363292;

  public static final int message = 2131363315;

  public static final int message_rv = 2131363325;

  public static final int middle = 2131363332;

  public static final int mini = 2131363334;

  public static final int mirror = 2131363336;

  public static final int month_grid = 2131363349;

  public static final int month_navigation_bar = 2131363350;

  public static final int month_navigation_fragment_toggle = 2131363351;

  public static final int month_navigation_next = 2131363352;

  public static final int month_navigation_previous = 2131363353;

  public static final int month_title = 2131363358;

  public static final int more_stamp_iv = 2131363361;

  public static final int more_stamp_layout = 2131363362;

  public static final int more_stamp_new_iv = 2131363363;

  public static final int motion_base = 2131363364;

  public static final int msg_input_layout = 2131363366;

  public static final int msg_voice_recording = 2131363371;

  public static final int mtrl_anchor_parent = 2131363372;

  /**
   * The mtrl_ names from mtrl_anchor_parent at 781 run without a gap from 2131363372 to
   * 2131363394.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131363373;

  public static final int mtrl_calendar_days_of_week = 2131363374;

  public static final int mtrl_calendar_frame = 2131363375;

  public static final int mtrl_calendar_main_pane = 2131363376;

  public static final int mtrl_calendar_months = 2131363377;

  public static final int mtrl_calendar_selection_frame = 2131363378;

  public static final int mtrl_calendar_text_input_frame = 2131363379;

  public static final int mtrl_calendar_year_selector_frame = 2131363380;

  public static final int mtrl_card_checked_layer_id = 2131363381;

  public static final int mtrl_child_content_container = 2131363382;

  public static final int mtrl_internal_children_alpha_tag = 2131363383;

  public static final int mtrl_motion_snapshot_view = 2131363384;

  public static final int mtrl_picker_fullscreen = 2131363385;

  public static final int mtrl_picker_header = 2131363386;

  public static final int mtrl_picker_header_selection_text = 2131363387;

  public static final int mtrl_picker_header_title_and_selection = 2131363388;

  public static final int mtrl_picker_header_toggle = 2131363389;

  public static final int mtrl_picker_text_input_date = 2131363390;

  public static final int mtrl_picker_text_input_range_end = 2131363391;

  public static final int mtrl_picker_text_input_range_start = 2131363392;

  public static final int mtrl_picker_title_text = 2131363393;

  public static final int mtrl_view_tag_bottom_padding = 2131363394;

  public static final int multiply = 2131363397;

  public static final int navigation_bar_item_active_indicator_view = 2131363425;

  public static final int navigation_bar_item_icon_container = 2131363426;

  public static final int navigation_bar_item_icon_view = 2131363427;

  public static final int navigation_bar_item_labels_group = 2131363428;

  public static final int navigation_bar_item_large_label_view = 2131363429;

  public static final int navigation_bar_item_small_label_view = 2131363430;

  public static final int navigation_header_container = 2131363431;

  public static final int neverCompleteToEnd = 2131363435;

  public static final int neverCompleteToStart = 2131363436;

  public static final int nextPageIV = 2131363441;

  public static final int noState = 2131363443;

  public static final int nonExistent = 2131363446;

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

  /**
   * The fourteen open_search_ names hold the consecutive values 2131363505 to 2131363518.
   */
  public static final int open_search_bar_text_view = 2131363505;

  public static final int open_search_view_background = 2131363506;

  public static final int open_search_view_clear_button = 2131363507;

  public static final int open_search_view_content_container = 2131363508;

  public static final int open_search_view_divider = 2131363509;

  public static final int open_search_view_dummy_toolbar = 2131363510;

  public static final int open_search_view_edit_text = 2131363511;

  public static final int open_search_view_header_container = 2131363512;

  public static final int open_search_view_root = 2131363513;

  public static final int open_search_view_scrim = 2131363514;

  public static final int open_search_view_search_prefix = 2131363515;

  public static final int open_search_view_status_bar_spacer = 2131363516;

  public static final int open_search_view_toolbar = 2131363517;

  public static final int open_search_view_toolbar_container = 2131363518;

  public static final int outline = 2131363541;

  public static final int outward = 2131363543;

  public static final int overshoot = 2131363544;

  public static final int packed = 2131363549;

  public static final int page1 = 2131363550;

  public static final int page2 = 2131363551;

  public static final int pageTV = 2131363552;

  public static final int page_layout = 2131363553;

  public static final int pager = 2131363554;

  public static final int panel_container = 2131363555;

  public static final int panel_media = 2131363556;

  public static final int panel_stamp = 2131363557;

  public static final int panel_stamp_hint = 2131363558;

  public static final int panel_switch_layout = 2131363559;

  public static final int parallax = 2131363560;

  public static final int parent = 2131363561;

  public static final int parentPanel = 2131363562;

  public static final int parentRelative = 2131363563;

  public static final int parent_matrix = 2131363564;

  public static final int password_toggle = 2131363567;

  public static final int path = 2131363569;

  public static final int pathRelative = 2131363570;

  public static final int percent = 2131363574;

  public static final int photoViewContainer = 2131363591;

  public static final int pin = 2131363618;

  public static final int placeholderView = 2131363630;

  public static final int popup_stamp_1 = 2131363637;

  public static final int popup_stamp_2 = 2131363638;

  public static final int position = 2131363639;

  public static final int positionPopupContainer = 2131363640;

  public static final int postLayout = 2131363645;

  public static final int pressed = 2131363648;

  public static final int previousPageIV = 2131363650;

  public static final int previous_next_layout = 2131363651;

  public static final int progress = 2131363652;

  public static final int progress_circular = 2131363657;

  public static final int progress_horizontal = 2131363659;

  public static final int radio = 2131363691;

  /**
   * ratio_list_group takes 2131363694 in the static block, three above radio at 2131363691.
   * record_layout, next at 2131363712, is eighteen higher.
   */
  public static final int ratio_list_group;

  public static final int record_layout = 2131363712;

  public static final int record_tip_layout = 2131363714;

  public static final int rectangles = 2131363715;

  public static final int recyclerView = 2131363716;

  /**
   * recycler_color sorts after recyclerView because capital V (86) is below the underscore (95).
   * So its static-block value 2131363717 is one above recyclerView's 2131363716.
   */
  public static final int recycler_color;

  public static final int refContentTV = 2131363721;

  public static final int refLayout = 2131363722;

  public static final int refSenderTV = 2131363725;

  public static final int repeat = 2131363752;

  public static final int report_drawn = 2131363762;

  public static final int restart = 2131363765;

  public static final int reverse = 2131363773;

  public static final int reverseSawtooth = 2131363774;

  public static final int right = 2131363784;

  public static final int rightToLeft = 2131363785;

  public static final int right_icon = 2131363788;

  public static final int right_side = 2131363789;

  public static final int rootLayout = 2131363791;

  public static final int root_view_panel_media = 2131363793;

  public static final int root_view_panel_stamp = 2131363794;

  public static final int root_view_panel_stamp_hint = 2131363795;

  /**
   * The three blank rotate_ fields receive the consecutive values 2131363796 to 2131363798. The
   * digit 1 sorts before p, and p before r, which puts rotate_180 first.
   */
  public static final int rotate_180;

  public static final int rotate_panel;

  public static final int rotate_right;

  public static final int rounded = 2131363801;

  public static final int row_index_key = 2131363804;

  public static final int satellite = 2131363813;

  /**
   * save_btn sorts before save_non_transition_alpha because b is below n. Its static-block value
   * 2131363814 is one below that neighbour's 2131363815.
   */
  public static final int save_btn;

  public static final int save_non_transition_alpha = 2131363815;

  public static final int save_overlay_view = 2131363816;

  public static final int sawtooth = 2131363817;

  public static final int scale = 2131363818;

  public static final int screen = 2131363823;

  public static final int scrollIndicatorDown = 2131363825;

  public static final int scrollIndicatorUp = 2131363826;

  public static final int scrollView = 2131363827;

  public static final int scroll_layout = 2131363829;

  public static final int scrollable = 2131363832;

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

  public static final int selected = 2131363902;

  public static final int selected_color = 2131363905;

  public static final int selection_type = 2131363911;

  public static final int send_layout = 2131363920;

  public static final int shareIV = 2131363941;

  public static final int shareLayout = 2131363942;

  public static final int sharedValueSet = 2131363953;

  public static final int sharedValueUnset = 2131363954;

  public static final int shortcut = 2131363955;

  public static final int sin = 2131363965;

  public static final int skipped = 2131363967;

  public static final int slide = 2131363968;

  public static final int slow = 2131363971;

  public static final int slowest = 2131363972;

  public static final int snackbar_action = 2131363981;

  public static final int snackbar_text = 2131363982;

  public static final int software = 2131363985;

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

  public static final int src_atop = 2131364010;

  public static final int src_in = 2131364011;

  public static final int src_over = 2131364012;

  public static final int stamp_1 = 2131364019;

  public static final int stamp_2 = 2131364020;

  public static final int stamp_hint_face_setting = 2131364022;

  public static final int stamp_hint_face_type = 2131364023;

  public static final int stamp_hint_grid_facetype = 2131364024;

  public static final int stamp_hint_listview = 2131364025;

  public static final int stamp_listview = 2131364030;

  public static final int stamp_type = 2131364038;

  public static final int standard = 2131364039;

  public static final int start = 2131364043;

  public static final int startHorizontal = 2131364044;

  public static final int startToEnd = 2131364045;

  public static final int startVertical = 2131364046;

  public static final int staticLayout = 2131364062;

  public static final int staticPostLayout = 2131364063;

  public static final int status_bar_latest_event_content = 2131364066;

  public static final int status_flag = 2131364073;

  /**
   * sticker_panel comes before stickers_list because the underscore (95) is below s (115). The
   * static block gives them 2131364084 and 2131364085, just below stop at 2131364086.
   */
  public static final int sticker_panel;

  public static final int stickers_list;

  public static final int stop = 2131364086;

  public static final int stretch = 2131364087;

  public static final int sub_title_tv = 2131364098;

  public static final int submenuarrow = 2131364099;

  public static final int submit_area = 2131364107;

  public static final int swipe = 2131364121;

  public static final int tabMode = 2131364135;

  /**
   * The tag_ names leave single gaps at 2131364171, 2131364175, 2131364178 and 2131364180 between
   * otherwise consecutive values. Nothing in this class uses those numbers.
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

  public static final int terrain = 2131364266;

  public static final int text = 2131364267;

  public static final int text1 = 2131364268;

  public static final int text2 = 2131364269;

  public static final int textSpacerNoButtons = 2131364274;

  public static final int textSpacerNoTitle = 2131364275;

  /**
   * textWatcher sorts before text_content because capital W (87) is below the underscore (95). So
   * 2131364283 precedes the blank text_content's 2131364285.
   */
  public static final int textWatcher = 2131364283;

  public static final int text_content;

  /**
   * text_input takes 2131364289 from the static block. The initialised text_input_end_icon,
   * _error_icon and _start_icon then run from 2131364290 to 2131364292, and the blank
   * text_sticker_panel follows at 2131364294.
   */
  public static final int text_input;

  public static final int text_input_end_icon = 2131364290;

  public static final int text_input_error_icon = 2131364291;

  public static final int text_input_start_icon = 2131364292;

  public static final int text_sticker_panel;

  public static final int textinput_counter = 2131364299;

  public static final int textinput_error = 2131364300;

  public static final int textinput_helper_text = 2131364301;

  public static final int textinput_placeholder = 2131364302;

  public static final int textinput_prefix_text = 2131364303;

  public static final int textinput_suffix_text = 2131364304;

  public static final int time = 2131364312;

  public static final int title = 2131364347;

  public static final int titleDividerNoCustom = 2131364350;

  public static final int title_back_btn = 2131364352;

  public static final int title_bar_layout = 2131364354;

  /**
   * title_cancel_btn is blank and gets 2131364360, between title_bar_layout at 2131364354 and
   * title_count_tv at 2131364367.
   */
  public static final int title_cancel_btn;

  public static final int title_count_tv = 2131364367;

  public static final int title_left_2_hold_btn = 2131364375;

  public static final int title_right_1_btn = 2131364381;

  public static final int title_right_2_btn = 2131364382;

  public static final int title_right_3_btn = 2131364383;

  /**
   * In title_right_btn_flipper the t of btn sorts before the u of button. So its static-block
   * value 2131364385 falls between title_right_3_btn at 2131364383 and title_right_button at
   * 2131364386.
   */
  public static final int title_right_btn_flipper;

  public static final int title_right_button = 2131364386;

  public static final int title_right_button_icon = 2131364387;

  public static final int title_right_buttons = 2131364388;

  public static final int title_status_tv = 2131364395;

  public static final int title_template = 2131364397;

  public static final int title_tv = 2131364399;

  public static final int toast_iv = 2131364405;

  public static final int toast_tv = 2131364406;

  public static final int toggle_btns = 2131364408;

  public static final int top = 2131364414;

  public static final int topPanel = 2131364416;

  public static final int touch_outside = 2131364444;

  public static final int transition_current_scene = 2131364448;

  public static final int transition_layout_save = 2131364449;

  public static final int transition_position = 2131364450;

  public static final int transition_scene_layoutid_cache = 2131364451;

  public static final int transition_transform = 2131364452;

  public static final int triangle = 2131364463;

  public static final int tv_cancel = 2131364470;

  public static final int tv_confirm = 2131364471;

  public static final int tv_content = 2131364472;

  public static final int tv_pager_indicator = 2131364479;

  public static final int tv_prompt = 2131364482;

  public static final int tv_save = 2131364485;

  public static final int tv_text = 2131364492;

  public static final int tv_title = 2131364494;

  public static final int txt_cancel_success = 2131364498;

  public static final int txt_indicator = 2131364502;

  public static final int txt_timer = 2131364505;

  public static final int unchecked = 2131364512;

  /**
   * undo sorts between unchecked and uniform because d is below i. Its static-block value
   * 2131364515 sits three above 2131364512 and one below 2131364516.
   */
  public static final int undo;

  public static final int uniform = 2131364516;

  public static final int unlabeled = 2131364517;

  public static final int unread_appointment_iv = 2131364520;

  public static final int unread_count_tv = 2131364522;

  public static final int up = 2131364526;

  public static final int vertical_only = 2131364556;

  public static final int view_border_width = 2131364583;

  public static final int view_change = 2131364584;

  public static final int view_offset_helper = 2131364586;

  public static final int view_tag = 2131364588;

  public static final int view_thumb_path = 2131364589;

  public static final int view_transition = 2131364590;

  public static final int view_tree_lifecycle_owner = 2131364591;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131364592;

  public static final int view_tree_saved_state_registry_owner = 2131364593;

  public static final int view_tree_view_model_store_owner = 2131364594;

  public static final int view_video_path = 2131364595;

  public static final int visible = 2131364599;

  public static final int visible_removing_fragment_view_tag = 2131364600;

  public static final int voice_speak = 2131364607;

  public static final int vv_divider = 2131364623;

  public static final int wait_message = 2131364624;

  public static final int west = 2131364647;

  public static final int wide = 2131364649;

  /**
   * width_paint takes 2131364650 from the static block. After wid, wide sorts first because e is
   * below t, so wide is at 2131364649 and with_icon is at 2131364652.
   */
  public static final int width_paint;

  public static final int with_icon = 2131364652;

  public static final int withinBounds = 2131364653;

  public static final int wrap = 2131364661;

  public static final int wrap_content = 2131364662;

  public static final int wrap_content_constrained = 2131364663;

  public static final int x_left = 2131364673;

  public static final int x_right = 2131364674;

  public static final int xpopup_divider = 2131364675;

  public static final int xpopup_divider1 = 2131364676;

  /**
   * Largest value in the table, 2131364677. The three xpopup_divider names hold consecutive
   * values, ending here.
   */
  public static final int xpopup_divider2 = 2131364677;

  // Assigned here rather than inline, so these are not compile-time constants.
  static {
    // This block runs once, when the class is initialised, and reading any of the blank fields
    // triggers that. Reading the initialised fields above does not, because javac replaces such
    // reads with the value itself in the calling code.
    apply = 2131361949;
    // The assignments here follow the declaration order, but the language does not require it.
    // Every blank final above must still receive exactly one assignment before the block ends, or
    // the class fails to compile.
    back_to_main = 2131362010;
    back_to_type = 2131362011;
    bottom_gallery = 2131362040;
    btn_cancel = 2131362069;
    btn_crop = 2131362076;
    btn_draw = 2131362078;
    btn_fliter = 2131362082;
    btn_ok = 2131362084;
    btn_rotate = 2131362087;
    btn_stickers = 2131362096;
    btn_text = 2131362097;
    // color_bg and crop_panel at 2131362250 and 2131362339 are the only blank values between
    // btn_text's 2131362097 and draw_panel's 2131362531.
    color_bg = 2131362250;
    crop_panel = 2131362339;
    draw_panel = 2131362531;
    flipper = 2131362802;
    fliter_group = 2131362803;
    img = 2131362975;
    main_image = 2131363251;
    ratio_list_group = 2131363694;
    recycler_color = 2131363717;
    // These three assignments are the longest consecutive stretch in this block, 2131363796 to
    // 2131363798. save_btn comes next at 2131363814.
    rotate_180 = 2131363796;
    rotate_panel = 2131363797;
    rotate_right = 2131363798;
    save_btn = 2131363814;
    // sticker_panel and stickers_list are the other consecutive pair here, at 2131364084 and
    // 2131364085.
    sticker_panel = 2131364084;
    stickers_list = 2131364085;
    text_content = 2131364285;
    text_input = 2131364289;
    text_sticker_panel = 2131364294;
    title_cancel_btn = 2131364360;
    title_right_btn_flipper = 2131364385;
    undo = 2131364515;
    // width_paint's 2131364650 is the largest value assigned in this block, so every blank field
    // falls inside the range of the initialised ones. A new blank field needs an assignment line
    // here as well as its declaration above.
    width_paint = 2131364650;
  }
}
