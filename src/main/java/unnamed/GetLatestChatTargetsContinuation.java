/*
 * Coroutine body that fetches the latest chat targets from the WebServerIF singleton and converts
 * the android Pair it returns into a Pair2. The since-time is fixed at 0 and withRole at true by
 * the constructor. The fetch never suspends, so it runs on whichever thread runs invokeSuspend.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import android.util.Pair;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.ui.StartModel$getLatestChatTargets$2", f = "StartModel.kt", l = {}, m = "invokeSuspend")
public final class GetLatestChatTargetsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $sinceTime;
    public final boolean $withRole;

    // These values ignore any captured state, so every instance requests the same data.
    public GetLatestChatTargetsContinuation(Continuation continuation) {
        super(2, continuation);
        this.$sinceTime = 0L;
        this.$withRole = true;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; each call yields a fresh instance with the fixed values.
        return new GetLatestChatTargetsContinuation(continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GetLatestChatTargetsContinuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value is a failed Result, its exception is rethrown before any fetch
        // starts.
        ResultKt.throwOnFailure(obj);
        org.weldabex.api.WebServerIF webServer = org.weldabex.api.WebServerIF.getInstance3();
        boolean withRole = this.$withRole;
        Pair pair = webServer.fetchLatestChatTargets(this.$sinceTime, withRole);
        return new Pair2<>(pair.first, pair.second);
    }
}
