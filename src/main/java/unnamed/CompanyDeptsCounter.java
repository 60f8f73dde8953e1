/*
 * Coroutine body that asks WebServerIF, built from the model's context, for getCompanyDepts of one
 * company and returns the int result boxed. invoke builds a fresh copy through create and runs it
 * at once. The body has no suspension points, so invokeSuspend finishes in one step.
 * throwOnFailure first rethrows if the value it was resumed with is a failure.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.ui.StartModel$getCompanyDepts$2", f = "StartModel.kt", l = {}, m = "invokeSuspend")
public final class CompanyDeptsCounter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String companyId;
    public final StartDataSource model;

    public CompanyDeptsCounter(StartDataSource startDataSource, String str, Continuation<? super CompanyDeptsCounter> continuation) {
        super(2, (Continuation) continuation);
        this.model = startDataSource;
        this.companyId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CompanyDeptsCounter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CompanyDeptsCounter(this.model, this.companyId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return new Integer(WebServerIF.getInstance(this.model.context).getCompanyDepts(this.companyId));
    }
}
