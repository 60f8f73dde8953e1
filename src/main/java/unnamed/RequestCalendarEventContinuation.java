/*
 * Body of a suspending lambda that, for a one-to-one buddy chat, passes the buddy's email and the
 * activity to CalendarEventUtils.syncToCalendar. invoke copies the model and activity into a fresh
 * instance via create and runs it straight through, and it always yields Unit.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.app.Activity;
import android.text.TextUtils;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(
   c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel$requestCalendarEvent$1",
   f = "ChattingViewModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class RequestCalendarEventContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ChattingViewModel model;
   public final Activity activity;

   public RequestCalendarEventContinuation(ChattingViewModel model, Activity activity, Continuation<? super RequestCalendarEventContinuation> completion) {
      super(2, (Continuation) completion);
      this.model = model;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      return ((RequestCalendarEventContinuation) this.create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new RequestCalendarEventContinuation(this.model, this.activity, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows a failed incoming Result before any calendar work starts.
      ResultKt.throwOnFailure(result);
      ChattingViewModel model = this.model;
      Buddy buddy = model.buddy;
      // All three conditions must hold: a buddy is loaded, the model reports a buddy chat, and the
      // email is neither null nor empty. Otherwise nothing happens and Unit is still returned.
      if (buddy != null && model.isBuddyChat() && !TextUtils.isEmpty(buddy.email)) {
         String target = buddy.email;
         CalendarEventUtils.syncToCalendar(this.activity, target);
      }

      return Unit.INSTANCE;
   }
}
