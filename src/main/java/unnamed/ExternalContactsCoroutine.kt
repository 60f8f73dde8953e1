/*
 * Loads external contact cards and external chat links and publishes them to the view model's live
 * data. It first refreshes the config if asked. If either external-contact preference flag is off,
 * it posts 500 to countLive and stops. Otherwise it runs CardsAsync and LinksAsync in the caller's
 * scope and waits for both. It sets the link map if that call succeeded and the card list if that
 * one did, and posts the card call's errno when the cards fail.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.ExtCard
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import org.garrorio.wowtalkbiz.contacts.ContactListHelper

class ExternalContactsCoroutine(
    private val refresh: Boolean,
    private val viewModel: ExternalContactViewModel,
    private val showCcb: Boolean
) {

    class CardsAsync(private val viewModel: ExternalContactViewModel) {
        suspend fun invokeSuspend(): APIResult<*> {
            val start = ContactListHelper.syncContacts()
            // The sync must succeed before any search runs. A failed sync passes its errno on
            // unchanged, while a missing data item or a null search result both become -1001.
            if (!start.isSuccess) {
                return APIResult(start.errno, null as Map<String, *>?)
            }

            val sortId = start.getBodyItem("data") ?: return APIResult(
                -1001,
                null as Map<String, *>?
            )
            viewModel.searchKeyword = sortId

            return ContactListHelper.searchContacts(sortId, 0) ?: APIResult(
                -1001,
                null as Map<String, *>?
            )
        }
    }

    class LinksAsync(private val viewModel: ExternalContactViewModel) {
        suspend fun invokeSuspend() = viewModel.fetchExternalLinks()
    }

    suspend fun invokeSuspend(externalScope: CoroutineScope) {
        Logger2.d(
            "vN",
            "#getExternalContacts..."
        )
        if (refresh) {
            viewModel.refreshExContactConfig()
        }
        if (!AppPreferences.isExternalContactVisible() ||
            !AppPreferences.sharedPreferences.getBoolean("show_external_contact_ccb", false)
        ) {
            BaseModel.setIntValue(500, viewModel.countLive)
            return
        }
        viewModel.initFavorIds(showCcb)
        // Cards and external links are loaded in parallel
        val syncJob = externalScope.async {
            CardsAsync(viewModel).invokeSuspend()
        }
        val externalLinksJob = externalScope.async {
            LinksAsync(viewModel).invokeSuspend()
        }
        // Both results are awaited before any live data is touched, so the links are always
        // published before the cards, even if the cards finish first.
        val syncRes = syncJob.await()
        val linkRes = externalLinksJob.await()
        // A failed link call leaves externalLinksLive unchanged. Only the card result decides
        // whether countLive gets an errno.
        if (linkRes.isSuccess) {
            viewModel.externalLinksLive.value =
                (linkRes.getBodyItem("data") as Map<String, ExternalChatLink>? ?: emptyMap())
        }
        if (syncRes.isSuccess) {
            viewModel.cardsLive.value =
                (syncRes.getBodyItem("data") as List<ExtCard>?)?.toMutableList() ?: arrayListOf()
            return
        }
        Logger2.d(
            "vN",
            "#getExternalContacts, errno " + syncRes.errno
        )
        BaseModel.setIntValue(syncRes.errno, viewModel.countLive)
    }
}
