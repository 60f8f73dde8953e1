/*
 * Coroutine body that returns the online client from the WebServerIF instance tied to the
 * application object. invoke builds a fresh instance through create and runs it at once; there are
 * no suspension points, so the result comes back in a single step.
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
import org.garrorio.wowtalkbiz.WeldaBexApplication;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.SmsModel$getQRLoginStatus$2", f = "SmsModel.kt", l = {}, m = "invokeSuspend")
public final class QrLoginStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public QrLoginStatusCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    // Not meant to be called
    public QrLoginStatusCoroutine() {
        super(0, null);
        // Throwing null raises a NullPointerException, so this constructor can never yield an
        // instance.
        throw null;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((QrLoginStatusCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new QrLoginStatusCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before the client is fetched.
        ResultKt.throwOnFailure(obj);
        return WebServerIF.getInstance2(WeldaBexApplication.instance).getOnlineClient();
    }
}
