/*
 * Long-click listener for a message in a MessageDetailAdapter. For any variant value, including
 * values other than 0 and 1, it null-checks the adapter and message, asks the adapter to show its
 * menu for that message, and reports the event as consumed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class MessageLongClickListener2 implements View.OnLongClickListener {
   public final int variant;
   public final MessageDetailAdapter adapter;
   public final ChatMessage3 message;

   public MessageLongClickListener2(MessageDetailAdapter adapter, ChatMessage3 message, int variant) {
      this.variant = variant;
      this.adapter = adapter;
      this.message = message;
   }

   @Override
   public final boolean onLongClick(View view) {
      int selected = this.variant;
      boolean handled = true;
      // The variant only picks a branch, and all three branches run identical code, so the outcome
      // does not depend on it.
      switch(selected) {
      case 0: {
         MessageDetailAdapter adapter = this.adapter;
         // Kotlin's Intrinsics check throws before any menu is shown if the adapter or message is
         // null.
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         ChatMessage3 message = this.message;
         Intrinsics.checkNotNullParameter(message, "$message");
         adapter.showMessageMenu(message);
         break;
      }
      case 1: {
         MessageDetailAdapter adapter = this.adapter;
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         ChatMessage3 message = this.message;
         Intrinsics.checkNotNullParameter(message, "$message");
         adapter.showMessageMenu(message);
         break;
      }
      default: {
         MessageDetailAdapter adapter = this.adapter;
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         ChatMessage3 message = this.message;
         Intrinsics.checkNotNullParameter(message, "$message");
         adapter.showMessageMenu(message);
      }
      }

      // Returning true marks the long click consumed, so the view does not also deliver a normal
      // click for it.
      return handled;
   }
}
