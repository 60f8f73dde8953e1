/*
 * A Kotlin suspend lambda that searches the chat database for tasks matching a keyword and wraps
 * each match as a CLOSED_TASK search result. invoke makes a fresh copy bound to the given
 * continuation and runs its invokeSuspend. invokeSuspend never suspends. It takes the scope items
 * from the CallbackRouter's host, calls searchTasks with true as the third argument, and writes
 * the total number of matches into the shared ContactResults.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;

public final class SearchClosedTasksCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallbackRouter searchScope;
    public final String keyword;
    /**
     * Always 0 from the constructor, so the size cap in the loop never applies and every task
     * found is returned.
     */
    public final int limit;
    public final ContactResults resultCounter;

    public SearchClosedTasksCoroutine(CallbackRouter searchScope, String string, ContactResults resultCounter, Continuation continuation2) {
        super(2, continuation2);
        this.searchScope = searchScope;
        this.keyword = string;
        this.limit = 0;
        this.resultCounter = resultCounter;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        CoroutineScope scopeHandle = (CoroutineScope) object;
        return ((SearchClosedTasksCoroutine) this.create(scopeHandle, (Continuation) object1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new SearchClosedTasksCoroutine(this.searchScope, this.keyword, this.resultCounter, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        ChatDatabase chatDatabase = ChatDatabase.getInstance(AppContext.getContext());
        ArrayList arrayList = new ArrayList<>();
        CallbackRouter searchScope = this.searchScope;
        // A null router means searching with an empty scope list. A non-null host that is not an
        // ArrayList makes this cast throw ClassCastException.
        ArrayList scopeItems = searchScope != null ? (ArrayList) searchScope.host : new ArrayList<>();
        String string = this.keyword;
        ArrayList tasks = chatDatabase.searchTasks(string, scopeItems, true);
        for (Task task : (ArrayList<Task>) tasks) {
            int n = this.limit;
            if (n != 0 && arrayList.size() >= n) break;
            SearchResult searchResult = new SearchResult();
            searchResult.keyword = string;
            searchResult.type = SearchResultType.CLOSED_TASK;
            searchResult.data = task;
            arrayList.add(searchResult);
        }
        int size = tasks.size();
        // Records the full match count, which would differ from the returned list's size only if a
        // nonzero limit were set.
        this.resultCounter.totalCount = size;
        return arrayList;
    }
}
