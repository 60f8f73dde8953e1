/*
 * Body of a suspending lambda that writes one chat message through the ChatDatabase instance for
 * the model's application context and yields Unit. invoke rebuilds the lambda via create, copying
 * the message and model, and runs invokeSuspend once on the copy.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(
   c = "org.garrorio.wowtalkbiz.sms.ChattingModel$storeLatestChatTarget$2",
   f = "ChattingModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class StoreLatestChatTargetContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ChattingModel model;
   public final ChatMessage3 message;

   // Takes the message before the model, the reverse of the field order, and create keeps that
   // argument order.
   public StoreLatestChatTargetContinuation(ChatMessage3 message, ChattingModel model, Continuation completion) {
      super(2, completion);
      this.model = model;
      this.message = message;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      return ((StoreLatestChatTargetContinuation) this.create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ChattingModel model = this.model;
      return new StoreLatestChatTargetContinuation(this.message, model, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows a failed incoming Result, so nothing is stored after an upstream failure.
      ResultKt.throwOnFailure(result);
      ChatDatabase.getInstance(this.model.appContext).storeMessage(this.message);
      return Unit.INSTANCE;
   }
}
