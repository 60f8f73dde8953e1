/*
 * Counts the rows of the daily_report_notification table in the shared chat database and returns
 * the count as a boxed Integer, as the body of a Kotlin suspend lambda. invoke builds a fresh
 * instance through create and runs invokeSuspend once with Unit; the body never suspends, so one
 * call completes it. Any exception from the query yields 0, and the cursor and database cleanup in
 * finally runs on every path.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import android.database.Cursor;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeModel$getDailyNoticesCount$2", f = "CooperationNoticeModel.kt", l = {}, m = "invokeSuspend")
public final class DailyNoticesCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DailyNoticesCountCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arity 2 matches Function2; the value argument is ignored because the lambda captures
        // nothing.
        return new DailyNoticesCountCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before the database is touched.
        ResultKt.throwOnFailure(result);
        ChatDatabase dbInstance = ChatDatabase.getInstance(AppContext.getContext());
        // Throws NullPointerException here if getInstance returned null, so no query or cleanup is
        // attempted.
        dbInstance.getClass();
        Cursor cursor = null;
        int i = 0;
        try {
            try {
                // When the database is unavailable no query runs and the result stays 0.
                if (!dbInstance.isDbUnavailableForQuery()) {
                    cursor = dbInstance.database.rawQuery("select count(1) from daily_report_notification", null);
                    // A null cursor or an empty result also leaves the count at 0.
                    if (cursor != null && cursor.moveToFirst()) {
                        i = cursor.getInt(0);
                    }
                }
            } catch (Exception ignored) {
            }
            // The value is computed before finally runs, so closeCursor and releasePtr follow the
            // return, even when the cursor is still null.
            return new Integer(i);
        } finally {
            ChatDatabase.closeCursor(cursor);
            dbInstance.releasePtr();
        }
    }

    // not meant to be used; always throws
    public DailyNoticesCountCoroutine() {
        super(0, null);
        throw null;
    }

    public DailyNoticesCountCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }
}
