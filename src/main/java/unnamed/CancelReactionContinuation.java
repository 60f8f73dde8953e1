/*
 * Body of a suspending lambda that cancels a message reaction on the server and, on success,
 * removes the stored emoji reaction locally, yielding the server's error number as an Integer.
 * invoke builds a fresh instance through create, copying the user and message ids, and runs
 * invokeSuspend on it. The work runs straight through with no suspension point.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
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
public final class CancelReactionContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final long userId;
   public final long messageId;

   public CancelReactionContinuation(long userId, long messageId, Continuation<? super CancelReactionContinuation> completion) {
      super(2, (Continuation) completion);
      this.userId = userId;
      this.messageId = messageId;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      return ((CancelReactionContinuation) this.create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CancelReactionContinuation(this.userId, this.messageId, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the value handed in is a failed Result, so no request is sent after an
      // upstream failure.
      ResultKt.throwOnFailure(result);
      WebServerIF session = WebServerIF.getInstance3();
      LinkedHashMap authParams = session.buildAuthParams();
      int errNo;
      // Without auth parameters no request is made and 1 is returned as the error number.
      if (authParams == null) {
         errNo = 1;
      } else {
         ApiService api = RetrofitUtil.createBizApi(false);
         Long userId = this.userId;
         long messageId = this.messageId;
         errNo = JsonHelper.parseErrNo(RetrofitUtil.execute("cancel_reaction", api.cancelReaction(authParams, userId, messageId)));
         // Local state changes only when the server reports 0, so a failed cancel leaves the
         // cached reaction in place.
         if (errNo == 0) {
            session.accountManager.deleteEmojiReaction(messageId);
         }
      }

      return new Integer(errNo);
   }
}
