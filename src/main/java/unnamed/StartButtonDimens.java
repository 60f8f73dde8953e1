/*
 * Exposes two start-button resource id constants, one for fullscreen and one for normal, assigned
 * once when the class is initialised.
 */
package unnamed;

public final class StartButtonDimens {
   public static final int jz_start_button_w_h_fullscreen;
   public static final int jz_start_button_w_h_normal;

   static {
      jz_start_button_w_h_fullscreen = 2131165468;
      jz_start_button_w_h_normal = 2131165469;
   }
}
