/*
 * Coroutine body that looks up the latest sentdate in the local chat database among messages for
 * one chat target with iotype 2, and returns it boxed as a Long. It returns 0 when the database is
 * unavailable for a query, and otherwise the maximum sentdate that was read. The -1 default is
 * kept when the cursor is null or has no first row.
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

import android.database.Cursor;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

@DebugMetadata(
   c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getLastUnreadMsgTime$2",
   f = "ChattingModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class LastUnreadTimeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String MESSAGE;

   public LastUnreadTimeCoroutine(String chatTarget, Continuation<? super LastUnreadTimeCoroutine> completion) {
      super(2, (Continuation) completion);
      this.MESSAGE = chatTarget;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      return ((LastUnreadTimeCoroutine) this.create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LastUnreadTimeCoroutine(this.MESSAGE, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      ChatDatabase database = ChatDatabase.getInstance(WeldaBexApplication.instance);
      String chatTarget = this.MESSAGE;
      // A failed query keeps the default of -1.
      long time = -1L;
      Cursor cursor = null;
      // The labeled blocks route the exits. A normal finish, or one after a swallowed Exception,
      // closes the cursor, releases the database and breaks out of queried. The unavailable case
      // jumps past that cleanup, releases the database itself and sets the result to 0.
      queried: {
         unavailable: {
            try {
               if (database.isDbUnavailableForQuery()) {
                  break unavailable;
               }
               cursor = database.database.rawQuery("select max(sentdate) from chatmessage where chattarget=? and iotype=?",
                       new String[]{chatTarget, String.valueOf(2)});
               if (cursor != null && cursor.moveToFirst()) {
                  time = cursor.getLong(0);
               }
            } catch (Exception e) {
            } catch (Throwable t) {
               // A Throwable that is not an Exception still closes the cursor and releases the
               // database before it is rethrown, so releasePtr runs once on every exit path.
               ChatDatabase.closeCursor(cursor);
               database.releasePtr();
               throw t;
            }
            ChatDatabase.closeCursor(cursor);
            database.releasePtr();
            break queried;
         }
         database.releasePtr();
         time = 0L;
      }
      return new Long(time);
   }
}
