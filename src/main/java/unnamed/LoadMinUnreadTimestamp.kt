/*
 * Reads the earliest sentdate among chat messages with the given iotype, or 0 when the database
 * can't be queried or no row matches, since min then yields NULL. releasePtr runs on both paths,
 * through the finally block once the query starts.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.weldabex.api.ChatDatabase

class LoadMinUnreadTimestamp(private val ioType: Int) : suspend (CoroutineScope) -> Long {
    override suspend fun invoke(scope: CoroutineScope): Long {
        val chatDatabase = ChatDatabase.getInstance(AppContext.getContext())
        if (chatDatabase.isDbUnavailableForQuery()) {
            chatDatabase.releasePtr()
            return 0L
        }
        try {
            chatDatabase.database.rawQuery(
                "select min(sentdate) from chatmessage where iotype=?", arrayOf(ioType.toString())
            ).use { cursor ->
                return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else 0L
            }
        } finally {
            chatDatabase.releasePtr()
        }
    }
}
