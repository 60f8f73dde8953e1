/*
 * Cursor factory that, before creating each SQLiteCursor, wraps the query in a QueryEvent and
 * passes it to the observer's bindTo.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class QueryLoggingCursorFactory implements SQLiteDatabase.CursorFactory {

    public final QueryObserver query;

    public QueryLoggingCursorFactory(QueryObserver queryObserver) {
        this.query = queryObserver;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        QueryObserver query = this.query;
        Intrinsics.checkNotNullParameter(query, "$query");
        // A null query fails here with NullPointerException before the observer is called.
        Intrinsics.checkNotNull(sQLiteQuery);
        query.bindTo(new QueryEvent(sQLiteQuery));
        return new SQLiteCursor(sQLiteCursorDriver, str, sQLiteQuery);
    }
}
