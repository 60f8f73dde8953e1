package unnamed

import org.weldabex.api.model.json.APIResult

class SearchExternalContactsJob(
    private val viewModel: ExternalContactViewModel,
    private val keyword: String,
    private val pageSize: Int
) {
    suspend fun run() {
        // Favourite ids are initialised before the sync and page fetch.
        viewModel.initFavorIds(false)
        val ret = viewModel.contactRepository.syncContacts()
        // A failed sync posts its errno to pageCountLive and skips the search.
        if (!ret.isSuccess) {
            BaseModel.postValue(ret.errno, viewModel.pageCountLive)
            return
        }

        // A null or empty id from the sync is reported as -1001.
        val uuid = ret.getBodyItem("data") as String?
        if (uuid == null || uuid.length <= 0) {
            BaseModel.postValue(-1001, viewModel.pageCountLive)
            return
        }

        val result = viewModel.contactRepository.fetchContactsPage(uuid, keyword, pageSize)
        if (result.isSuccess) {
            val data: Pair<List<ExternalContact>, LongArray?> =
                result.getBodyItem("data")!! as Pair<List<ExternalContact>, LongArray?>
            val second =
                (result.getBodyItem("data")!! as Pair<List<ExternalContact>, LongArray?>).second
            // setValue must run on the main thread. The Triple holds contacts, keyword, then the
            // optional LongArray.
            viewModel.fetchResult.setValue(Triple(data.first, keyword, second))
        } else {
            LogHelper.logError(result.errno, "#searchExternalContactsInternal, errno ", "vN")
            BaseModel.postValue(result.errno, viewModel.pageCountLive)
        }
    }
}
