/*
 * A coroutine body that fetches the company profile from the server for the company id kept in app
 * preferences, and returns that call's result as the coroutine's value. create builds a fresh
 * instance bound to the same StartDataSource. invoke chains create with invokeSuspend, so each run
 * starts from a new continuation.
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

import org.weldabex.api.AppPreferences;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.ui.StartModel$getCompanyProfileFromServer$2", f = "StartModel.kt", l = {}, m = "invokeSuspend")
public final class CompanyProfileFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StartDataSource this$0;

    public CompanyProfileFetchCoroutine(StartDataSource startDataSource, Continuation<? super CompanyProfileFetchCoroutine> continuation2) {
        super(2, (Continuation) continuation2);
        this.this$0 = startDataSource;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new CompanyProfileFetchCoroutine(this.this$0, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CompanyProfileFetchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The suspended marker is not returned here, because the body has no suspension point of
        // its own and finishes in one step.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any server call is
        // made.
        ResultKt.throwOnFailure(obj);
        WebServerIF instance3 = WebServerIF.getInstance3();
        AppPreferences p = AppPreferences.getInstance(this.this$0.context);
        // getClass throws if the preferences instance is null; the company id itself is read
        // through a static accessor.
        p.getClass();
        return instance3.getCompanyProfile(AppPreferences.getCompanyId());
    }
}
