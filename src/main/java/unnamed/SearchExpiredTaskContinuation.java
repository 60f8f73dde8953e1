/*
 * Coroutine body that searches the chat database for tasks matching a key among the router's host
 * list. It keeps those dated today or already started, skips type 5, and returns them wrapped as
 * TASK search results. The raw number of database hits is written to the shared ContactResults
 * holder as a side effect. invoke builds a fresh copy through create and runs invokeSuspend on it,
 * which finishes without suspending.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.R;

@DebugMetadata(f = "SearchModel.kt", l = {}, m = "invokeSuspend", c = "org.garrorio.wowtalkbiz.common.search.SearchModel$_searchExpiredTask$2")
public final class SearchExpiredTaskContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final int size;
    public final CallbackRouter user;
    public final ContactResults countHolder;

    public SearchExpiredTaskContinuation(CallbackRouter callbackRouter, String str, ContactResults contactResults, Continuation continuation) {
        super(2, continuation);
        this.user = callbackRouter;
        this.key = str;
        this.size = 0;
        this.countHolder = contactResults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchExpiredTaskContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchExpiredTaskContinuation(this.user, this.key, this.countHolder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ChatDatabase companion = ChatDatabase.getInstance(AppContext.getContext());
        ArrayList<Object> arrayList = new ArrayList<Object>();
        // A null router searches with an empty list instead of failing.
        ArrayList searchTasks = companion.searchTasks(
                this.key,
                this.user != null ? (ArrayList) this.user.host : new ArrayList<>(), false);
        // The calendar is set to now only to capture time; it is then reused and overwritten for
        // each task.
        Calendar instance = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        Date time = instance.getTime();
        DateFormat yearFormatter = new SimpleDateFormat(
                AppContext.get().getString(R.string.msg_date_format_with_year));
        Iterator it = searchTasks.iterator();
        while (it.hasNext()) {
            Task task = (Task) it.next();
            // A size of 0 means no limit on the number of results.
            if (this.size != 0 && arrayList.size() >= this.size) {
                break;
            }
            instance.setTimeInMillis(task.startTime);
            // Dates are compared as formatted strings, so a task matches when its start renders
            // the same as now under the year-bearing pattern; otherwise it needs a non-zero start
            // before now. E.g. a startTime of 0 passes only through the first test.
            if (Intrinsics.areEqual(yearFormatter.format(instance.getTime()), yearFormatter.format(time)) ||
                    (task.startTime < currentTimeMillis && task.startTime != 0)) {
                if (task.type != 5) {
                    SearchResult searchResult = new SearchResult();
                    searchResult.keyword = this.key;
                    searchResult.type = SearchResultType.TASK;
                    searchResult.data = task;
                    arrayList.add(searchResult);
                }
            }
        }
        // totalCount counts every hit, including tasks dropped by the date test, by type 5 or by
        // the size cap, so it can exceed the returned list's size.
        this.countHolder.totalCount = searchTasks.size();
        return arrayList;
    }
}
