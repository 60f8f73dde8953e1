/*
 * Suspend lambda that fetches the message receipt count from the web server interface for the
 * model's application context and returns the count boxed. invoke builds a fresh instance bound to
 * the given continuation and runs its body at once.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getMsgReceipts$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class GetMsgReceiptsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel p_model;

    public GetMsgReceiptsCoroutine(final ChattingModel model, final Continuation completion) {
        super(2, completion);
        this.p_model = model;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation2) {
        return new GetMsgReceiptsCoroutine(this.p_model, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((GetMsgReceiptsCoroutine)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed earlier result is rethrown before any work. The body has no suspension point,
        // so it runs to the end and returns the count directly, never the suspended marker.
        ResultKt.throwOnFailure(o);
        final int count = org.weldabex.api.WebServerIF.getInstance(this.p_model.appContext).getMsgReceiptCount();
        return new Integer(count);
    }
}
