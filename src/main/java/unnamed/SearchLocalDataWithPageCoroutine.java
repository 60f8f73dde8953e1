/*
 * Coroutine body that runs one step without suspending: it finds where the view model's
 * lastUpdateTime sits in selectedMessageIds and passes that time and index to
 * ChattingViewModel.launchPeriodicTask. invoke creates a fresh instance bound to the given
 * continuation and runs it at once.
 */
package unnamed;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel$searchLocalDataWithPage$1", f = "ChattingViewModel.kt", l = {}, m = "invokeSuspend")
public final class SearchLocalDataWithPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingViewModel viewModel;

    public SearchLocalDataWithPageCoroutine(final ChattingViewModel viewModel, final Continuation<Object> completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        final CoroutineScope scope = (CoroutineScope) obj;
        return ((SearchLocalDataWithPageCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object obj, final Continuation completion) {
        // The value argument is ignored; the scope is not stored.
        return new SearchLocalDataWithPageCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any work.
        ResultKt.throwOnFailure(obj);
        final ChattingViewModel viewModel = this.viewModel;
        final List<Long> selectedMessageIds = viewModel.selectedMessageIds;
        int indexOf;
        // Lookup uses Long equality, so the time must equal a stored id exactly; a null list or an
        // absent time gives -1.
        if (selectedMessageIds != null) {
            indexOf = selectedMessageIds.indexOf(new Long(viewModel.lastUpdateTime));
        }
        else {
            indexOf = -1;
        }
        ChattingViewModel.launchPeriodicTask(viewModel, viewModel.lastUpdateTime, indexOf);
        return Unit.INSTANCE;
    }
}
