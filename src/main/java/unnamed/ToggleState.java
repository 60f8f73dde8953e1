/*
 * Boolean-carrying state with three variants. Disabled and Enabled each offer a shared INSTANCE
 * holding false and true, while Pending has none and carries whatever flag its constructor gets.
 */
package unnamed;

public abstract class ToggleState {
   public final boolean enabled;

   public ToggleState(boolean enabled) {
      this.enabled = enabled;
   }

   public static final class Disabled extends ToggleState {
      public static final ToggleState.Disabled INSTANCE = new ToggleState.Disabled(false);

      public Disabled(boolean enabled) {
         super(enabled);
      }
   }

   public static final class Enabled extends ToggleState {
      public static final ToggleState.Enabled INSTANCE = new ToggleState.Enabled(true);

      public Enabled(boolean enabled) {
         super(enabled);
      }
   }

   public static final class Pending extends ToggleState {
      public Pending(boolean enabled) {
         super(enabled);
      }
   }
}
