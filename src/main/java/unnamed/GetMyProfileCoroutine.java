/*
 * Coroutine body that fetches the signed-in user's profile. invoke creates a fresh instance bound
 * to the given continuation and runs invokeSuspend. invokeSuspend rethrows any failure carried in
 * its input, then calls getMyProfile on the web server instance for the application context. It
 * returns that int boxed, without suspending, so the caller gets the value directly.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.login.LoginModel$getMyProfile$2", f = "LoginModel.kt", l = {}, m = "invokeSuspend")
public final class GetMyProfileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((GetMyProfileCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity 2 matches Function2. The scope argument is not stored in the new instance.
        return new GetMyProfileCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int profileResult = WebServerIF.getInstance2(AppContext.getContext()).getMyProfile();
        return new Integer(profileResult);
    }

    public GetMyProfileCoroutine() {
        super(0, (Continuation) null);
        // The no-argument constructor always throws NullPointerException, so usable instances come
        // only from the two-argument constructor.
        throw null;
    }

    public GetMyProfileCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
