/*
 * Runs one of two deferred actions on the chatting screen, chosen by the constructor: the Intent
 * constructor sets mode 0 and the String constructor sets mode 1. Mode 0 tags a returned intent
 * with the flag and replays it into the input board as an activity result. Mode 1 shows a tapped
 * name in the title bar.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.MsgBoxRefreshListener;

public final class ChattingTask implements Runnable {
   /**
    * 0 when built from an Intent, 1 when built from a String; it decides both how payload is cast
    * and what flag means.
    */
   public final int mode;
   public final Object payload;
   public final boolean flag;
   public final ChattingActivity activity;

   public ChattingTask(Intent data, boolean flag, ChattingActivity activity) {
      this.mode = 0;
      this.payload = data;
      this.flag = flag;
      this.activity = activity;
   }

   @Override
   public final void run() {
      Object payload = this.payload;
      boolean flag = this.flag;
      ChattingActivity activity = this.activity;
      switch(this.mode) {
      case 0: {
         ChattingActivity.Companion companion = ChattingActivity.Companion;
         Intent data = (Intent)payload;
         Intrinsics.checkNotNullParameter(data, "$data");
         Intrinsics.checkNotNullParameter(activity, "this$0");
         data.putExtra("is_wps_file", flag);
         InputBoardManager inputManager = activity.inputManager;
         if (inputManager != null) {
            // Replays the intent as request 8814 with result code -1, the Android RESULT_OK value,
            // and a refresh listener bound to the activity. inputManager must be set, or this
            // throws.
            inputManager.handleActivityResult(8814, -1, data, new MsgBoxRefreshListener(activity));
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("mInputManager");
            throw null;
         }
         return;
      }
      default: {
         Intrinsics.checkNotNullParameter(activity, "this$0");
         // The name is shown only when flag is false, the name is non-null and the activity is not
         // scrolling. Otherwise the title bar is left as it is.
         if (!flag) {
            String name = (String)payload;
            if (name != null && !activity.isScrolling) {
               DetailLayoutBinding binding = activity.titleBarBinding;
               if (binding != null) {
                  binding.nameText.setVisibility(View.VISIBLE);
                  binding = activity.titleBarBinding;
                  if (binding != null) {
                     binding.nameText.setText(name);
                  } else {
                     Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                     throw null;
                  }
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                  throw null;
               }
            }
         }

         return;
      }
      }
   }

   public ChattingTask(String clickedName, ChattingActivity activity, boolean flag) {
      this.mode = 1;
      this.flag = flag;
      this.payload = clickedName;
      this.activity = activity;
   }
}
