/*
 * A coroutine body that sends a message button through sendButtonMessage. invoke builds a fresh
 * instance by create and runs it. invokeSuspend is a two-state machine on label: state 0 starts
 * the send, and a resume only checks the result.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

public final class SendButtonMessageContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * 0 means not started, 1 means waiting on sendButtonMessage.
    */
   public int label;
   public final MessageButton messageButton;
   public final ChattingViewModel viewModel;

   public SendButtonMessageContinuation(MessageButton messageButton, ChattingViewModel viewModel, Continuation<? super SendButtonMessageContinuation> completion) {
      super(2, (Continuation) completion);
      this.messageButton = messageButton;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SendButtonMessageContinuation) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new SendButtonMessageContinuation(this.messageButton, this.viewModel, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      if (label == 0) {
         ResultKt.throwOnFailure(result);
         // Set to 1 before the call, so a resume after suspension takes the else branch instead of
         // sending again.
         label = 1;
         if (SendButtonMessageKt.sendButtonMessage(viewModel, messageButton, this) == suspended) {
            // Returning the suspended marker tells the caller the send finishes later through this
            // continuation.
            return suspended;
         }
      } else {
         ResultKt.throwOnFailure(result);
      }
      return Unit.INSTANCE;
   }
}
