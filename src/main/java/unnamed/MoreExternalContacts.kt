/*
 * Appends the next page of external contact search results to cardsLive, using the current list
 * size as the offset.
 */
package unnamed

import org.weldabex.api.model.json.ExtCard
import org.garrorio.wowtalkbiz.contacts.ContactListHelper

suspend fun moreExternalContacts(viewModel: ExternalContactViewModel) {
    val existing = viewModel.cardsLive.value
    val currentCount = existing?.size ?: 0
    // With no stored keyword nothing is searched and nothing is posted.
    val searchText = viewModel.searchKeyword ?: return
    val result = ContactListHelper.searchContacts(searchText, currentCount)
    if (result.isSuccess) {
        val allCards =
            viewModel.cardsLive.value
        allCards?.addAll(result.getBodyItem("data") ?: mutableListOf())
        // If cardsLive held null, the fetched page is dropped and an empty list is posted instead.
        viewModel.cardsLive.value = allCards ?: mutableListOf()
    } else {
        Logger2.d("vN", "#getExternalContacts, errno " + result.errno)
        BaseModel.postErrno(result.errno, viewModel.countLive)
    }
}
