/*
 * Searches external contacts by keyword. It refreshes the favorite ids, syncs contacts to obtain a
 * uuid, then fetches one page of matching cards and publishes it to fetchResult. On any failure it
 * posts an error number to pageCountLive instead.
 */
package unnamed

import kotlin.Triple

import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.ExtCard
import org.garrorio.wowtalkbiz.contacts.ContactListHelper

class SearchExternalContactsJob(
    private val viewModel: ExternalContactViewModel,
    private val keyword: String,
    private val pageSize: Int
) {
    suspend fun run() {
        viewModel.initFavorIds(false)
        // A failed sync is reported with the sync's own error number.
        val ret = ContactListHelper.syncContacts()
        if (!ret.isSuccess) {
            BaseModel.postValue(ret.errno, viewModel.pageCountLive)
            return
        }

        val uuid = ret.getBodyItem("data")
        // A missing or empty uuid is reported as -1001, and no page is fetched.
        if (uuid == null || uuid.length <= 0) {
            BaseModel.postValue(-1001, viewModel.pageCountLive)
            return
        }

        val result = ContactListHelper.fetchContactsPage(uuid, keyword, pageSize)
        if (result.isSuccess) {
            @Suppress("UNCHECKED_CAST")
            val data = result.getBodyItem("data") as Pair3<Boolean, List<ExtCard>>
            // setValue must run on the main thread. The Triple holds whether more pages remain,
            // the keyword, then the page's cards.
            viewModel.fetchResult.setValue(Triple(data.first, keyword, data.second))
        } else {
            LogHelper.logError(result.errno, "#searchExternalContactsInternal, errno ", "vN")
            BaseModel.postValue(result.errno, viewModel.pageCountLive)
        }
    }
}
