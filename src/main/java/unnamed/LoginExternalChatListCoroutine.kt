/*
 * Loads one page of external chat links for the view model, reusing or replacing the shared server
 * session. It publishes either the items or the error to LiveData chosen by isRefresh. A refresh
 * resets paging and stores the keywords, and later pages reuse the stored key.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import org.weldabex.api.AppPreferences
import org.weldabex.api.ExtBuddy
import org.garrorio.wowtalkbiz.model.ExternalChatLink

internal suspend fun LoginExternalChatListCoroutine(
    viewModel: ExternalChatViewModel,
    keywords: String?,
    isRefresh: Boolean
) {
    if (isRefresh) {
        viewModel.pageIndex = 0
        viewModel.lastKey = keywords
    }
    // Pre-increment, so a refresh requests page 1 and each later call the next page, e.g. 1, 2, 3.
    val current = ++viewModel.pageIndex
    val lastKey = viewModel.lastKey

    val context: Context = AppContext.getContext()
    val userId = AppPreferences.getUid()
    var session = WowServerIF.instance
    // Reuse the cached session only while it belongs to the current user and is still valid.
    if (TextUtils.isEmpty(userId) || session == null || userId != session.uid || session.accountManager?.isOpen() != true) {
        session = WowServerIF(context, userId!!)
        WowServerIF.instance = session
    }
    val client: WowServerIF = session
    val result = client.runCatchingWT { client.getExternalChatLinks(1, 20, current, lastKey) }
    if (result.isSuccess) {
        val preProcessResult = ArrayList<ExternalChatContext>()
        var totalCount = 0
        (result.getBodyItem("data") as Map<*, ExternalChatLink>?)?.values?.let { data ->
            totalCount = data.size
            // Items are sorted newest first and those without a url are dropped; totalCount is
            // taken before filtering, so it reflects the raw page size.
            val dataCopy =
                data.sortedByDescending { it.createTime }.filter { !it.url.isNullOrBlank() }
            dataCopy.forEach {
                val item = ExternalChatContext()
                item.link = it
                item.extBuddy = ExtBuddy(it)
                preProcessResult.add(item)
            }
        }
        if (isRefresh) {
            // The refresh result carries the keywords with the items.
            viewModel.refreshResultLiveData.value = Pair2(keywords, preProcessResult)
        } else {
            // True when the raw page held at least 20 items, matching the 20 passed to the
            // request, which signals that more may follow.
            viewModel.pageResultLiveData.value = Pair2(preProcessResult, totalCount >= 20)
        }
    } else {
        if (isRefresh) {
            BaseModel.postErrno(result.errno, viewModel.refreshErrorLiveData)
        } else {
            BaseModel.postErrno(result.errno, viewModel.loadMoreErrorLiveData)
        }
    }
}
