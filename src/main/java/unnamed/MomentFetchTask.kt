/*
 * Fetches one moment in the background and puts it into the matching chat item.
 */
package unnamed

import android.os.AsyncTask
import android.os.Bundle
import org.weldabex.api.ChatDatabase
import org.weldabex.api.Moment
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter

class MomentFetchTask(
    private val adapter: MessageDetailAdapter,
    private val momentId: Long,
    private val primaryId: Long
) : AsyncTask<Void, Void, Moment?>() {

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Moment? {
        // The server result is not checked; whatever the database then holds for momentId is
        // returned, or null.
        WebServerIF.getInstance(adapter.appContext).getSingleMoment(momentId, false, false)
        return ChatDatabase.getInstance(adapter.appContext).getMomentByUniqueKey(momentId)
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(moment: Moment?) {
        if (moment == null) {
            return
        }
        // The item is found again by primaryId because the list may have changed while the task
        // ran; separators are skipped.
        val position = adapter.data.indexOfFirst { !it.isSeparator && it.message.primaryId == primaryId }
        if (position < 0) {
            return
        }
        adapter.data[position].message.moment = moment
        val payload = Bundle()
        payload.putString("diff_timeline_update", "")
        // Data indices exclude headers, so with one header the item at index 2 is notified at
        // position 3. The payload makes this a partial item update.
        adapter.notifyItemChanged(position + adapter.headerLayoutCount, payload)
    }
}
