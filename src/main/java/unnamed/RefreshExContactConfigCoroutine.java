/*
 * Kotlin suspend lambda that asks the WebServerIF instance for server info and returns the int
 * result boxed. invoke builds a fresh instance through create with the given continuation, then
 * runs invokeSuspend with Unit. The scope argument is only cast. No suspension point occurs, so
 * the result is returned directly rather than a suspended marker.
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

import org.weldabex.api.WebServerIF;

@DebugMetadata(
        c = "org.garrorio.wowtalkbiz.contacts.ExternalContactViewModel$refreshExContactConfig$2",
        f = "ExternalContactViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class RefreshExContactConfigCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Object invoke(Object setBizExternalContactEnable, Object invoke) {
        CoroutineScope coroutineScope = (CoroutineScope) setBizExternalContactEnable;
        // The first argument must be a CoroutineScope, or the cast throws ClassCastException.
        return ((RefreshExContactConfigCoroutine) create(coroutineScope, (Continuation) invoke)).invokeSuspend(Unit.INSTANCE);
    }

    // Not meant to be called.
    public RefreshExContactConfigCoroutine() {
        super(0, null);
        throw null;
    }

    public RefreshExContactConfigCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gives a new instance with arity 2, matching the scope and continuation that
        // invoke passes.
        return new RefreshExContactConfigCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, before any server call is made.
        ResultKt.throwOnFailure(obj);

        // The int is boxed so it can be returned as the coroutine's Object result.
        return new Integer(WebServerIF.getInstance3().getServerInfo());
    }

}
