/*
 * Groups the contact-list server calls. Each call goes through server(), which reuses the shared
 * WowServerIF instance while it still fits the signed-in user, and runs its work inside
 * runCatchingWT to produce an APIResult. createItems and createDividerItem build rows for a
 * contact detail list.
 */
package org.garrorio.wowtalkbiz.contacts

import android.text.TextUtils
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.CCBCard
import org.weldabex.api.model.json.ExtCard
import unnamed.AppContext
import unnamed.ExternalCardSearchLoader
import unnamed.FavContactsFetcher
import unnamed.UpdateFavContactCall
import unnamed.WowServerIF
import unnamed.ccbUserIdCoroutine
import unnamed.externalCardInfoRequest
import unnamed.getExternalCardList

class ContactListHelper {

    suspend fun syncAllContacts(): APIResult<Any?> = fetchContactList()

    @Suppress("UNCHECKED_CAST")
    suspend fun setFavExternalContact(userId: String, toFavor: Boolean): APIResult<Any?> {
        val server = server()
        return server.runCatchingWT { UpdateFavContactCall(server, userId, toFavor)() as APIResult<Any?> }
    }

    companion object {

        @JvmStatic
        fun createItems(
            app: WeldaBexApplication,
            values: ArrayList<String>,
            label: Int,
            type: ContactListItem.ItemType
        ): ArrayList<ContactListItem>? {
            val itemList = ArrayList<ContactListItem>()
            // The label resource is formatted with one argument: empty for a single value,
            // otherwise a two-digit index, so three values get 01, 02 and 03.
            if (values.size == 1) {
                val item = ContactListItem()
                item.label = app.getString(label, "")
                item.value = values[0]
                item.type = type
                itemList.add(item)
            } else {
                var i = 0
                for (value in values) {
                    i++
                    val item = ContactListItem()
                    item.label = app.getString(label, String.format("%02d", i))
                    item.value = value
                    item.type = type
                    itemList.add(item)
                }
            }
            // An empty values list returns null, not an empty list.
            return if (itemList.isEmpty()) null else itemList
        }

        @JvmStatic
        fun createDividerItem(): ContactListItem {
            val item = ContactListItem()
            item.type = ContactListItem.ItemType.DIVIDER
            return item
        }

        fun server(): WowServerIF {
            val context = AppContext.getContext()
            val userId = AppPreferences.getUid()
            var instance = WowServerIF.instance
            // A new instance replaces the shared one when the stored uid is empty, when no
            // instance exists, when the instance belongs to another uid, or when its account
            // manager is closed. After a user switch, for example, the uids differ and a new
            // instance is made and stored.
            if (TextUtils.isEmpty(userId) || instance == null || userId != instance.uid || !instance.accountManager.isOpen) {
                instance = WowServerIF(context, userId)
                WowServerIF.instance = instance
            }
            return instance
        }

        suspend fun syncContacts(): APIResult<String?> {
            val server = server()
            return server.runCatchingWT { ccbUserIdCoroutine(server) }
        }

        suspend fun fetchContactDetail(contactId: String): APIResult<CCBCard> =
            server().runCatchingWT { externalCardInfoRequest(contactId) }

        suspend fun searchContacts(keyword: String, page: Int): APIResult<List<ExtCard>> =
            server().runCatchingWT { getExternalCardList(keyword, page, 20) }

        @Suppress("UNCHECKED_CAST")
        suspend fun fetchContactList(): APIResult<Any?> {
            val server = server()
            return server.runCatchingWT { FavContactsFetcher(server).fetch() as APIResult<Any?> }
        }

        suspend fun fetchContactsPage(searchHead: String, excludeIds: String, groupId: Int) =
            server().runCatchingWT { ExternalCardSearchLoader(searchHead, excludeIds, groupId, 20).load() }
    }
}
