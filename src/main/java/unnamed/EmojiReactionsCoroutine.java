/*
 * Fetches emoji reactions from the server inside a coroutine. create copies the two id lists, the
 * emoji key and the since time into a fresh instance bound to a new completion. invoke builds that
 * instance and runs it at once, and invokeSuspend performs the request. The body has no suspension
 * point, so the server call blocks whichever thread runs the coroutine, and its int result is
 * returned boxed.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import java.util.ArrayList;

import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getEmojiReactions$2",
    f = "ChattingModel.kt",
    l = {},
    m = "invokeSuspend")
public final class EmojiReactionsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ArrayList<Long> idList;
   public final ArrayList<Long> reactionList;
   public final String emojiKey;
   public final long sinceTime;

   public EmojiReactionsCoroutine(ArrayList<Long> idList, ArrayList<Long> reactionList, String emojiKey, long sinceTime, Continuation<? super EmojiReactionsCoroutine> completion) {
      super(2, (Continuation)completion);
      this.idList = idList;
      this.reactionList = reactionList;
      this.emojiKey = emojiKey;
      this.sinceTime = sinceTime;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      return ((EmojiReactionsCoroutine)this.create(coroutineScope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The new instance shares the same list objects, so both instances see any change made to
      // them.
      return new EmojiReactionsCoroutine(this.idList, this.reactionList, this.emojiKey, this.sinceTime, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed result passed in is rethrown here, before any request is made.
      ResultKt.throwOnFailure(result);
      WebServerIF server = WebServerIF.getInstance3();
      int reactionResult = server.fetchReactions(this.idList, this.reactionList, this.emojiKey, this.sinceTime);
      return new Integer(reactionResult);
   }
}
