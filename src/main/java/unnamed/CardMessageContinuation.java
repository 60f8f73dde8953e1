/*
 * Holds the suspended state of the card-message send in the chatting view model. The fields keep
 * its locals and resume point across suspensions. invokeSuspend stores the value it resumes with
 * and re-enters sendCardMessageInternal with this continuation and the owning view model.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import android.app.Application;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(
   c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel",
   f = "ChattingViewModel.kt",
   l = {2177, 2184, 2186},
   m = "sendCardMessageInternal"
)
public final class CardMessageContinuation extends ContinuationImpl {
   public ChattingViewModel viewModel;
   public ChatMessage3 message;
   public Application app;
   public boolean flag;
   public Object result;
   // Resume point read by sendCardMessageInternal; invokeSuspend sets its top bit before each
   // re-entry.
   public int label;
   public final ChattingViewModel owner;

   public CardMessageContinuation(ChattingViewModel owner, Continuation<? super CardMessageContinuation> completion) {
      super((Continuation)completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return ChattingViewModel.sendCardMessageInternal(null, this, this.owner);
   }
}
