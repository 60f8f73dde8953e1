/*
 * Coroutine body that publishes the stored errorCode to the view model's mutableCount through
 * setLatest, then completes. create copies the captured view model and code into a fresh instance
 * bound to the given continuation. invoke does the same and runs the body at once with Unit.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.login.DAccountLoginViewModel$loginByDAccountFailure$1", f = "DAccountLoginViewModel.kt", l = {}, m = "invokeSuspend")
public final class DAccountLoginFailureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppViewModel3 viewModel;
    public final int errorCode;

    public DAccountLoginFailureCoroutine(
            AppViewModel3 viewModel,
            int errorCode,
            Continuation<? super DAccountLoginFailureCoroutine> completion
    ) {
        // Arity 2 matches the scope-plus-continuation call made through invoke.
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.errorCode = errorCode;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((DAccountLoginFailureCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation2) {
        return new DAccountLoginFailureCoroutine(this.viewModel, this.errorCode, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure. The body has no suspension points,
        // so it finishes in this single step.
        ResultKt.throwOnFailure(obj);
        this.viewModel.mutableCount.setLatest(this.errorCode);
        return Unit.INSTANCE;
    }
}
