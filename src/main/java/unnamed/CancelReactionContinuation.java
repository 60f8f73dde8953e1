package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import java.util.LinkedHashMap;

import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

@DebugMetadata(
   c = "org.garrorio.wowtalkbiz.sms.ChattingModel$cancelReaction$2",
   f = "ChattingModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class CancelReactionContinuation extends SuspendLambda implements Function2 {
   public final long userId;
   public final long messageId;

   public CancelReactionContinuation(long userId, long messageId, Continuation2<? super CancelReactionContinuation> completion) {
      super(2, (Continuation2) completion);
      this.userId = userId;
      this.messageId = messageId;
   }

   @Override
   public final Object apply(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      return ((CancelReactionContinuation) this.create((Continuation2) completion, coroutineScope)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation2 create(Continuation2 completion, Object value) {
      return new CancelReactionContinuation(this.userId, this.messageId, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      WebServerIF session = WebServerIF.getInstance3();
      LinkedHashMap authParams = session.buildAuthParams();
      int errNo;
      // Missing auth gives 1, not the -1 other requests use, and no request is sent.
      if (authParams == null) {
         errNo = 1;
      } else {
         ApiService api = RetrofitUtil.createBizApi(false);
         Long userId = this.userId;
         long messageId = this.messageId;
         errNo = JsonHelper.parseErrNo(RetrofitUtil.execute("cancel_reaction", api.cancelReaction(authParams, userId, messageId)));
         // The local reaction is deleted only after the server succeeds, and by message id alone.
         if (errNo == 0) {
            session.accountManager.deleteEmojiReaction(messageId);
         }
      }

      return new Integer(errNo);
   }
}
