/*
 * Passes Android activity callbacks to lists of registered listeners, with one list per kind of
 * callback. Permission results, activity results and intent matching stop at the first listener
 * that returns true. User-leave and window-focus events reach every listener. The file filter also
 * asks every listener but reports whether any of them accepted. With empty lists, every boolean
 * method returns false.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@Deprecated
public final class PluginRegistry
   implements RequestPermissionsResultListener,
   ActivityResultListener,
   IntentMatcher,
   WindowFocusChangedListener,
   UserLeaveHintListener,
   FileItemFilter {
   /**
    * The lists are raw and are cast to the matching listener interface while looping, so an
    * element of another type throws ClassCastException when that callback runs.
    */
   public final ArrayList activityResultListeners;
   /**
    * Holds the FileItemFilter entries read by test.
    */
   public final ArrayList interceptListeners;
   /**
    * Holds the IntentMatcher entries read by accepts.
    */
   public final ArrayList newIntentListeners;
   public final io.flutter.plugin.platform.b platformViews;
   public final ArrayList requestPermissionsListeners;
   public final ArrayList userLeaveHintListeners;
   public final ArrayList windowFocusListeners;

   public PluginRegistry() {
      new LinkedHashMap<>(0);
      this.requestPermissionsListeners = new ArrayList<>(0);
      this.activityResultListeners = new ArrayList<>(0);
      this.newIntentListeners = new ArrayList<>(0);
      this.userLeaveHintListeners = new ArrayList<>(0);
      this.windowFocusListeners = new ArrayList<>(0);
      this.interceptListeners = new ArrayList<>(0);
      this.platformViews = new io.flutter.plugin.platform.b();
   }

   // Every filter is asked, even after one has accepted the item.
   @Override
   public final boolean test(FileItem item) {
      boolean accepted = false;
      for (FileItemFilter filter : (ArrayList<FileItemFilter>) this.interceptListeners) {
         if (filter.test(item)) {
            accepted = true;
         }
      }
      return accepted;
   }

   @Override
   public final boolean accepts(Intent intent) {
      // Stops at the first matcher that accepts the intent, so later matchers never see it.
      for (IntentMatcher matcher : (ArrayList<IntentMatcher>) this.newIntentListeners) {
         if (matcher.accepts(intent)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // The first listener that reports true ends the loop and the rest are skipped; false means
      // that no listener handled the result.
      for (RequestPermissionsResultListener listener : (ArrayList<RequestPermissionsResultListener>) this.requestPermissionsListeners) {
         if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final void onUserLeaveHint() {
      // Every listener is notified; there is no result to short-circuit on.
      for (UserLeaveHintListener listener : (ArrayList<UserLeaveHintListener>) this.userLeaveHintListeners) {
         listener.onUserLeaveHint();
      }
   }

   @Override
   public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      // Same first-true rule as for permission results.
      for (ActivityResultListener listener : (ArrayList<ActivityResultListener>) this.activityResultListeners) {
         if (listener.onActivityResult(requestCode, resultCode, data)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      for (WindowFocusChangedListener listener : (ArrayList<WindowFocusChangedListener>) this.windowFocusListeners) {
         listener.onWindowFocusChanged(hasFocus);
      }
   }
}
