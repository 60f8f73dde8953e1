package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.login.DAccountLoginViewModel$loginByDAccountFailure$1", f = "DAccountLoginViewModel.kt", l = {}, m = "invokeSuspend")
public final class DAccountLoginFailureCoroutine extends SuspendLambda implements Function2 {
    public final AppViewModel3 viewModel;
    public final int errorCode;

    public DAccountLoginFailureCoroutine(
            AppViewModel3 viewModel,
            int errorCode,
            Continuation2<? super DAccountLoginFailureCoroutine> completion
    ) {
        super(2, (Continuation2) completion);
        this.viewModel = viewModel;
        this.errorCode = errorCode;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((DAccountLoginFailureCoroutine) s((Continuation2) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2 s(Continuation2 continuation2, Object value) {
        // The value argument is ignored. Every call builds a fresh instance with the same
        // viewModel and errorCode.
        return new DAccountLoginFailureCoroutine(this.viewModel, this.errorCode, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        this.viewModel.failureCode.k(new Integer(this.errorCode));
        return Unit.INSTANCE;
    }
}
