/*
 * Collects integer resource ids for views, view tags and accessibility actions. Most are literal
 * constants; two take their values from the app's own R.id class in a static block when the class
 * is initialised. The class has no methods and holds no other state.
 */
package unnamed;

public final class ViewIds4 {
   /**
    * Literal values like this one are compile-time constants, so Java copies them into every class
    * that reads them; changing one here has no effect until those classes are compiled again.
    */
   public static final int accessibility_action_clickable_span = 2131361823;
   /**
    * The 32 custom-action ids run from 2131361824 to 2131361855 in steps of one, but in text order
    * of their names (0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, 4 to 9). An id therefore cannot be
    * computed as the first value plus the action number: accessibility_custom_action_2 is
    * 2131361836, not 2131361826.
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
    * From here on, the literal values are all distinct and rise in the same order as the names.
    */
   public static final int action_container = 2131361879;
   public static final int action_divider = 2131361881;
   public static final int action_image = 2131361884;
   public static final int action_text = 2131361897;
   public static final int actions = 2131361905;
   public static final int all = 2131361934;
   public static final int async = 2131361970;
   public static final int blocking = 2131362031;
   public static final int chronometer = 2131362215;
   public static final int defaultStrategy = 2131362434;
   public static final int dialog_button = 2131362466;
   public static final int forever = 2131362812;
   public static final int icon = 2131362928;
   public static final int icon_group = 2131362938;
   public static final int info = 2131363004;
   /**
    * Unlike the literals, this field and the next are blank finals assigned in the static block,
    * so they are not compile-time constants and cannot be used as case labels in a switch.
    */
   public static final int inputExtractAccessories;
   public static final int inputExtractAction;
   public static final int italic = 2131363027;
   public static final int line1 = 2131363162;
   public static final int line3 = 2131363164;
   public static final int nonExistent = 2131363446;
   public static final int normal = 2131363450;
   public static final int notification_background = 2131363468;
   public static final int notification_main_column = 2131363469;
   public static final int notification_main_column_container = 2131363470;
   public static final int right_icon = 2131363788;
   public static final int right_side = 2131363789;
   public static final int tag_accessibility_actions = 2131364167;
   public static final int tag_accessibility_clickable_spans = 2131364168;
   public static final int tag_accessibility_heading = 2131364169;
   public static final int tag_accessibility_pane_title = 2131364170;
   public static final int tag_screen_reader_focusable = 2131364176;
   public static final int tag_transition_group = 2131364179;
   public static final int tag_unhandled_key_event_manager = 2131364181;
   public static final int tag_unhandled_key_listeners = 2131364182;
   public static final int text = 2131364267;
   public static final int text2 = 2131364269;
   public static final int time = 2131364312;
   public static final int title = 2131364347;

   static {
      // Copied from the app's R.id at class initialisation, so these two always hold the same
      // values as the app's own resource ids at run time.
      inputExtractAccessories = org.garrorio.wowtalkbiz.R.id.inputExtractAccessories;
      inputExtractAction = org.garrorio.wowtalkbiz.R.id.inputExtractAction;
   }
}
