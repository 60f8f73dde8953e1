/*
 * Resets BuddyProfileLauncher.isDialogShowing to false whenever the dialog this listener is
 * attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
   @Override
   public final void onCancel(DialogInterface it) {
      BuddyProfileLauncher.isDialogShowing = false;
   }
}
