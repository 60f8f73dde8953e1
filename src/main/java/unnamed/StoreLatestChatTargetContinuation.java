package unnamed;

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
public final class StoreLatestChatTargetContinuation extends SuspendLambda implements Function2 {
   public final ChattingModel model;
   public final ChatMessage3 message;

   public StoreLatestChatTargetContinuation(ChatMessage3 message, ChattingModel model, Continuation2 completion) {
      super(2, completion);
      this.model = model;
      this.message = message;
   }

   @Override
   public final Object apply(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      return ((StoreLatestChatTargetContinuation) this.create((Continuation2) completion, coroutineScope)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation2 create(Continuation2 completion, Object value) {
      ChattingModel model = this.model;
      return new StoreLatestChatTargetContinuation(this.message, model, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // Each run creates a fresh continuation via create, carrying the same model and message.
      ChatDatabase.getInstance(this.model.appContext).storeMessage(this.message);
      return Unit.INSTANCE;
   }
}
