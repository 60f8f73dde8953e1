/*
 * Coroutine body that searches tasks in the local chat database by keyword and wraps each match as
 * a task search result. invoke builds a fresh copy through create with the same router, keyword,
 * limit and count holder, then runs invokeSuspend once; the body never suspends. The returned list
 * is capped by the limit. The full match count is written into the shared count holder, so a
 * caller can show a shortened list beside the total.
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

import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.common.search.SearchModel$_searchTask$2", f = "SearchModel.kt", l = {}, m = "invokeSuspend")
public final class SearchTaskContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallbackRouter resultHolder;
    public final String keyword;
    public final int limit;
    public final ContactResults countHolder;

    public SearchTaskContinuation(CallbackRouter callbackRouter, String str, int i, ContactResults contactResults, Continuation<? super SearchTaskContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.resultHolder = callbackRouter;
        this.keyword = str;
        this.limit = i;
        this.countHolder = contactResults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchTaskContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchTaskContinuation(this.resultHolder, this.keyword, this.limit, this.countHolder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ChatDatabase db = ChatDatabase.getInstance(AppContext.getContext());
        ArrayList<SearchResult> arrayList = new ArrayList<>();
        CallbackRouter callbackRouter = this.resultHolder;
        // The router's host list goes to the query as its second argument; a null router passes an
        // empty list instead.
        ArrayList arrayList2 = callbackRouter != null ? (ArrayList) callbackRouter.host : new ArrayList();
        String str = this.keyword;
        ArrayList searchTasks = db.searchTasks(str, arrayList2, false);
        Iterator it = searchTasks.iterator();
        while (it.hasNext()) {
            Task task = (Task) it.next();
            // A limit of 0 means no cap; otherwise the loop stops once limit results are
            // collected, e.g. limit 3 with 10 matches yields 3 results.
            if (this.limit == 0 || arrayList.size() < this.limit) {
                SearchResult searchResult = new SearchResult();
                searchResult.keyword = str;
                searchResult.type = SearchResultType.TASK;
                searchResult.data = task;
                arrayList.add(searchResult);
            } else {
                break;
            }
        }
        // Set after the loop to the full query size, 10 in the example above, not to the number of
        // results returned.
        this.countHolder.totalCount = searchTasks.size();
        return arrayList;
    }
}
