/*
 * Runnable that opens the soft keyboard for a captured EditText through
 * ViewTextHelper.showKeyboard; mode only picks which branch performs the null check, and both
 * branches end in the same call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.widget.EditText;

import org.garrorio.wowtalkbiz.contacts.ExtChatLinkEmailActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class EditTextAction implements Runnable {
   public final int mode;
   public final EditText editText;

   public EditTextAction(EditText editText, int mode) {
      this.mode = mode;
      this.editText = editText;
   }

   @Override
   public final void run() {
      EditText editText = this.editText;
      // Mode 0 takes the first branch; every other value, not just 1, falls into the default one.
      switch (this.mode) {
      case 0: {
         ChattingActivity.Companion companion = ChattingActivity.Companion;
         Intrinsics.checkNotNullParameter(editText, "$it");
         ViewTextHelper.showKeyboard(editText);
         return;
      }
      default: {
         int flag = ExtChatLinkEmailActivity.stableFlag;
         Intrinsics.checkNotNullParameter(editText, "$this_apply");
         ViewTextHelper.showKeyboard(editText);
         return;
      }
      }
   }
}
