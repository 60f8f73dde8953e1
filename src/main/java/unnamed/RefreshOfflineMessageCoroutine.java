/*
 * Coroutine body that refreshes offline messages for SmsViewModel. invoke builds a fresh instance
 * through create and runs it at once with Unit. The body never suspends: it starts an
 * offline-message fetch on the high-priority executor, then queues a follow-up runnable on the
 * default executor, and it returns Unit.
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

import android.content.Context;

import org.garrorio.wowtalkbiz.WeldaBexApplication;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.SmsViewModel$refreshOfflineMessage$1", f = "SmsViewModel.kt", l = {}, m = "invokeSuspend")
public final class RefreshOfflineMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SmsViewModel viewModel;

    public RefreshOfflineMessageCoroutine(SmsViewModel smsViewModel, Continuation<? super RefreshOfflineMessageCoroutine> continuation2) {
        // The arity of 2 matches invoke, which takes the coroutine scope and the continuation.
        super(2, (Continuation) continuation2);
        this.viewModel = smsViewModel;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // A new instance is created for each call, so runs launched one after another never share
        // continuation state.
        return ((RefreshOfflineMessageCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Only the view model is carried over; the scope argument is not stored.
        return new RefreshOfflineMessageCoroutine(this.viewModel, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, so a failed resume is not
        // treated as a refresh.
        ResultKt.throwOnFailure(obj);
        SmsViewModel smsViewModel = this.viewModel;
        // Calling getClass on the model only forces a NullPointerException if getSmsModel returns
        // null; the call itself does nothing else.
        smsViewModel.getSmsModel().getClass();
        WeldaBexApplication.getOfflineMessagesWith(AppContext.getContext(), ThreadPools.highExecutor);
        smsViewModel.getSmsModel().getClass();
        Context context = AppContext.getContext();
        // This task goes to a different executor from the fetch, so the two are not ordered
        // relative to each other.
        ThreadPools.defaultExecutor.execute(new DispatchRunnable17(context, 23));
        return Unit.INSTANCE;
    }
}
