/*
 * Loads the search keyword history and publishes it to the view model's searchTerms LiveData,
 * written in the shape of a Kotlin suspend lambda: invoke builds a fresh instance through create
 * and runs its invokeSuspend body.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.weldabex.api.ChatDatabase;

public final class SearchLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchViewModel viewModel;

    public SearchLoadCoroutine(SearchViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Because each invoke creates a new instance, the body can be started more than once
        // without shared state.
        return ((SearchLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SearchLoadCoroutine(viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows at once if the resumed result carries an exception, before any work is done.
        ResultKt.throwOnFailure(result);
        // LiveData.setValue must be called on the main thread, so this body has to run on a
        // main-thread dispatcher, and the database read (arguments 1 and 30) runs there too.
        viewModel.searchTerms.setValue(ChatDatabase.getInstance(AppContext.getContext()).getSearchKeywordHistory(1, 30));
        return Unit.INSTANCE;
    }
}
