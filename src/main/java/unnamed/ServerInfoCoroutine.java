/*
 * Coroutine body that calls WebServerIF.getInstance3().getServerInfo() on whichever dispatcher
 * runs it. It completes with the int result boxed as an Integer. It never suspends, so
 * invokeSuspend returns the value directly.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.ui.StartModel$getServerInfo$2", f = "StartModel.kt", l = {}, m = "invokeSuspend")
public final class ServerInfoCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Integer>, Object> {
    public ServerInfoCoroutine() {
        super(0, null);
        throw null;
    }

    public ServerInfoCoroutine(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override // unnamed.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation2) {
        // The scope argument is ignored and a fresh instance is returned, so each invoke runs on
        // its own state; the arity of 2 matches Function2.
        return new ServerInfoCoroutine(2, continuation2);
    }

    @Override // unnamed.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Integer> continuation2) {
        // invoke builds a new instance through create and resumes it with Unit as the incoming
        // value.
        return ((ServerInfoCoroutine) create(coroutineScope, continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // unnamed.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the incoming result is rethrown before the server call is made.
        ResultKt.throwOnFailure(obj);
        // The call runs without suspending, so this boxed int is the coroutine's completed result.
        return new Integer(WebServerIF.getInstance3().getServerInfo());
    }
}
