package unnamed;

import java.util.List;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@CoroutineDebugInfo(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel$searchLocalDataWithPage$1", f = "ChattingViewModel.kt", l = {}, m = "invokeSuspend")
public final class SearchLocalDataWithPageCoroutine extends SuspendBlock implements BinaryFunction {
    public final ChattingViewModel viewModel;

    public SearchLocalDataWithPageCoroutine(final ChattingViewModel viewModel, final Continuation2<? super SearchLocalDataWithPageCoroutine> completion) {
        super(2, (Continuation2) completion);
        this.viewModel = viewModel;
    }

    // Builds a fresh copy holding only the view model. The scope argument isn't kept, and the body
    // runs to completion without suspending.
    @Override
    public final Object apply(final Object obj, final Object obj2) {
        final LaunchScope scope = (LaunchScope) obj;
        return ((SearchLocalDataWithPageCoroutine) create((Continuation2) obj2, scope)).invokeSuspend(VoidValue.INSTANCE);
    }

    @Override
    public final Continuation2 create(final Continuation2 completion, final Object obj) {
        return new SearchLocalDataWithPageCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        final SuspendState coroutine_SUSPENDED = SuspendState.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(obj);
        final ChattingViewModel viewModel = this.viewModel;
        final List<Long> selectedMessageIds = viewModel.selectedMessageIds;
        int indexOf;
        // The boxed Long is matched by equals. The index is -1 when the list is null or lacks
        // lastUpdateTime.
        if (selectedMessageIds != null) {
            indexOf = selectedMessageIds.indexOf(new Long(viewModel.lastUpdateTime));
        }
        else {
            indexOf = -1;
        }
        ChattingViewModel.launchPeriodicTask(viewModel, viewModel.lastUpdateTime, indexOf);
        return VoidValue.INSTANCE;
    }
}
