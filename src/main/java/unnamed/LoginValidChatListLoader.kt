/*
 * Loads one page of external chats that are valid for login, twenty per request, and publishes it
 * to ExternalChatViewModel's LiveData. A first call resets paging and remembers the key, and later
 * calls advance the page and reuse that key. Results go to firstPageData or nextPageData, and
 * errors go to the matching errno holder.
 */
package unnamed

import android.text.TextUtils
import org.weldabex.api.ExtBuddy
import org.weldabex.api.model.json.APIResult
import org.garrorio.wowtalkbiz.model.ExternalChatLink

suspend fun ExternalChatViewModel.loadLoginValidChatList(key: String?, isFirst: Boolean) {
    if (isFirst) {
        pageNo = 0
        lastKey = key
    }
    // Pre-increment: the first request asks for page 1 and the next one for page 2.
    val page = ++pageNo
    val pageKey = lastKey
    val ctx = AppContext.getContext()!!
    val uid = ProcessNameResolver.currentUserId(ctx)
    var apiClient = WowServerIF.instance
    // Recreate the client when the user changed or its connection is no longer open
    if (TextUtils.isEmpty(uid) || apiClient == null || uid != apiClient.uid || apiClient.accountManager?.isOpen() != true) {
        apiClient = WowServerIF(ctx, uid!!)
        WowServerIF.instance = apiClient
    }
    val client: WowServerIF = apiClient
    val result: APIResult = client.runCatchingWT { client.getLoginValidExternalChats(page, 20, pageKey) }
    if (result.isSuccess)
    {
        val items = arrayListOf<ExternalChatContext>()
        var rowNum = 0
        val data = result.getBodyItem("data") as Map<String, ExternalChatLink>?
        if (data != null) {
            rowNum = data.size
            val checkedItems =
                data.values.sortedWith(ExternalChatLinkComparator).filter { !it.url.isNullOrBlank() }
            checkedItems.forEach {
                val item = ExternalChatContext()
                item.link = it
                item.extBuddy = ExtBuddy(it)
                items.add(item)
            }
        }
        if (isFirst) {
            firstPageData.value = Pair2(key, items)
        } else {
            // The more-pages flag compares the unfiltered row count with 20, so 20 rows with 3
            // blank URLs give 17 items and still true.
            nextPageData.value = Pair2(items, rowNum >= 20)
        }
    }
    else
    {
        if (isFirst) {
            LiveDataUtils.emit(result.errno, firstPageErrno)
        } else {
            LiveDataUtils.emit(result.errno, nextPageErrno)
        }
    }
}

object ExternalChatLinkComparator : Comparator<ExternalChatLink?> {
    override fun compare(lhs: ExternalChatLink?, rhs: ExternalChatLink?): Int {
        // The arguments are swapped so the newest comes first; compareValues ranks null lowest, so
        // a link with no createTime sorts last.
        return compareValues(rhs?.createTime, lhs?.createTime)
    }
}
