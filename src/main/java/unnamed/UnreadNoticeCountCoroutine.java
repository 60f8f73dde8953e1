/*
 * Coroutine body that, when invoked with a scope and a continuation, builds a new instance through
 * create and runs it. The run reads the count of unread daily reports from the database.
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

import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeModel$getDailyNoticesUnreadCount$2", f = "CooperationNoticeModel.kt", l = {}, m = "invokeSuspend")
public final class UnreadNoticeCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public UnreadNoticeCountCoroutine() {
        super(0, null);
        throw null;
    }

    public UnreadNoticeCountCoroutine(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each invoke builds a new instance through create and runs it at once with Unit, so no
        // instance is run twice.
        return ((UnreadNoticeCountCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The 2 passed on is the lambda's arity, matching its two parameters.
        return new UnreadNoticeCountCoroutine(2, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure carried in the incoming result before doing any work.
        ResultKt.throwOnFailure(obj);
        // The database query runs in place, without suspending, and its count is returned boxed as
        // an Integer.
        int countUnreadDailyReports = ChatDatabase.getInstance(AppContext.getContext()).countUnreadDailyReports();
        return new Integer(countUnreadDailyReports);
    }
}
