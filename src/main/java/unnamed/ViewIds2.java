/*
 * Gives names to a fixed set of Android view-ID resource integers, so code can refer to an ID by
 * name instead of by number. Each field is a public static final int with a constant initializer,
 * which makes it a compile-time constant: javac copies the value into every class that reads it,
 * so those classes must be recompiled whenever a value here changes. Fields are listed in ASCII
 * name order, and their values rise strictly from top to bottom, so no two fields share a value.
 * There are no methods, no mutable state and no required call order.
 */
package unnamed;

import androidx.annotation.IdRes;

/**
 * Final, so no subclass can add or shadow IDs. No constructor is written, so Java supplies a
 * public no-argument one. Every field is static, though, so callers read values as ViewIds2.NAME
 * and never need an instance.
 */
public final class ViewIds2 {
	@IdRes
	public static final int BOTTOM_END=2131361793;

	/**
	 * Uppercase names come first because ASCII puts 'A' to 'Z' (65 to 90) before '_' (95) and
	 * before lowercase letters (97 onward). Values rise in that same order, for example BOTTOM_END
	 * 2131361793 and then BOTTOM_START 2131361794. A new field should go at its name position with
	 * a value between its two neighbours, to keep that pattern.
	 */
	@IdRes
	public static final int BOTTOM_START=2131361794;

	/**
	 * Every value is a compile-time constant, and all the values differ. So any mix of these
	 * fields can serve as case labels in a single switch. If a new field reused an existing value,
	 * any switch listing both would fail to compile with a duplicate case label.
	 */
	@IdRes
	public static final int BaseQuickAdapter_databinding_support=2131361795;

	@IdRes
	public static final int BaseQuickAdapter_dragging_support=2131361796;

	@IdRes
	public static final int BaseQuickAdapter_swiping_support=2131361797;

	@IdRes
	public static final int BaseQuickAdapter_viewholder_support=2131361798;

	/**
	 * The value jumps from 2131361798 to 2131361807 here, so the IDs are not a dense range. No
	 * field in this class holds 2131361799 through 2131361806, so never compute one ID from
	 * another by adding an offset.
	 */
	@IdRes
	public static final int NO_DEBUG=2131361807;

	@IdRes
	public static final int SHOW_ALL=2131361809;

	@IdRes
	public static final int SHOW_PATH=2131361810;

	@IdRes
	public static final int SHOW_PROGRESS=2131361811;

	@IdRes
	public static final int TOP_END=2131361815;

	@IdRes
	public static final int TOP_START=2131361816;

	/**
	 * The underscore-led name falls between the uppercase block, which ends at TOP_START
	 * (2131361816), and the lowercase block, which starts at accelerate (2131361822). This is
	 * because '_' (95) comes after 'Z' (90) and before 'a' (97). Its value, 2131361818, sits
	 * between those neighbours in the same way.
	 */
	@IdRes
	public static final int _ll_temp=2131361818;

	@IdRes
	public static final int accelerate=2131361822;

	@IdRes
	public static final int accessibility_action_clickable_span=2131361823;

	/**
	 * The numbered fields from _0 to _31 fill 32 consecutive values, 2131361824 to 2131361855, but
	 * in string order rather than numeric order. After _1 come _10 to _19, and only then _2. Code
	 * that maps an index n to one of these must use an explicit table or switch. The sum
	 * 2131361824 + n lands on the matching field only for n = 0 and n = 1.
	 */
	@IdRes
	public static final int accessibility_custom_action_0=2131361824;

	@IdRes
	public static final int accessibility_custom_action_1=2131361825;

	@IdRes
	public static final int accessibility_custom_action_10=2131361826;

	@IdRes
	public static final int accessibility_custom_action_11=2131361827;

	@IdRes
	public static final int accessibility_custom_action_12=2131361828;

	@IdRes
	public static final int accessibility_custom_action_13=2131361829;

	@IdRes
	public static final int accessibility_custom_action_14=2131361830;

	@IdRes
	public static final int accessibility_custom_action_15=2131361831;

	@IdRes
	public static final int accessibility_custom_action_16=2131361832;

	@IdRes
	public static final int accessibility_custom_action_17=2131361833;

	@IdRes
	public static final int accessibility_custom_action_18=2131361834;

	@IdRes
	public static final int accessibility_custom_action_19=2131361835;

	/**
	 * Worked case: 2131361824 + 2 gives 2131361826, which is accessibility_custom_action_10. Field
	 * _2 itself is 2131361836, ten values later, because the ten names _10 through _19 sort ahead
	 * of it.
	 */
	@IdRes
	public static final int accessibility_custom_action_2=2131361836;

	@IdRes
	public static final int accessibility_custom_action_20=2131361837;

	@IdRes
	public static final int accessibility_custom_action_21=2131361838;

	@IdRes
	public static final int accessibility_custom_action_22=2131361839;

	@IdRes
	public static final int accessibility_custom_action_23=2131361840;

	@IdRes
	public static final int accessibility_custom_action_24=2131361841;

	@IdRes
	public static final int accessibility_custom_action_25=2131361842;

	@IdRes
	public static final int accessibility_custom_action_26=2131361843;

	@IdRes
	public static final int accessibility_custom_action_27=2131361844;

	@IdRes
	public static final int accessibility_custom_action_28=2131361845;

	@IdRes
	public static final int accessibility_custom_action_29=2131361846;

	@IdRes
	public static final int accessibility_custom_action_3=2131361847;

	/**
	 * _3, _30 and _31 take 2131361847, 2131361848 and 2131361849 in a row. _30 and _31 sort before
	 * _4 because, at the first differing character, '3' comes before '4'. This is the last point
	 * in the block where a two-digit name interrupts the single-digit ones.
	 */
	@IdRes
	public static final int accessibility_custom_action_30=2131361848;

	@IdRes
	public static final int accessibility_custom_action_31=2131361849;

	/**
	 * From _4 to _9 the names follow one another by one step each: _4 is 2131361850 and _9 is
	 * 2131361855. _9 closes the 32-value block that began with _0 at 2131361824.
	 */
	@IdRes
	public static final int accessibility_custom_action_4=2131361850;

	@IdRes
	public static final int accessibility_custom_action_5=2131361851;

	@IdRes
	public static final int accessibility_custom_action_6=2131361852;

	@IdRes
	public static final int accessibility_custom_action_7=2131361853;

	@IdRes
	public static final int accessibility_custom_action_8=2131361854;

	@IdRes
	public static final int accessibility_custom_action_9=2131361855;

	@IdRes
	public static final int action0=2131361860;

	@IdRes
	public static final int actionDown=2131361861;

	@IdRes
	public static final int actionDownUp=2131361862;

	@IdRes
	public static final int actionUp=2131361863;

	/**
	 * Mixed-case names such as actionUp (2131361863) sort before action_bar (2131361868) because
	 * uppercase letters come before '_' in ASCII. Placing a new field by case-insensitive order
	 * would break the rising-value pattern that holds across the table.
	 */
	@IdRes
	public static final int action_bar=2131361868;

	@IdRes
	public static final int action_bar_activity_content=2131361869;

	@IdRes
	public static final int action_bar_container=2131361870;

	@IdRes
	public static final int action_bar_root=2131361871;

	@IdRes
	public static final int action_bar_spinner=2131361872;

	@IdRes
	public static final int action_bar_subtitle=2131361873;

	@IdRes
	public static final int action_bar_title=2131361874;

	@IdRes
	public static final int action_container=2131361879;

	@IdRes
	public static final int action_context_bar=2131361880;

	@IdRes
	public static final int action_divider=2131361881;

	@IdRes
	public static final int action_image=2131361884;

	@IdRes
	public static final int action_menu_divider=2131361887;

	@IdRes
	public static final int action_menu_presenter=2131361888;

	@IdRes
	public static final int action_mode_bar=2131361889;

	@IdRes
	public static final int action_mode_bar_stub=2131361890;

	@IdRes
	public static final int action_mode_close_button=2131361891;

	@IdRes
	public static final int action_text=2131361897;

	@IdRes
	public static final int actions=2131361905;

	@IdRes
	public static final int activity_chooser_view_content=2131361907;

	@IdRes
	public static final int add=2131361910;

	@IdRes
	public static final int adjust_height=2131361919;

	@IdRes
	public static final int adjust_width=2131361920;

	@IdRes
	public static final int alertTitle=2131361932;

	@IdRes
	public static final int aligned=2131361933;

	@IdRes
	public static final int all=2131361934;

	@IdRes
	public static final int allStates=2131361935;

	@IdRes
	public static final int animateToEnd=2131361940;

	@IdRes
	public static final int animateToStart=2131361941;

	@IdRes
	public static final int antiClockwise=2131361945;

	@IdRes
	public static final int anticipate=2131361946;

	@IdRes
	public static final int arc=2131361952;

	@IdRes
	public static final int asConfigured=2131361968;

	@IdRes
	public static final int async=2131361970;

	@IdRes
	public static final int attachPopupContainer=2131361974;

	@IdRes
	public static final int auto=2131361995;

	@IdRes
	public static final int autoComplete=2131361996;

	@IdRes
	public static final int autoCompleteToEnd=2131361997;

	@IdRes
	public static final int autoCompleteToStart=2131361998;

	@IdRes
	public static final int automatic=2131361999;

	@IdRes
	public static final int bar_layer=2131362016;

	@IdRes
	public static final int barrier=2131362017;

	@IdRes
	public static final int baseline=2131362018;

	@IdRes
	public static final int bestChoice=2131362025;

	@IdRes
	public static final int blocking=2131362031;

	/**
	 * Lowercase bottom (2131362037) and uppercase BOTTOM_END (2131361793) are separate fields,
	 * because Java names are case-sensitive. Writing one where the other was meant still compiles
	 * but yields a different ID. The same holds for top and TOP_START.
	 */
	@IdRes
	public static final int bottom=2131362037;

	@IdRes
	public static final int bottomPopupContainer=2131362039;

	@IdRes
	public static final int bottom_layout=2131362041;

	@IdRes
	public static final int bottom_tip_tv=2131362044;

	@IdRes
	public static final int bounce=2131362045;

	@IdRes
	public static final int btn_bold=2131362068;

	/**
	 * The six btn_color_ fields (2131362070 to 2131362075) and the six layout_color_ fields
	 * (2131363116 to 2131363121) use the same suffix order. Each matching pair differs by 1046
	 * (2131363116 − 2131362070). Nothing in the table guarantees that gap, so look each ID up by
	 * name rather than adding 1046.
	 */
	@IdRes
	public static final int btn_color_black=2131362070;

	@IdRes
	public static final int btn_color_blue=2131362071;

	@IdRes
	public static final int btn_color_green=2131362072;

	@IdRes
	public static final int btn_color_orange=2131362073;

	@IdRes
	public static final int btn_color_red=2131362074;

	@IdRes
	public static final int btn_color_yellow=2131362075;

	@IdRes
	public static final int btn_send=2131362090;

	@IdRes
	public static final int btn_single=2131362092;

	@IdRes
	public static final int btn_size_max=2131362093;

	@IdRes
	public static final int btn_size_normal=2131362094;

	@IdRes
	public static final int btn_size_small=2131362095;

	@IdRes
	public static final int btn_toggle_emotion=2131362098;

	@IdRes
	public static final int btn_toggle_media=2131362099;

	@IdRes
	public static final int btn_u=2131362100;

	@IdRes
	public static final int bubbleContainer=2131362104;

	@IdRes
	public static final int buttonPanel=2131362113;

	@IdRes
	public static final int callMeasure=2131362138;

	@IdRes
	public static final int cancel_action=2131362157;

	@IdRes
	public static final int cancel_button=2131362159;

	@IdRes
	public static final int carryVelocity=2131362165;

	@IdRes
	public static final int center=2131362173;

	@IdRes
	public static final int centerPopupContainer=2131362176;

	@IdRes
	public static final int chain=2131362181;

	@IdRes
	public static final int chain2=2131362182;

	@IdRes
	public static final int check_view=2131362206;

	@IdRes
	public static final int checkbox=2131362207;

	@IdRes
	public static final int checked=2131362209;

	@IdRes
	public static final int chronometer=2131362215;

	@IdRes
	public static final int circle_center=2131362216;

	@IdRes
	public static final int clamp=2131362217;

	@IdRes
	public static final int clearRefBtn=2131362219;

	@IdRes
	public static final int clear_text=2131362229;

	@IdRes
	public static final int clockwise=2131362232;

	@IdRes
	public static final int closest=2131362235;

	@IdRes
	public static final int confirm_button=2131362272;

	@IdRes
	public static final int constraint=2131362274;

	@IdRes
	public static final int container=2131362294;

	@IdRes
	public static final int content=2131362295;

	@IdRes
	public static final int contentPanel=2131362297;

	@IdRes
	public static final int content_view=2131362309;

	@IdRes
	public static final int contiguous=2131362310;

	@IdRes
	public static final int continuousVelocity=2131362311;

	@IdRes
	public static final int coordinator=2131362319;

	@IdRes
	public static final int cos=2131362323;

	@IdRes
	public static final int counterTV=2131362325;

	@IdRes
	public static final int counterclockwise=2131362326;

	@IdRes
	public static final int currentState=2131362341;

	@IdRes
	public static final int custom=2131362342;

	@IdRes
	public static final int customPanel=2131362343;

	@IdRes
	public static final int cut=2131362344;

	/**
	 * The step from cut (2131362344) to dark (2131362414) is 70. A numeric range test between two
	 * named fields is therefore no reliable way to pick out a group of fields, since gaps of any
	 * size can lie between neighbours.
	 */
	@IdRes
	public static final int dark=2131362414;

	@IdRes
	public static final int dataBinding=2131362415;

	@IdRes
	public static final int date_picker_actions=2131362422;

	@IdRes
	public static final int decelerate=2131362430;

	@IdRes
	public static final int decelerateAndComplete=2131362431;

	@IdRes
	public static final int decor_content_parent=2131362432;

	@IdRes
	public static final int defaultStrategy=2131362434;

	@IdRes
	public static final int default_activity_button=2131362435;

	@IdRes
	public static final int deltaRelative=2131362446;

	@IdRes
	public static final int design_bottom_sheet=2131362457;

	@IdRes
	public static final int design_menu_item_action_area=2131362458;

	@IdRes
	public static final int design_menu_item_action_area_stub=2131362459;

	@IdRes
	public static final int design_menu_item_text=2131362460;

	@IdRes
	public static final int design_navigation_view=2131362461;

	@IdRes
	public static final int dialog_button=2131362466;

	@IdRes
	public static final int disabled=2131362475;

	@IdRes
	public static final int disjoint=2131362476;

	@IdRes
	public static final int divider=2131362485;

	@IdRes
	public static final int dragAnticlockwise=2131362523;

	@IdRes
	public static final int dragClockwise=2131362524;

	@IdRes
	public static final int dragDown=2131362525;

	@IdRes
	public static final int dragEnd=2131362526;

	@IdRes
	public static final int dragLeft=2131362527;

	@IdRes
	public static final int dragRight=2131362528;

	@IdRes
	public static final int dragStart=2131362529;

	@IdRes
	public static final int dragUp=2131362530;

	@IdRes
	public static final int drawerContentContainer=2131362532;

	@IdRes
	public static final int drawerLayout=2131362533;

	@IdRes
	public static final int dropdown_menu=2131362535;

	@IdRes
	public static final int easeIn=2131362542;

	@IdRes
	public static final int easeInOut=2131362543;

	@IdRes
	public static final int easeOut=2131362544;

	@IdRes
	public static final int east=2131362545;

	@IdRes
	public static final int edit_query=2131362550;

	@IdRes
	public static final int edit_text_id=2131362551;

	@IdRes
	public static final int elastic=2131362554;

	@IdRes
	public static final int emptyLayout=2131362569;

	@IdRes
	public static final int empty_content_tv=2131362573;

	@IdRes
	public static final int empty_iv=2131362574;

	@IdRes
	public static final int empty_stamp_hint_view=2131362575;

	@IdRes
	public static final int empty_stamp_view=2131362576;

	@IdRes
	public static final int empty_title_tv=2131362577;

	@IdRes
	public static final int empty_tv=2131362578;

	@IdRes
	public static final int enabled=2131362581;

	@IdRes
	public static final int end=2131362582;

	@IdRes
	public static final int endToStart=2131362583;

	@IdRes
	public static final int end_padder=2131362586;

	@IdRes
	public static final int et_input=2131362595;

	@IdRes
	public static final int expand_activities_button=2131362671;

	@IdRes
	public static final int expanded_menu=2131362676;

	@IdRes
	public static final int face_new=2131362690;

	@IdRes
	public static final int faceitem_kaomoji=2131362692;

	@IdRes
	public static final int faceitem_new=2131362693;

	@IdRes
	public static final int faceitem_stamp=2131362694;

	@IdRes
	public static final int faces_layout=2131362695;

	@IdRes
	public static final int fade=2131362696;

	@IdRes
	public static final int fast=2131362706;

	@IdRes
	public static final int fastest=2131362707;

	@IdRes
	public static final int fill=2131362758;

	@IdRes
	public static final int filled=2131362761;

	@IdRes
	public static final int fixed=2131362793;

	@IdRes
	public static final int flip=2131362801;

	@IdRes
	public static final int floating=2131362804;

	@IdRes
	public static final int forever=2131362812;

	@IdRes
	public static final int fragment_container_view_tag=2131362815;

	@IdRes
	public static final int frost=2131362818;

	@IdRes
	public static final int fullPopupContainer=2131362819;

	@IdRes
	public static final int ghost_view=2131362863;

	@IdRes
	public static final int ghost_view_holder=2131362864;

	@IdRes
	public static final int glide_custom_view_target_tag=2131362865;

	@IdRes
	public static final int glide_tag=2131362866;

	@IdRes
	public static final int gone=2131362870;

	@IdRes
	public static final int grid_button_item=2131362883;

	@IdRes
	public static final int grid_facetype=2131362885;

	@IdRes
	public static final int group_divider=2131362890;

	@IdRes
	public static final int hardware=2131362904;

	@IdRes
	public static final int header_title=2131362907;

	@IdRes
	public static final int hide_ime_id=2131362910;

	@IdRes
	public static final int home=2131362917;

	@IdRes
	public static final int honorRequest=2131362919;

	@IdRes
	public static final int horizontal_only=2131362920;

	@IdRes
	public static final int hybrid=2131362924;

	@IdRes
	public static final int icon=2131362928;

	@IdRes
	public static final int icon_group=2131362938;

	@IdRes
	public static final int icon_only=2131362940;

	@IdRes
	public static final int ignore=2131362959;

	@IdRes
	public static final int ignoreRequest=2131362960;

	@IdRes
	public static final int image=2131362961;

	@IdRes
	public static final int img_bg=2131362980;

	@IdRes
	public static final int img_placeholder=2131362989;

	@IdRes
	public static final int img_placeholder_prohibit=2131362990;

	@IdRes
	public static final int immediateStop=2131362994;

	@IdRes
	public static final int immersion_navigation_bar_view=2131362996;

	@IdRes
	public static final int included=2131362999;

	@IdRes
	public static final int indicator_layout=2131363002;

	@IdRes
	public static final int indicator_triangle=2131363003;

	@IdRes
	public static final int info=2131363004;

	@IdRes
	public static final int initEmptyLayout=2131363007;

	@IdRes
	public static final int init_empty_iv=2131363008;

	@IdRes
	public static final int init_empty_tv=2131363009;

	@IdRes
	public static final int inputExtractAccessories=2131363010;

	@IdRes
	public static final int inputExtractAction=2131363011;

	@IdRes
	public static final int input_et=2131363012;

	@IdRes
	public static final int input_layout=2131363013;

	@IdRes
	public static final int input_media_pager=2131363014;

	@IdRes
	public static final int invisible=2131363017;

	@IdRes
	public static final int inward=2131363022;

	@IdRes
	public static final int italic=2131363027;

	@IdRes
	public static final int item_touch_helper_previous_elevation=2131363032;

	@IdRes
	public static final int iv_image=2131363036;

	@IdRes
	public static final int iv_path=2131363038;

	@IdRes
	public static final int jumpToEnd=2131363057;

	@IdRes
	public static final int jumpToStart=2131363058;

	@IdRes
	public static final int kaomoji_1=2131363062;

	@IdRes
	public static final int kaomoji_2=2131363063;

	@IdRes
	public static final int kaomoji_3=2131363064;

	@IdRes
	public static final int kaomoji_listview=2131363065;

	@IdRes
	public static final int labeled=2131363097;

	@IdRes
	public static final int layout=2131363109;

	@IdRes
	public static final int layout_bold=2131363112;

	@IdRes
	public static final int layout_color_black=2131363116;

	@IdRes
	public static final int layout_color_blue=2131363117;

	@IdRes
	public static final int layout_color_green=2131363118;

	@IdRes
	public static final int layout_color_orange=2131363119;

	@IdRes
	public static final int layout_color_red=2131363120;

	@IdRes
	public static final int layout_color_yellow=2131363121;

	@IdRes
	public static final int layout_emotion_container=2131363124;

	@IdRes
	public static final int layout_input_text=2131363128;

	@IdRes
	public static final int layout_size_max=2131363140;

	@IdRes
	public static final int layout_size_normal=2131363141;

	@IdRes
	public static final int layout_size_small=2131363142;

	@IdRes
	public static final int layout_underline=2131363145;

	@IdRes
	public static final int layout_voice_record=2131363147;

	@IdRes
	public static final int left=2131363151;

	@IdRes
	public static final int leftToRight=2131363152;

	@IdRes
	public static final int light=2131363155;

	/**
	 * line1 (2131363162) and line3 (2131363164) are two apart, and no field here holds 2131363163.
	 * Stepping from line1 by one does not reach line3.
	 */
	@IdRes
	public static final int line1=2131363162;

	@IdRes
	public static final int line3=2131363164;

	@IdRes
	public static final int linear=2131363165;

	@IdRes
	public static final int listMode=2131363183;

	@IdRes
	public static final int list_item=2131363187;

	@IdRes
	public static final int loadProgress=2131363194;

	@IdRes
	public static final int load_more_load_complete_view=2131363195;

	@IdRes
	public static final int load_more_load_end_view=2131363196;

	@IdRes
	public static final int load_more_load_fail_view=2131363197;

	@IdRes
	public static final int load_more_loading_view=2131363198;

	@IdRes
	public static final int loadingLayout=2131363202;

	@IdRes
	public static final int loadingPB=2131363203;

	@IdRes
	public static final int loadingTV=2131363204;

	@IdRes
	public static final int loading_progress=2131363205;

	@IdRes
	public static final int loading_text=2131363206;

	@IdRes
	public static final int loadview=2131363207;

	@IdRes
	public static final int lottie_layer_name=2131363236;

	@IdRes
	public static final int map=2131363254;

	@IdRes
	public static final int masked=2131363258;

	@IdRes
	public static final int match_constraint=2131363259;

	@IdRes
	public static final int match_parent=2131363260;

	@IdRes
	public static final int material_clock_display=2131363261;

	@IdRes
	public static final int material_clock_face=2131363263;

	@IdRes
	public static final int material_clock_hand=2131363264;

	@IdRes
	public static final int material_clock_period_am_button=2131363266;

	@IdRes
	public static final int material_clock_period_pm_button=2131363267;

	@IdRes
	public static final int material_clock_period_toggle=2131363268;

	@IdRes
	public static final int material_hour_text_input=2131363269;

	@IdRes
	public static final int material_hour_tv=2131363270;

	@IdRes
	public static final int material_label=2131363271;

	@IdRes
	public static final int material_minute_text_input=2131363272;

	@IdRes
	public static final int material_minute_tv=2131363273;

	@IdRes
	public static final int material_textinput_timepicker=2131363274;

	@IdRes
	public static final int material_timepicker_cancel_button=2131363275;

	@IdRes
	public static final int material_timepicker_container=2131363276;

	@IdRes
	public static final int material_timepicker_mode_button=2131363277;

	@IdRes
	public static final int material_timepicker_ok_button=2131363278;

	@IdRes
	public static final int material_timepicker_view=2131363279;

	@IdRes
	public static final int material_value_index=2131363280;

	@IdRes
	public static final int media_actions=2131363283;

	@IdRes
	public static final int media_iv=2131363287;

	@IdRes
	public static final int media_layout=2131363288;

	@IdRes
	public static final int media_rv=2131363290;

	@IdRes
	public static final int media_tv=2131363292;

	@IdRes
	public static final int message=2131363315;

	@IdRes
	public static final int message_rv=2131363325;

	@IdRes
	public static final int middle=2131363332;

	@IdRes
	public static final int mini=2131363334;

	@IdRes
	public static final int mirror=2131363336;

	@IdRes
	public static final int month_grid=2131363349;

	@IdRes
	public static final int month_navigation_bar=2131363350;

	@IdRes
	public static final int month_navigation_fragment_toggle=2131363351;

	@IdRes
	public static final int month_navigation_next=2131363352;

	@IdRes
	public static final int month_navigation_previous=2131363353;

	@IdRes
	public static final int month_title=2131363358;

	@IdRes
	public static final int more_stamp_iv=2131363361;

	@IdRes
	public static final int more_stamp_layout=2131363362;

	@IdRes
	public static final int more_stamp_new_iv=2131363363;

	@IdRes
	public static final int motion_base=2131363364;

	@IdRes
	public static final int msg_input_layout=2131363366;

	@IdRes
	public static final int msg_voice_recording=2131363371;

	/**
	 * From msg_voice_recording (2131363371) through mtrl_view_tag_bottom_padding (2131363394), 24
	 * fields take 24 consecutive values. The run is a property of the current numbers, not a rule
	 * the table keeps elsewhere. The only rule is ascending order by name.
	 */
	@IdRes
	public static final int mtrl_anchor_parent=2131363372;

	@IdRes
	public static final int mtrl_calendar_day_selector_frame=2131363373;

	@IdRes
	public static final int mtrl_calendar_days_of_week=2131363374;

	@IdRes
	public static final int mtrl_calendar_frame=2131363375;

	@IdRes
	public static final int mtrl_calendar_main_pane=2131363376;

	@IdRes
	public static final int mtrl_calendar_months=2131363377;

	@IdRes
	public static final int mtrl_calendar_selection_frame=2131363378;

	@IdRes
	public static final int mtrl_calendar_text_input_frame=2131363379;

	@IdRes
	public static final int mtrl_calendar_year_selector_frame=2131363380;

	@IdRes
	public static final int mtrl_card_checked_layer_id=2131363381;

	@IdRes
	public static final int mtrl_child_content_container=2131363382;

	@IdRes
	public static final int mtrl_internal_children_alpha_tag=2131363383;

	@IdRes
	public static final int mtrl_motion_snapshot_view=2131363384;

	@IdRes
	public static final int mtrl_picker_fullscreen=2131363385;

	@IdRes
	public static final int mtrl_picker_header=2131363386;

	@IdRes
	public static final int mtrl_picker_header_selection_text=2131363387;

	@IdRes
	public static final int mtrl_picker_header_title_and_selection=2131363388;

	@IdRes
	public static final int mtrl_picker_header_toggle=2131363389;

	@IdRes
	public static final int mtrl_picker_text_input_date=2131363390;

	@IdRes
	public static final int mtrl_picker_text_input_range_end=2131363391;

	@IdRes
	public static final int mtrl_picker_text_input_range_start=2131363392;

	@IdRes
	public static final int mtrl_picker_title_text=2131363393;

	@IdRes
	public static final int mtrl_view_tag_bottom_padding=2131363394;

	@IdRes
	public static final int multiply=2131363397;

	@IdRes
	public static final int navigation_bar_item_icon_view=2131363427;

	@IdRes
	public static final int navigation_bar_item_labels_group=2131363428;

	@IdRes
	public static final int navigation_bar_item_large_label_view=2131363429;

	@IdRes
	public static final int navigation_bar_item_small_label_view=2131363430;

	@IdRes
	public static final int navigation_header_container=2131363431;

	@IdRes
	public static final int neverCompleteToEnd=2131363435;

	@IdRes
	public static final int neverCompleteToStart=2131363436;

	@IdRes
	public static final int nextPageIV=2131363441;

	@IdRes
	public static final int noState=2131363443;

	@IdRes
	public static final int nonExistent=2131363446;

	@IdRes
	public static final int none=2131363449;

	@IdRes
	public static final int normal=2131363450;

	@IdRes
	public static final int north=2131363452;

	@IdRes
	public static final int notification_background=2131363468;

	@IdRes
	public static final int notification_main_column=2131363469;

	@IdRes
	public static final int notification_main_column_container=2131363470;

	@IdRes
	public static final int off=2131363476;

	/**
	 * A name that is a prefix of another sorts first. So on (2131363492) comes before
	 * onAttachStateChangeListener (2131363493) and onDateChanged (2131363494), and its value is
	 * lower too.
	 */
	@IdRes
	public static final int on=2131363492;

	@IdRes
	public static final int onAttachStateChangeListener=2131363493;

	@IdRes
	public static final int onDateChanged=2131363494;

	@IdRes
	public static final int outline=2131363541;

	@IdRes
	public static final int outward=2131363543;

	@IdRes
	public static final int overshoot=2131363544;

	@IdRes
	public static final int packed=2131363549;

	/**
	 * This stretch shows the whole byte order in one place. The digits in page1 and page2
	 * (2131363550, 2131363551) come before the 'T' of pageTV (2131363552). That comes before the
	 * '_' of page_layout (2131363553), which comes before the 'r' of pager (2131363554).
	 */
	@IdRes
	public static final int page1=2131363550;

	@IdRes
	public static final int page2=2131363551;

	@IdRes
	public static final int pageTV=2131363552;

	@IdRes
	public static final int page_layout=2131363553;

	@IdRes
	public static final int pager=2131363554;

	@IdRes
	public static final int panel_container=2131363555;

	@IdRes
	public static final int panel_media=2131363556;

	@IdRes
	public static final int panel_stamp=2131363557;

	@IdRes
	public static final int panel_stamp_hint=2131363558;

	@IdRes
	public static final int panel_switch_layout=2131363559;

	@IdRes
	public static final int parallax=2131363560;

	@IdRes
	public static final int parent=2131363561;

	@IdRes
	public static final int parentPanel=2131363562;

	@IdRes
	public static final int parentRelative=2131363563;

	@IdRes
	public static final int parent_matrix=2131363564;

	@IdRes
	public static final int password_toggle=2131363567;

	@IdRes
	public static final int path=2131363569;

	@IdRes
	public static final int pathRelative=2131363570;

	@IdRes
	public static final int percent=2131363574;

	@IdRes
	public static final int photoViewContainer=2131363591;

	@IdRes
	public static final int pin=2131363618;

	@IdRes
	public static final int placeholderView=2131363630;

	/**
	 * popup_stamp_1 and popup_stamp_2 are consecutive (2131363637, 2131363638), and so are stamp_1
	 * and stamp_2 (2131364019, 2131364020). Nothing in the table ties one pair to the other, so
	 * each ID must be named on its own.
	 */
	@IdRes
	public static final int popup_stamp_1=2131363637;

	@IdRes
	public static final int popup_stamp_2=2131363638;

	@IdRes
	public static final int position=2131363639;

	@IdRes
	public static final int positionPopupContainer=2131363640;

	@IdRes
	public static final int postLayout=2131363645;

	@IdRes
	public static final int previousPageIV=2131363650;

	@IdRes
	public static final int previous_next_layout=2131363651;

	@IdRes
	public static final int progress=2131363652;

	@IdRes
	public static final int progress_circular=2131363657;

	@IdRes
	public static final int progress_horizontal=2131363659;

	@IdRes
	public static final int radio=2131363691;

	@IdRes
	public static final int record_layout=2131363712;

	@IdRes
	public static final int record_tip_layout=2131363714;

	@IdRes
	public static final int rectangles=2131363715;

	/**
	 * findViewById returns null when no view in the searched hierarchy carries the ID. Code that
	 * passes this field and uses the result without a check depends on the inflated layout
	 * declaring a view with this ID.
	 */
	@IdRes
	public static final int recyclerView=2131363716;

	@IdRes
	public static final int refContentTV=2131363721;

	@IdRes
	public static final int refLayout=2131363722;

	@IdRes
	public static final int refSenderTV=2131363725;

	@IdRes
	public static final int repeat=2131363752;

	@IdRes
	public static final int report_drawn=2131363762;

	@IdRes
	public static final int restart=2131363765;

	@IdRes
	public static final int reverse=2131363773;

	@IdRes
	public static final int reverseSawtooth=2131363774;

	@IdRes
	public static final int right=2131363784;

	@IdRes
	public static final int rightToLeft=2131363785;

	@IdRes
	public static final int right_icon=2131363788;

	@IdRes
	public static final int right_side=2131363789;

	@IdRes
	public static final int rootLayout=2131363791;

	@IdRes
	public static final int root_view_panel_media=2131363793;

	@IdRes
	public static final int root_view_panel_stamp=2131363794;

	@IdRes
	public static final int root_view_panel_stamp_hint=2131363795;

	@IdRes
	public static final int rounded=2131363801;

	@IdRes
	public static final int row_index_key=2131363804;

	@IdRes
	public static final int satellite=2131363813;

	@IdRes
	public static final int save_non_transition_alpha=2131363815;

	@IdRes
	public static final int save_overlay_view=2131363816;

	@IdRes
	public static final int sawtooth=2131363817;

	@IdRes
	public static final int scale=2131363818;

	@IdRes
	public static final int screen=2131363823;

	@IdRes
	public static final int scrollIndicatorDown=2131363825;

	@IdRes
	public static final int scrollIndicatorUp=2131363826;

	@IdRes
	public static final int scrollView=2131363827;

	@IdRes
	public static final int scroll_layout=2131363829;

	@IdRes
	public static final int scrollable=2131363832;

	@IdRes
	public static final int searchEmptyLayout=2131363836;

	@IdRes
	public static final int search_badge=2131363844;

	@IdRes
	public static final int search_bar=2131363845;

	@IdRes
	public static final int search_button=2131363847;

	@IdRes
	public static final int search_close_btn=2131363848;

	@IdRes
	public static final int search_edit_frame=2131363852;

	@IdRes
	public static final int search_empty_content_tv=2131363853;

	@IdRes
	public static final int search_empty_iv=2131363854;

	@IdRes
	public static final int search_empty_title_tv=2131363855;

	@IdRes
	public static final int search_go_btn=2131363861;

	@IdRes
	public static final int search_mag_icon=2131363866;

	@IdRes
	public static final int search_plate=2131363873;

	@IdRes
	public static final int search_src_text=2131363877;

	@IdRes
	public static final int search_voice_btn=2131363885;

	@IdRes
	public static final int select_dialog_listview=2131363898;

	@IdRes
	public static final int selected=2131363902;

	@IdRes
	public static final int selected_color=2131363905;

	@IdRes
	public static final int selection_type=2131363911;

	@IdRes
	public static final int send_layout=2131363920;

	@IdRes
	public static final int shareIV=2131363941;

	@IdRes
	public static final int shareLayout=2131363942;

	@IdRes
	public static final int sharedValueSet=2131363953;

	@IdRes
	public static final int sharedValueUnset=2131363954;

	@IdRes
	public static final int shortcut=2131363955;

	@IdRes
	public static final int sin=2131363965;

	@IdRes
	public static final int skipped=2131363967;

	@IdRes
	public static final int slide=2131363968;

	@IdRes
	public static final int slow=2131363971;

	@IdRes
	public static final int slowest=2131363972;

	@IdRes
	public static final int snackbar_action=2131363981;

	@IdRes
	public static final int snackbar_text=2131363982;

	@IdRes
	public static final int software=2131363985;

	@IdRes
	public static final int sort_change=2131363988;

	@IdRes
	public static final int sort_change_arrow=2131363989;

	@IdRes
	public static final int sort_change_ic=2131363990;

	@IdRes
	public static final int sort_change_layout=2131363991;

	@IdRes
	public static final int south=2131363994;

	@IdRes
	public static final int spacer=2131363999;

	@IdRes
	public static final int special_effects_controller_view_tag=2131364001;

	@IdRes
	public static final int spline=2131364004;

	@IdRes
	public static final int split_action_bar=2131364005;

	@IdRes
	public static final int spread=2131364006;

	@IdRes
	public static final int spread_inside=2131364007;

	@IdRes
	public static final int spring=2131364008;

	@IdRes
	public static final int square=2131364009;

	@IdRes
	public static final int src_atop=2131364010;

	@IdRes
	public static final int src_in=2131364011;

	@IdRes
	public static final int src_over=2131364012;

	@IdRes
	public static final int stamp_1=2131364019;

	@IdRes
	public static final int stamp_2=2131364020;

	@IdRes
	public static final int stamp_hint_face_setting=2131364022;

	@IdRes
	public static final int stamp_hint_face_type=2131364023;

	@IdRes
	public static final int stamp_hint_grid_facetype=2131364024;

	@IdRes
	public static final int stamp_hint_listview=2131364025;

	@IdRes
	public static final int stamp_listview=2131364030;

	@IdRes
	public static final int stamp_type=2131364038;

	@IdRes
	public static final int standard=2131364039;

	@IdRes
	public static final int start=2131364043;

	@IdRes
	public static final int startHorizontal=2131364044;

	@IdRes
	public static final int startToEnd=2131364045;

	@IdRes
	public static final int startVertical=2131364046;

	@IdRes
	public static final int staticLayout=2131364062;

	@IdRes
	public static final int staticPostLayout=2131364063;

	@IdRes
	public static final int status_bar_latest_event_content=2131364066;

	@IdRes
	public static final int status_flag=2131364073;

	@IdRes
	public static final int stop=2131364086;

	@IdRes
	public static final int stretch=2131364087;

	@IdRes
	public static final int sub_title_tv=2131364098;

	@IdRes
	public static final int submenuarrow=2131364099;

	@IdRes
	public static final int submit_area=2131364107;

	@IdRes
	public static final int swipe=2131364121;

	@IdRes
	public static final int tabMode=2131364135;

	@IdRes
	public static final int tag_accessibility_actions=2131364167;

	@IdRes
	public static final int tag_accessibility_clickable_spans=2131364168;

	@IdRes
	public static final int tag_accessibility_heading=2131364169;

	@IdRes
	public static final int tag_accessibility_pane_title=2131364170;

	@IdRes
	public static final int tag_on_apply_window_listener=2131364172;

	@IdRes
	public static final int tag_on_receive_content_listener=2131364173;

	@IdRes
	public static final int tag_on_receive_content_mime_types=2131364174;

	@IdRes
	public static final int tag_screen_reader_focusable=2131364176;

	@IdRes
	public static final int tag_state_description=2131364177;

	@IdRes
	public static final int tag_transition_group=2131364179;

	@IdRes
	public static final int tag_unhandled_key_event_manager=2131364181;

	@IdRes
	public static final int tag_unhandled_key_listeners=2131364182;

	@IdRes
	public static final int tag_window_insets_animation_callback=2131364183;

	/**
	 * terrain (2131364266) follows tag_window_insets_animation_callback (2131364183) after a step
	 * of 83. When checking the rising-value rule for a new field, compare its value only with its
	 * two name neighbours; do not expect a small step.
	 */
	@IdRes
	public static final int terrain=2131364266;

	@IdRes
	public static final int text=2131364267;

	@IdRes
	public static final int text1=2131364268;

	@IdRes
	public static final int text2=2131364269;

	@IdRes
	public static final int textSpacerNoButtons=2131364274;

	@IdRes
	public static final int textSpacerNoTitle=2131364275;

	@IdRes
	public static final int textWatcher=2131364283;

	@IdRes
	public static final int text_input_end_icon=2131364290;

	@IdRes
	public static final int text_input_error_icon=2131364291;

	@IdRes
	public static final int text_input_start_icon=2131364292;

	@IdRes
	public static final int textinput_counter=2131364299;

	@IdRes
	public static final int textinput_error=2131364300;

	@IdRes
	public static final int textinput_helper_text=2131364301;

	@IdRes
	public static final int textinput_placeholder=2131364302;

	@IdRes
	public static final int textinput_prefix_text=2131364303;

	@IdRes
	public static final int textinput_suffix_text=2131364304;

	@IdRes
	public static final int time=2131364312;

	@IdRes
	public static final int title=2131364347;

	@IdRes
	public static final int titleDividerNoCustom=2131364350;

	@IdRes
	public static final int title_back_btn=2131364352;

	@IdRes
	public static final int title_bar_layout=2131364354;

	@IdRes
	public static final int title_cancel_btn=2131364360;

	@IdRes
	public static final int title_count_tv=2131364367;

	@IdRes
	public static final int title_left_2_hold_btn=2131364375;

	/**
	 * title_right_1_btn, title_right_2_btn and title_right_3_btn take 2131364381 to 2131364383 in
	 * a row. title_right_button is 2131364386, three further on, so a numbered suffix cannot be
	 * turned into an ID by adding it to a base.
	 */
	@IdRes
	public static final int title_right_1_btn=2131364381;

	@IdRes
	public static final int title_right_2_btn=2131364382;

	@IdRes
	public static final int title_right_3_btn=2131364383;

	@IdRes
	public static final int title_right_button=2131364386;

	@IdRes
	public static final int title_right_button_icon=2131364387;

	@IdRes
	public static final int title_right_buttons=2131364388;

	@IdRes
	public static final int title_status_tv=2131364395;

	@IdRes
	public static final int title_template=2131364397;

	@IdRes
	public static final int title_tv=2131364399;

	@IdRes
	public static final int toast_iv=2131364405;

	@IdRes
	public static final int toast_tv=2131364406;

	@IdRes
	public static final int toggle_btns=2131364408;

	@IdRes
	public static final int top=2131364414;

	@IdRes
	public static final int topPanel=2131364416;

	@IdRes
	public static final int touch_outside=2131364444;

	@IdRes
	public static final int transition_current_scene=2131364448;

	@IdRes
	public static final int transition_layout_save=2131364449;

	@IdRes
	public static final int transition_position=2131364450;

	@IdRes
	public static final int transition_scene_layoutid_cache=2131364451;

	@IdRes
	public static final int transition_transform=2131364452;

	@IdRes
	public static final int triangle=2131364463;

	@IdRes
	public static final int tv_cancel=2131364470;

	@IdRes
	public static final int tv_confirm=2131364471;

	@IdRes
	public static final int tv_content=2131364472;

	@IdRes
	public static final int tv_pager_indicator=2131364479;

	@IdRes
	public static final int tv_prompt=2131364482;

	@IdRes
	public static final int tv_save=2131364485;

	@IdRes
	public static final int tv_text=2131364492;

	@IdRes
	public static final int tv_title=2131364494;

	@IdRes
	public static final int txt_cancel_success=2131364498;

	@IdRes
	public static final int txt_indicator=2131364502;

	@IdRes
	public static final int txt_timer=2131364505;

	@IdRes
	public static final int unchecked=2131364512;

	@IdRes
	public static final int uniform=2131364516;

	@IdRes
	public static final int unlabeled=2131364517;

	@IdRes
	public static final int unread_appointment_iv=2131364520;

	@IdRes
	public static final int unread_count_tv=2131364522;

	@IdRes
	public static final int up=2131364526;

	@IdRes
	public static final int vertical_only=2131364556;

	@IdRes
	public static final int view_border_width=2131364583;

	@IdRes
	public static final int view_change=2131364584;

	@IdRes
	public static final int view_offset_helper=2131364586;

	@IdRes
	public static final int view_tag=2131364588;

	@IdRes
	public static final int view_thumb_path=2131364589;

	@IdRes
	public static final int view_transition=2131364590;

	/**
	 * The view_ fields from view_tag (2131364588) through view_video_path (2131364595) fill eight
	 * consecutive values. This is another run that comes from sort position, not from a scheme the
	 * code relies on.
	 */
	@IdRes
	public static final int view_tree_lifecycle_owner=2131364591;

	@IdRes
	public static final int view_tree_on_back_pressed_dispatcher_owner=2131364592;

	@IdRes
	public static final int view_tree_saved_state_registry_owner=2131364593;

	@IdRes
	public static final int view_tree_view_model_store_owner=2131364594;

	@IdRes
	public static final int view_video_path=2131364595;

	@IdRes
	public static final int visible=2131364599;

	@IdRes
	public static final int visible_removing_fragment_view_tag=2131364600;

	@IdRes
	public static final int voice_speak=2131364607;

	@IdRes
	public static final int vv_divider=2131364623;

	@IdRes
	public static final int wait_message=2131364624;

	@IdRes
	public static final int west=2131364647;

	@IdRes
	public static final int wide=2131364649;

	@IdRes
	public static final int withinBounds=2131364653;

	@IdRes
	public static final int wrap=2131364661;

	@IdRes
	public static final int wrap_content=2131364662;

	@IdRes
	public static final int wrap_content_constrained=2131364663;

	@IdRes
	public static final int x_left=2131364673;

	@IdRes
	public static final int x_right=2131364674;

	/**
	 * The last three fields take 2131364675 to 2131364677, so 2131364677 is the highest value in
	 * the table and BOTTOM_END (2131361793) the lowest. A field added after these in name order
	 * needs a value above 2131364677 to keep the order rising.
	 */
	@IdRes
	public static final int xpopup_divider=2131364675;

	@IdRes
	public static final int xpopup_divider1=2131364676;

	/**
	 * No two values here differ by more than 2884 (2131364677 − 2131361793). A comparator written
	 * as a − b therefore cannot overflow for these fields. All the values are also positive, since
	 * the largest is below Integer.MAX_VALUE (2147483647).
	 */
	@IdRes
	public static final int xpopup_divider2=2131364677;
}
