package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import org.weldabex.api.WebServerIF;

import java.util.Collections;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.wow.timeline.TimelineModel$setTimelineReadLater$2", f = "TimelineModel.kt", l = {}, m = "invokeSuspend")
public final class SetTimelineReadLaterSuspend extends SuspendLambda implements BiFunction {
    public final long $timelineId;
    public final boolean $readLater;

    public SetTimelineReadLaterSuspend(long j, boolean z, Continuation2<? super SetTimelineReadLaterSuspend> continuation2) {
        super(2, continuation2);
        this.$timelineId = j;
        this.$readLater = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke gets the scope first and the continuation second, the reverse of create's order.
        return ((SetTimelineReadLaterSuspend) create((Continuation2) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2<Unit> create(Continuation2<?> continuation2, Object obj) {
        return new SetTimelineReadLaterSuspend(this.$timelineId, this.$readLater, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any request is made.
        ResultKt.throwOnFailure(obj);
        WebServerIF instance2 = WebServerIF.getInstance2(AppContext.getContext());
        // Throws NullPointerException here if no server instance is returned.
        instance2.getClass();
        return new Integer(instance2.setTimelineReadLater(Collections.singletonList(this.$timelineId), this.$readLater));
    }
}
