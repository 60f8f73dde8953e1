/*
 * Coroutine body that calls WebServerIF.getInstance3().resendFailedCallEnds() and returns its int
 * result boxed as an Integer. invoke creates a fresh instance bound to the given continuation and
 * runs invokeSuspend at once with Unit. The body has no suspension point, so it completes in that
 * single call.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.SmsModel$resentCallEnd$2", f = "SmsModel.kt", l = {}, m = "invokeSuspend")
public final class ResentCallEndContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public ResentCallEndContinuation() {
        super(0, null);
        throw null;
    }

    public ResentCallEndContinuation(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override // unnamed.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation2) {
        // Arity 2 matches the scope and continuation arguments of invoke; the scope object passed
        // in is not stored.
        return new ResentCallEndContinuation(2, continuation2);
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ResentCallEndContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // unnamed.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before the resend call is made.
        ResultKt.throwOnFailure(obj);
        return new Integer(WebServerIF.getInstance3().resendFailedCallEnds());
    }
}
