/*
 * Coroutine body that sets the read-later flag of one timeline entry on the server by calling
 * WebServerIF.setTimelineReadLater with a one-element id list and the flag. create copies the
 * captured id and flag into a new instance bound to the given continuation, and invoke runs that
 * instance's invokeSuspend. The body never suspends: it rethrows a failed resume result, then
 * makes the call and returns its int result boxed as an Integer.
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

import org.weldabex.api.WebServerIF;

import java.util.Collections;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.wow.timeline.TimelineModel$setTimelineReadLater$2", f = "TimelineModel.kt", l = {}, m = "invokeSuspend")
public final class SetTimelineReadLaterSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    // Captured arguments; create copies both into each new instance.
    public final long $timelineId;
    public final boolean $readLater;

    public SetTimelineReadLaterSuspend(long j, boolean z, Continuation<? super SetTimelineReadLaterSuspend> continuation2) {
        super(2, (Continuation) continuation2);
        this.$timelineId = j;
        this.$readLater = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke gets the scope first and the continuation second, as create does.
        return ((SetTimelineReadLaterSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SetTimelineReadLaterSuspend(this.$timelineId, this.$readLater, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in when resuming is rethrown here, before any server call is
        // made.
        ResultKt.throwOnFailure(obj);
        // The server interface is looked up from the application context on every run.
        WebServerIF instance2 = WebServerIF.getInstance2(AppContext.getContext());
        instance2.getClass();
        return new Integer(instance2.setTimelineReadLater(Collections.singletonList(this.$timelineId), this.$readLater));
    }
}
