/*
 * Searches the server for chat targets whose messages match a keyword and turns each hit into a
 * MESSAGE search result that wraps a ChatSession. Each session is filled from the response and
 * from the local ChatDatabase. searchContact resolves a single target to a contact, from the local
 * database first and, for groups only, from the server after that.
 */
package org.garrorio.wowtalkbiz.common.search

import android.text.TextUtils
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.model.IContact
import unnamed.AppContext
import unnamed.ChatMessage3
import unnamed.ChatSession
import unnamed.JsonUtils
import unnamed.RetrofitUtil
import unnamed.SearchResult
import unnamed.SearchResultType
import unnamed.SearchState

class SearchInCloudModel {

    fun searchRemoteTargets(
        filter: SearchState,
        orderByWeight: Boolean,
        isConsultTab: Boolean
    ): List<SearchResultAdapter.ResultItem> {
        val results = ArrayList<SearchResultAdapter.ResultItem>()
        val keyword = filter.message
        // A null, empty or whitespace-only keyword returns an empty list without any request.
        // Missing auth params, a failed request and a missing target_list also return an empty
        // list.
        if (TextUtils.isEmpty(keyword?.trim())) return results
        val webServerIF = WebServerIF.getInstance3()
        val base = webServerIF.buildAuthParams() ?: return results
        val targetUids = ArrayList<String>()
        val targetGroupIds = ArrayList<String>()
        for (contact in filter.chatFilter.contacts) {
            // The chosen contacts are split by type: group rooms go to the group id list, and all
            // others go to the user id list.
            if (contact is GroupChatRoom) targetGroupIds.add(contact.id) else targetUids.add(contact.id)
        }
        val senders = filter.chatFilter.buddies.map { it.userId }
        val response = RetrofitUtil.execute(
            "search_message_target",
            RetrofitUtil.createBizApi(false).searchMessageTarget(
                base, keyword, targetUids, targetGroupIds, senders,
                filter.chatFilter.startTime, filter.chatFilter.endTime, 1, 1,
                if (orderByWeight) "weight" else "time"
            )
        )
        if (response == null || JsonHelper.parseErrNo(response) != 0) return results
        val targets = JsonUtils.getArray(JsonHelper.getBodyObject(response, "search_message_target"), "target_list")
            ?: return results
        val database = ChatDatabase.getInstance(AppContext.getContext())
        for (i in 0 until targets.size()) {
            val item = JsonUtils.getObjectAt(i, targets)
            val session = ChatSession()
            session.chatTarget = JsonUtils.getString(item, "target_id", null)
            session.isGroupChat = JsonUtils.getInt(0, item, "is_group") == 1
            // Absent fields fall back to defaults: ext_scope is -1 and count is 0, and any
            // is_group value other than 1 means a one-to-one chat.
            session.extScope = JsonUtils.getInt(-1, item, "ext_scope")
            session.matchCount = JsonUtils.getInt(0, item, "count")
            session.matchedText = JsonUtils.getString(item, "highlights", null)
            // Keeps only targets that match the tab: in the consult tab a target must have a
            // consult chatroom, and elsewhere it must not have one.
            if (database.hasConsultChatroom(session.chatTarget) != isConsultTab) continue
            val message = ChatMessage3()
            // The message and its sent date are set only when parsing succeeds; otherwise the
            // session is still listed without them.
            if (JsonHelper.parseMessageRecord(
                    webServerIF.context, item.getAsJsonObject("message"), message,
                    base["uid"], true, HashSet()
                )
            ) {
                session.message = message
                session.sentDate = message.sentDate
            }
            session.target =
                if (session.isGroupChat) database.getGroupChatRoom(session.chatTarget)
                else database.getBuddyDetail2(session.chatTarget)
            val result = SearchResult()
            result.type = SearchResultType.MESSAGE
            result.keyword = keyword
            result.data = session
            results.add(SearchResultAdapter.ResultItem(result))
        }
        return results
    }

    fun searchContact(extScope: Int, targetId: String?, isGroup: Boolean): IContact? {
        if (targetId == null) return null
        val database = ChatDatabase.getInstance(AppContext.getContext())
        // A group is looked up first as a local room, then through the server's group info. A
        // non-group with extScope 0 is read as a local buddy, and any other scope, -1 included, is
        // looked up as an external buddy.
        return when {
            isGroup -> database.getGroupChatRoom(targetId)
                ?: WebServerIF.getInstance3().getGroupInfo(targetId).second
            extScope == 0 -> database.getBuddyDetail2(targetId)
            else -> database.getExtBuddy(targetId)
        }
    }
}
