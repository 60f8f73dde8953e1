/*
 * Coroutine body, run as a Kotlin suspend lambda, that asks WebServerIF for a temporary S3 token
 * and returns the int result boxed as an Integer. invoke builds a fresh instance through create
 * and runs it with Unit. invokeSuspend has no suspension point, so it completes in one call.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.ui.StartModel$getS3TemporaryToken$2", f = "StartModel.kt", l = {}, m = "invokeSuspend")
public final class S3TemporaryTokenFetch extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override /* kotlin.jvm.functions.Function2 */
    public final Object invoke(Object obj, Object obj2) {
        return ((S3TemporaryTokenFetch) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; the new instance only carries the continuation, with
        // arity 2 matching Function2.
        return new S3TemporaryTokenFetch(2, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown before the request is made.
        ResultKt.throwOnFailure(obj);
        return new Integer(WebServerIF.getInstance3().getS3TemporaryToken());
    }

    public S3TemporaryTokenFetch() {
        super(0, null);
        throw null;
    }

    public S3TemporaryTokenFetch(int i, Continuation continuation) {
        super(i, continuation);
    }
}
