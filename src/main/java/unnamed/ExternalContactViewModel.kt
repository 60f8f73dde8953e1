/*
 * Holds the external-contact screens' state in PendingLiveData channels, most of them exposed a
 * second time under another property that points to the same object. Public methods launch a
 * coroutine in viewModelScope and call the contact helper, the server interface or a job class.
 * Each posts its outcome to the matching channel, and failures go out as an errno. favorIds is a
 * shared in-memory cache: initFavorIds fills it, the favour methods change it only after the
 * server accepts, and observers receive copies through favorIdsLive. loadFavorIds runs
 * initFavorIds before it publishes ids, then fetches the card detail and then the chat link.
 */
package unnamed

import kotlin.Triple

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.WebServerIF
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.CCBCard
import org.weldabex.api.model.json.CCB_ORG_INDEX_COMPANY
import org.weldabex.api.model.json.CCB_ORG_INDEX_DEPT
import org.weldabex.api.model.json.CCB_ORG_INDEX_TITLE
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.weldabex.api.model.json.ExtCard
import org.garrorio.wowtalkbiz.contacts.ContactListHelper
import org.garrorio.wowtalkbiz.contacts.ContactListItem
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter
import org.garrorio.wowtalkbiz.model.ExternalChatLink

class ExternalContactViewModel(app: Application) : AndroidViewModel(app) {

    val contactRepository = ContactListHelper()
    val cardsLive = PendingLiveData<MutableList<ExtCard>>()
    val cards: PendingLiveData<MutableList<ExtCard>> = cardsLive
    val countLive = PendingLiveData<Int>()
    val count: PendingLiveData<Int> = countLive
    val fetchResult = PendingLiveData<Triple<Boolean, String?, List<ExtCard>>>()
    val pageCountLive = PendingLiveData<Int>()
    val chatLinkLive = PendingLiveData<APIResult<ExternalChatLink>>()
    val chatLink: PendingLiveData<APIResult<ExternalChatLink>> = chatLinkLive
    /** A card's load as the detail screen takes it: (err_no, the card or null, its chat link or null). */
    val cardLive = PendingLiveData<Triple<Int, CCBCard?, ExternalChatLink?>>()
    val groupsLive = PendingLiveData<List<ContactListItem>>()
    val groups: PendingLiveData<List<ContactListItem>> = groupsLive
    val errorLive = PendingLiveData<Int>()
    val favorIdsLive = PendingLiveData<List<String>>()
    val favorIdList: PendingLiveData<List<String>> = favorIdsLive
    val favorChangeLive = PendingLiveData<Triple<String, Boolean, Int>>()
    val externalLinksLive = PendingLiveData<Map<String, ExternalChatLink>>()
    val externalLinks: PendingLiveData<Map<String, ExternalChatLink>> = externalLinksLive

    /**
     * Null until initFavorIds succeeds, and null again after a failed load; while it is null,
     * isFavor answers false and the favour methods skip the local update.
     */
    var favorIds: MutableList<String>? = null
    var searchKeyword: String? = null

    // Loads the favourite ids once; with force set they are always reloaded.
    suspend fun initFavorIds(force: Boolean = false) = withContext(Dispatchers.Main) {
        favorIds.let {
            if (!force && it != null) {
                return@withContext
            }
        }
        // A failed sync leaves favorIds null, so the next call reloads even when force is not set.
        val r = contactRepository.syncAllContacts()
        favorIds = if (r.isSuccess) {
            // The data item of the body is copied into a mutable list, so the favour methods can
            // add and remove ids in place.
            @Suppress("UNCHECKED_CAST")
            (r.getBodyItem("data") as List<String>?)?.toMutableList()
        } else {
            LogHelper.logError(r.errno, "#initFavorIds, errno ", TAG)
            null
        }
    }

    fun searchExternalContacts(numContactsEachPage: Int, keyword: String) {
        val trim = keyword.trim()
        Logger2.d(TAG, "#searchExternalContactsInternal, keyword $trim, start_number $numContactsEachPage")
        viewModelScope.launch {
            SearchExternalContactsJob(this@ExternalContactViewModel, trim, numContactsEachPage).run()
        }
    }

    fun isFavor(userId: String?): Boolean {
        return favorIds?.contains(userId) == true
    }

    fun setFavExternalContact(userId: String?, toFavor: Boolean) {
        if (userId == null) {
            return
        }
        Logger2.d(TAG, "#setFavExternalContact, $userId, to favor = $toFavor")
        viewModelScope.launch {
            val r = contactRepository.setFavExternalContact(userId, toFavor)
            val triple: Triple<String, Boolean, Int>
            if (r.isSuccess) {
                // The cache changes only after the server accepts. The third element is 0 on
                // success and the server errno otherwise, so an observer can tell a rejected
                // change from an applied one.
                if (toFavor) {
                    favorIds?.add(userId)
                } else {
                    favorIds?.remove(userId)
                }
                triple = Triple(userId, toFavor, 0)
            } else {
                Logger2.e(TAG, "#setFavExternalContact, errno ${r.errno}")
                triple = Triple(userId, toFavor, r.errno)
            }
            favorChangeLive.setLatest(triple)
        }
    }

    fun loadContacts(
        refreshAll: Boolean = true,
        forceRefreshCount: Boolean = false
    ) {
        viewModelScope.launch {
            // forceRefreshCount is passed as refresh, and refreshAll is passed as showCcb.
            loadExternalContacts(forceRefreshCount, refreshAll)
        }
    }

    suspend fun loadExternalContacts(refresh: Boolean, showCcb: Boolean) = coroutineScope {
        // coroutineScope returns only after every coroutine started in the scope given to the job
        // has finished, so the caller's launch covers the whole load.
        ExternalContactsCoroutine(refresh, this@ExternalContactViewModel, showCcb).invokeSuspend(this)
    }

    fun refresh() {
        viewModelScope.launch {
            moreExternalContacts(this@ExternalContactViewModel)
        }
    }

    fun getFavExternalContacts() {
        viewModelScope.launch {
            RefreshFavorIdsContinuation(this@ExternalContactViewModel).run(this)
        }
    }

    fun fetchDetailCard(contactId: String, callback: ExternalContactsAdapter.CardListener) {
        // Dispatched, not immediate: the adapter binds the row after asking, so the card comes after that bind.
        viewModelScope.launch(Dispatchers.Main) {
            externalContactCoroutine(this@ExternalContactViewModel, contactId, callback)
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun fetchExternalLinks(): APIResult<Any?> =
        ContactListHelper.server().getExternalChatLinks(0, -1, 0, null)

    fun refreshExtLinks() {
        viewModelScope.launch {
            val result = fetchExternalLinks()
            // On failure the previous map is kept; a missing data item publishes an empty map.
            if (result.isSuccess) {
                @Suppress("UNCHECKED_CAST")
                externalLinksLive.value = result.getBodyItem("data") as Map<String, ExternalChatLink>? ?: emptyMap()
            }
        }
    }

    suspend fun refreshExContactConfig(): Int = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher and returns the Int from getServerInfo;
        // refreshExtContactSettings drops that value.
        WebServerIF.getInstance3().getServerInfo()
    }

    fun refreshExtContactSettings() {
        viewModelScope.launch {
            refreshExContactConfig()
        }
    }

    fun loadFavorIds(openId: String) {
        viewModelScope.launch {
            // Reuses the cache when it is present; toList publishes a copy, so observers do not
            // see later in-place adds or removes.
            initFavorIds(false)
            favorIds?.let { favorIdsLive.value = it.toList() }
            val detail = ContactListHelper.fetchContactDetail(openId)
            val card = detail.getBodyItem("data")
            // A failed request, or one without a card, goes to errorLive. In both cases cardLive
            // still receives the errno, the card or null, and the link data once the link request
            // returns.
            if (detail.isSuccess && card != null) {
                groupsLive.value = propertyItems(card)
            } else {
                errorLive.value = detail.errno
            }
            val link = ContactListHelper.server().getExternalChatLinkByOpenId(openId)
            chatLinkLive.value = link
            cardLive.value = Triple(detail.errno, card, link.getBodyItem("data"))
        }
    }

    /**
     * Builds the detail rows in a fixed order: company, department and title, then phones and
     * emails. A divider is added only when organisation rows exist and a phone or email follows. A
     * card with a company and one phone gives the company rows, a divider and a phone row, while a
     * card with only phones gets no divider.
     */
    fun propertyItems(card: CCBCard): List<ContactListItem> {
        val app = getApplication<WeldaBexApplication>()
        val items = ArrayList<ContactListItem>()
        ContactListHelper.createItems(app, card.getColumnValues(CCB_ORG_INDEX_COMPANY), R.string.external_contact_company, ContactListItem.ItemType.COMPANY)?.let { items.addAll(it) }
        ContactListHelper.createItems(app, card.getColumnValues(CCB_ORG_INDEX_DEPT), R.string.external_contact_dept, ContactListItem.ItemType.DEPT)?.let { items.addAll(it) }
        ContactListHelper.createItems(app, card.getColumnValues(CCB_ORG_INDEX_TITLE), R.string.external_contact_title, ContactListItem.ItemType.TITLE)?.let { items.addAll(it) }
        val phones = ArrayList<String>()
        (card.getPrimaryValues() + card.getOtherValues()).filterNotNullTo(phones)
        val emails = card.getEntryStrings()
        if (items.isNotEmpty() && (phones.isNotEmpty() || emails.isNotEmpty())) {
            items.add(ContactListHelper.createDividerItem())
        }
        ContactListHelper.createItems(app, phones, R.string.external_contact_phone, ContactListItem.ItemType.PHONE)?.let { items.addAll(it) }
        ContactListHelper.createItems(app, emails, R.string.external_contact_email, ContactListItem.ItemType.EMAIL)?.let { items.addAll(it) }
        return items
    }

    fun getExternalContactChatLink(openId: String) {
        viewModelScope.launch {
            chatLinkLive.value = ContactListHelper.server().getExternalChatLinkByOpenId(openId)
        }
    }

    fun toggleFavor(userId: String, status: String?) {
        // The direction comes from the cache, so while favorIds is null every toggle requests
        // favour.
        val toFavor = !isFavor(userId)
        Logger2.d(TAG, "#toggleFavor, $userId ($status), to favor = $toFavor")
        viewModelScope.launch {
            val r = contactRepository.setFavExternalContact(userId, toFavor)
            if (r.isSuccess) {
                if (toFavor) {
                    favorIds?.add(userId)
                } else {
                    favorIds?.remove(userId)
                }
                // Publishes a copy, so later changes to the cache do not reach the lists observers
                // hold.
                favorIds?.let { favorIdsLive.value = it.toList() }
            } else {
                errorLive.value = r.errno
            }
        }
    }

    companion object {
        private const val TAG = "vN"

        const val DEFAULT_START = 0

        fun getCardImageUrl(url: String?): String? {
            // The image is served by get_card_image, authorised by the configured secret
            return url?.let {
                var baseUrl = AppPreferences.getInstance().externalContactUrl
                if (baseUrl != null && !baseUrl.endsWith("/")) {
                    baseUrl += "/"
                }
                baseUrl + "get_card_image?app_secret=${AppPreferences.getInstance().externalContactSecret}&file_name=$url"
            }
        }
    }
}
