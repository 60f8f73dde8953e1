/*
 * Coroutine body that finds the earliest sentdate among chatmessage rows with iotype 2 and returns
 * it as a Long, or 0 when nothing is read. invoke builds a fresh instance through create and runs
 * invokeSuspend at once with Unit, and that method completes without suspending. The query runs
 * only when the database reports it is available, and any exception it throws is swallowed.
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

@DebugMetadata(c = "org.weldabex.api.DatabaseIO$getMinUnreadMsgTime$2", f = "DatabaseIO.kt", l = {}, m = "invokeSuspend")
public final class UnreadMsgTimeQuery extends SuspendLambda implements Function2<Object, Object, Object> {

	@Override
	public final Object invoke(Object scope, Object completion) {
		CoroutineScope coroutineScope = (CoroutineScope) scope;
		return ((UnreadMsgTimeQuery) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		// The scope value is not used; the new instance has arity 2 and is bound to the given
		// completion.
		return new UnreadMsgTimeQuery(2, completion);
	}

	@Override
	public final Object invokeSuspend(Object $result) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failure passed in is rethrown before any database work.
		ResultKt.throwOnFailure($result);

		long result = 0L;

		ChatDatabase db = ChatDatabase.getInstance(AppContext.getContext());
		Cursor cursor = null;
		boolean unavailable = false;
		try {
			unavailable = db.isUnavailable();
			if (!unavailable) {
				String sql = "select min(sentdate) from chatmessage where iotype=?";
				// The iotype parameter is bound as the string "2".
				String[] args = new String[]{String.valueOf(2)};
				cursor = db.database.rawQuery(sql, args);
				// On an empty or null cursor the result stays 0.
				if (cursor != null && cursor.moveToFirst()) {
					long value = cursor.getLong(0);
					result = value;
				}
			}
		} catch (Exception e) {
		} finally {
			// no cursor is closed when the database was unavailable
			if (!unavailable) {
				ChatDatabase.closeCursor(cursor);
			}
			// The pointer is released on every path, whether the database was unavailable or the
			// query threw.
			db.releasePtr();
		}

		return new Long(result);
	}

	public UnreadMsgTimeQuery() {
		super(0, null);
		// throw null raises a NullPointerException, so usable instances come only from the
		// two-argument constructor.
		throw null;
	}

	public UnreadMsgTimeQuery(int arity, Continuation completion) {
		super(arity, completion);
	}
}
