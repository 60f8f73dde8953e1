/*
 * Fetches read receipts for incoming messages. With auth params from sb, it reads the minimum
 * unread message timestamp on the IO dispatcher, asks the business API for the last read messages
 * with that timestamp, and saves the returned list on IO. Missing auth, a timestamp of zero or
 * less, a failed response or a null body item each end it without saving.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiptsOfIncomingMsg(val sb: WowServerIF) : suspend () -> Unit {
    override suspend fun invoke() {
        val cli = sb.buildAuthParams() ?: return
        val webService = RetrofitUtil.createBizApi(true)

        val timestamp = (withContext(Dispatchers.IO, LoadMinUnreadTimestamp(2)) as Number).toLong()
        Logger2.debug("WeldaBexWebServerKt", "#getReceiptsOfIncomingMsg, min unread msg timestamp $timestamp")
        if (timestamp <= 0L) {
            return
        }
        val r = webService.getLastReadMessage(cli, timestamp)
        if (r.isSuccess) {
            val get_last_read_message = r.getBodyItem("get_last_read_message") as List<*>?
            if (get_last_read_message != null) {
                withContext(Dispatchers.IO, SaveLastReadReceipts(get_last_read_message))
            }
        } else {
            LogHelper.logErrorCode(r.errno, "#getReceiptsOfIncomingMsg, errno ", "WeldaBexWebServerKt")
        }
    }
}
