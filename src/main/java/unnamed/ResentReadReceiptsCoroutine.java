/*
 * Suspend lambda that asks the web server interface to resend failed read receipts and returns the
 * int that call gives back, boxed as an Integer. invoke builds a fresh instance through create and
 * runs invokeSuspend with Unit. The body never suspends, so it returns its result directly after
 * throwOnFailure rethrows any failure passed in as the resume value.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.SmsModel$resentMsgReadReceipts$2", f = "SmsModel.kt", l = {}, m = "invokeSuspend")
public final class ResentReadReceiptsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ResentReadReceiptsCoroutine() {
        super(0, null);
        throw null;
    }

    // Arity 2 matches Function2, which takes the scope and the continuation.
    public ResentReadReceiptsCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((ResentReadReceiptsCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // No state is captured, so the new instance ignores the scope value and keeps only the
        // continuation.
        return new ResentReadReceiptsCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        return Integer.valueOf(org.weldabex.api.WebServerIF.getInstance3().resendFailedReceipts());
    }
}
