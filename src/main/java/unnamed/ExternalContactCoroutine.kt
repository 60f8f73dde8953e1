/*
 * Fetches a contact's card and hands it to the listener, passing null when the fetch fails.
 */
package unnamed

import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.CCBCard
import org.garrorio.wowtalkbiz.contacts.ContactListHelper
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter

suspend fun externalContactCoroutine(viewModel: ExternalContactViewModel, contactId: String, callback: ExternalContactsAdapter.CardListener) {
    val result = ContactListHelper.fetchContactDetail(contactId) as APIResult<*>
    if (result.isSuccess) {
        (result.getBodyItem("data") as CCBCard?)?.let {
            callback.onCardLoaded(contactId, it)
        }
    } else {
        callback.onCardLoaded(contactId, null)
    }
}
