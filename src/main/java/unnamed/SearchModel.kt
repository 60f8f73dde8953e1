/*
 * Runs the app's search features: contacts, favorites, consult chatrooms, messages, timeline
 * posts, open, closed and expired tasks, and the saved keyword history. Each public search creates
 * a ContactResults, runs its search on Dispatchers.IO, and returns that object paired with the
 * result list. The section searches record totals, and for contacts the hasMore flag, on the
 * ContactResults they are given. searchFromLocal runs several sections in tab order into one list
 * and passes a single shared ContactResults to all of them. Contact search pages with
 * filter.offset: offset 0 covers local contacts and then the first external page, and a non-zero
 * offset covers external contacts only.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.ExtCard
import org.garrorio.wowtalkbiz.contacts.ContactListHelper
import org.garrorio.wowtalkbiz.model.IContact

/**
 * 统一搜索数据层。
 *
 * 负责联系人、收藏、消息、朋友圈、任务、咨询等各类搜索的 IO / 过滤逻辑。
 */
class SearchModel {

    companion object {
        /** 不限制结果数量 */
        const val NO_LIMIT = 0
    }

    /**
     * searchContactInternal returns through this helper on every path, so totalCount always comes
     * from the counter. The log shows both numbers because they can differ. The counter includes
     * every card on an external page, while the list may have been cut off at the limit.
     */
    private fun finishSearch(
        results: ContactResults, counter: AtomicInteger, list: ArrayList<SearchResult>,
    ): List<SearchResult> {
        results.totalCount = counter.get()
        Logger2.log("YI0", "#_searchContact, total count ${counter.get()}, list's size ${list.size}")
        return list
    }

    private fun collectContactResults(
        f: SearchFilter?, keyword: String, limit: Int,
        contacts: List<IContact>?, counter: AtomicInteger,
    ): List<SearchResult> {
        val results = ArrayList<SearchResult>()
        for (contact in contacts.orEmpty()) {
            if (contact.searchFilter(keyword, f)) {
                counter.incrementAndGet()
                val j = SearchResult()
                j.keyword = keyword
                j.type = SearchResultType.CONTACT
                j.data = contact
                results.add(j)
            }
            if (limit != 0 && results.size >= limit) break
        }
        return results
    }

    /**
     * Collects local contact matches and then, if the filter and two preferences allow it, one
     * page of external contacts, stopping the list at limit (0 means no cap). The counter is
     * shared by the local search and the external step, and finishSearch copies it into
     * results.totalCount.
     */
    suspend fun searchContactInternal(
        keyword: String, results: ContactResults, filter: SearchFilter?,
        contacts: List<IContact>?, limit: Int,
    ): List<SearchResult> {
        val list = ArrayList<SearchResult>()
        val counter = AtomicInteger()
        // A fresh filter keeps offset 0 unless the caller asked for a later page, so the first
        // external page is requested by default.
        val fc = SearchFilter()
        // A non-zero offset means a later page of external contacts is wanted, so local
        // contacts are skipped and the offset goes to the external search.
        if (filter == null || filter.offset == 0) {
            // The counter is passed into the local search so that its matches can count toward the
            // total written by finishSearch.
            val contactResults = withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                SearchLocalContactContinuation(filter, keyword, limit, contacts, counter, null).invokeSuspend(Unit) as List<SearchResult>
            }
            list.addAll(contactResults)
        } else {
            // 外部联系人分页时跳过本地联系人
            fc.offset = filter.offset
        }

        // Reset here so that every path that skips or fails the external search reports no further
        // page.
        results.hasMore = false
        // Example: with limit 3, two local matches leave room and the external step runs. Three
        // matches fill the list and go straight to finishSearch.
        if (limit == 0 || list.size < limit) {
            // A filter that neither includes everything nor includes category 2 stops the search
            // before external contacts.
            if (filter != null && !filter.includesAll() && !filter.includes(2)) {
                return finishSearch(results, counter, list)
            }
            if (!AppPreferences.isExternalContactVisible()) {
                return finishSearch(results, counter, list)
            }
            // External contacts are searched only when both this check and
            // isExternalContactVisible pass. The preference defaults to false when unset.
            if (!AppPreferences.preferences.getBoolean("show_external_contact_ccb", false)) {
                return finishSearch(results, counter, list)
            }
            Logger2.log("YI0", "#_searchContact, ex_contact start number ${fc.offset}")
            // If the sync response carries no data item, no external cards are added, but
            // finishSearch still runs with the local results.
            val response = ContactListHelper.syncContacts()
            val info = response.getBodyItem("data")
            if (info != null) {
                val r = ContactListHelper.fetchContactsPage(
                    info, keyword, fc.offset
                )
                if (r.isSuccess) {
                    // On success, the data item is a pair. Its first value is the hasMore flag and
                    // its second value is the list of cards.
                    val data = r.getBodyItem("data")!!
                    val list2 = data.second
                    for (card in list2) {
                        // Checked before each add. Example: with limit 3, two local results and
                        // five cards, only one card is added.
                        if (limit != 0 && list.size >= limit) break
                        val searchResult = SearchResult()
                        searchResult.keyword = keyword
                        searchResult.type = SearchResultType.CONTACT
                        searchResult.data = card
                        list.add(searchResult)
                    }
                    // Counts the whole page, not just the cards that fit. In the example above
                    // this adds 5 to the total although only 1 card was listed.
                    counter.addAndGet(list2.size)
                    results.hasMore = data.first
                } else {
                    Logger2.e("YI0", "#_searchContact, failure, errno " + r.errno)
                }
            }
            return finishSearch(results, counter, list)
        }
        return finishSearch(results, counter, list)
    }

    /**
     * 获取搜索关键词列表
     */
    suspend fun getKeywords(count: Int, length: Int): List<String> = withContext(Dispatchers.IO) {
        // Both count and length are passed unchanged to the database query, which runs on the IO
        // dispatcher.
        return@withContext ChatDatabase.getInstance(AppContext.get()).getSearchKeywordHistory(count, length)
    }

    suspend fun deleteAllKeywords(): Boolean = withContext(Dispatchers.IO) {
        // Returns whatever the database's clear call reports.
        ChatDatabase.getInstance(AppContext.get()).clearSearchHistory(1)
    }

    /**
     * 全部板块搜索
     *
     * @param sourceType 搜索来源，用于确定要搜索的板块
     * @param query 搜索词
     * @param state 当前搜索状态
     */
    suspend fun searchAll(sourceType: SearchSourceType, query: String, state: SearchState):
            Pair<ContactResults, List<SearchResult>> {
        // All sections searched for this source write into the single contactResults created next.
        val tabSources = MessageTabsFactory.buildTabs(sourceType, false, true)
        val contactResults = ContactResults()
        val nearResults = searchFromLocal(tabSources, query, state, contactResults)
        return Pair(contactResults, nearResults)
    }

    /**
     * 在多个板块内依次搜索，结果按板块顺序添加到列表中
     *
     * 收藏中的联系人会传给联系人搜索；除收藏外，各板块最多取 3 条。
     *
     * @param tabs 待搜索的板块
     * @param query 搜索词
     * @param internal 搜索结果统计
     */
    suspend fun searchFromLocal(
        tabs: ArrayList<SearchResultType>, query: String,
        state: SearchState, internal: ContactResults,
    ): List<SearchResult> {
        val results = ArrayList<SearchResult>()
        // Filled by the FAVORITE section and read by the CONTACT section. Favorites must therefore
        // come before CONTACT in tabs to be left out of the contact results.
        val contacts = ArrayList<IContact>()

        // Each section adds its results in the order tabs lists them. Types without a branch are
        // skipped.
        for (tag in tabs) {
            when (tag) {
                SearchResultType.CONTACT -> {
                    // Passes the favorite contacts gathered so far, and at most 3 contact results
                    // are taken. This call assigns internal.totalCount and hasMore.
                    results.addAll(
                        searchContactInternal(
                            query, internal, null, contacts, 3
                        )
                    )
                }

                SearchResultType.FAVORITE -> {
                    val favoriteResults = withContext(Dispatchers.IO) {
                        searchFavorites(query)
                    }
                    for (favorite in favoriteResults) {
                        // Every favorite result's data must be an IContact, or this cast throws.
                        contacts.add(favorite.data as IContact)
                    }
                    results.addAll(favoriteResults)
                }

                SearchResultType.CONSULT -> {
                    // searchFromLocalAll assigns internal.totalCount its own full count, replacing
                    // any value an earlier section set. Only the first 3 of its results are kept
                    // here.
                    val sub = searchFromLocalAll(query, internal)
                    sub.second.let { r ->
                        if (r.size > 3) {
                            results.addAll(r.subList(0, 3))
                        } else {
                            results.addAll(r)
                        }
                    }
                }

                SearchResultType.MESSAGE -> {
                    val msgResults = withContext(Dispatchers.IO) {
                        // Limit 3 with includeNull false, while searchMessage uses no limit and
                        // true.
                        searchMessagesFiltered(null, query, 3, false, internal)
                    }
                    results.addAll(msgResults)
                }

                SearchResultType.TIMELINE -> {
                    val timelineResults = withContext(Dispatchers.IO) {
                        searchTimelineFor(null, query, 3, internal)
                    }
                    results.addAll(timelineResults)
                }

                SearchResultType.TASK -> {
                    val taskResults = withContext(Dispatchers.IO) {
                        searchTasksFor(null, query, 3, internal)
                    }
                    results.addAll(taskResults)
                }

                else -> Unit
            }
        }
        return results
    }

    private fun IContact.searchFilter(keyword: String, filter: SearchFilter?): Boolean {
        // Groups are category 1 and other contacts category 0. A null filter, or one that includes
        // everything, skips this check.
        val category = if (isGroup) 1 else 0
        if (filter != null && !filter.includesAll() && !filter.includes(category)) return false
        // A null name never matches. Otherwise the match is a case-insensitive substring test, so
        // "Ann" matches "JOANNA".
        return name?.contains(keyword, ignoreCase = true) == true
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun searchFavorites(query: String): List<SearchResult> =
        FavoriteContactSearch(query, null).invokeSuspend(Unit) as List<SearchResult>

    /**
     * 搜索已关闭的任务
     */
    suspend fun searchClosedTask(
        query: String, channel: CallbackRouter,
    ): Pair<ContactResults, List<SearchResult>> {
        // The fresh ContactResults is filled by the closed-task search and returned with its
        // results.
        val internal = ContactResults()
        val r = withContext(Dispatchers.IO) {
            searchClosedTasks(channel, query, internal)
        }
        return Pair(internal, r)
    }

    private suspend fun searchClosedTasks(
        callback: CallbackRouter, query: String, total: ContactResults,
    ): List<SearchResult> = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        SearchClosedTasksCoroutine(callback, query, total, null).invokeSuspend(Unit) as List<SearchResult>
    }

    /**
     * 咨询搜索：本地联系人 + 消息
     *
     * 已出现在消息结果中的联系人会从联系人结果中移除。
     */
    suspend fun searchFromLocalAll(
        query: String, internal: ContactResults,
    ): Pair<ContactResults, List<SearchResult>> {
        val r = ArrayList<SearchResult>()
        // Its entries each hold a Buddy, which the loop below relies on when it casts data.
        val nearResults = searchLocalContacts(query, internal)

        val messages = withContext(Dispatchers.IO) {
            searchLocalMessages(query, internal)
        }
        // For each message, any contact whose userId equals the message session's chatTarget is
        // removed through the iterator. Removing through the iterator avoids a
        // ConcurrentModificationException.
        for (message in messages) {
            val resultMessage = message.data as ChatSession
            val iterator = nearResults.iterator()
            while (iterator.hasNext()) {
                val buddy = iterator.next().data as Buddy
                if (buddy.userId.equals(resultMessage.chatTarget)) {
                    iterator.remove()
                }
            }
        }
        r.addAll(nearResults + messages)
        // Replaces the count searchLocalContacts set, so it becomes the contacts that remain plus
        // the messages.
        internal.totalCount = r.size
        return Pair(internal, r)
    }

    private suspend fun searchLocalMessages(
        query: String, total: ContactResults,
    ): List<SearchResult> = emptyList()

    /**
     * 联系人【本地】搜索，名称包含搜索词（不区分大小写）即命中
     */
    fun searchLocalContacts(query: String, total: ContactResults): ArrayList<SearchResult> {
        val contacts = ChatDatabase.getInstance(AppContext.get())
            .getConsultChatrooms(0)

        val nearResults = ArrayList<SearchResult>()
        for (chatroom in contacts) {
            // Both sides are lowercased before the substring test. Example: the title "Sales Desk"
            // matches the query "DESK". A null title throws at the !!.
            if (chatroom.title!!.lowercase().contains(query.lowercase(), ignoreCase = false)) {
                val buddy = Buddy()
                // Each matching chatroom becomes a Buddy, with the chatroom id as userId and its
                // title as nickname.
                buddy.userId = chatroom.id
                buddy.nickname = chatroom.title
                buddy.setAccountType(5)
                val result = SearchResult()
                result.data = buddy
                result.keyword = query
                result.type = SearchResultType.CONTACT
                nearResults.add(result)
            }
        }
        // Assigned rather than added, so any earlier total on this object is replaced by the
        // number of matching chatrooms.
        total.totalCount = nearResults.size
        return nearResults
    }

    /**
     * 联系人搜索
     *
     * @param query 搜索词
     * @param filter 筛选条件
     */
    suspend fun searchContact(
        query: String, filter: SearchFilter?,
    ): Pair<ContactResults, List<SearchResult>> {
        // Limit 0 means every match is listed, and the caller's filter decides both the categories
        // and the external page.
        val internal = ContactResults()
        // With no contacts to leave out, every local match is listed, then external contacts,
        // paged by filter.offset.
        val r = searchContactInternal(
            query,
            internal,
            filter,
            null,
            0
        )
        return Pair(
            internal, r
        )
    }

    /**
     * 搜索已过期的任务
     *
     * @param query 搜索词
     */
    suspend fun searchExpiredTask(
        query: String, channel: CallbackRouter,
    ): Pair<ContactResults, List<SearchResult>> {
        // The fresh ContactResults is filled by the expired-task search and returned with its
        // results.
        val internal = ContactResults()
        val r = withContext(Dispatchers.IO) {
            searchExpiredTasks(channel, query, internal)
        }
        return Pair(
            internal, r
        )
    }

    private suspend fun searchExpiredTasks(
        callback: CallbackRouter, query: String, total: ContactResults,
    ): List<SearchResult> = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        SearchExpiredTaskContinuation(callback, query, total, null).invokeSuspend(Unit) as List<SearchResult>
    }

    /**
     * 消息搜索
     *
     * @param query 搜索词
     * @param options 筛选条件
     */
    suspend fun searchMessage(
        query: String, options: ChatFilter?,
    ): Pair<ContactResults, List<SearchResult>> {
        val totalItems = ContactResults()
        val messages = withContext(Dispatchers.IO) {
            // Limit 0 lists every matching message, filtered by options.
            searchMessagesFiltered(options, query, 0, true, totalItems)
        }
        return Pair(totalItems, messages)
    }

    private suspend fun searchMessagesFiltered(
        options: ChatFilter?, query: String, i: Int, includeNull: Boolean,
        totalItems: ContactResults,
    ): List<SearchResult> = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        SearchMessageCoroutine(options, query, i, includeNull, totalItems, null).invokeSuspend(Unit) as List<SearchResult>
    }

    /**
     * 任务搜索
     *
     * @param query 搜索词
     */
    suspend fun searchTask(
        query: String, channel: CallbackRouter,
    ): Pair<ContactResults, List<SearchResult>> {
        val totalItems = ContactResults()
        val r = withContext(Dispatchers.IO) {
            // NO_LIMIT is 0, which is passed as the result limit.
            searchTasksFor(channel, query, NO_LIMIT, totalItems)
        }
        return Pair(totalItems, r)
    }

    private suspend fun searchTasksFor(
        callback: CallbackRouter?, query: String, i: Int, totalItems: ContactResults,
    ): List<SearchResult> = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        SearchTaskContinuation(callback, query, i, totalItems, null).invokeSuspend(Unit) as List<SearchResult>
    }

    /**
     * 朋友圈搜索
     */
    suspend fun searchTimeline(
        query: String, filter: ScopeFilter?,
    ): Pair<ContactResults, List<SearchResult>> {
        val internal = ContactResults()
        val r = withContext(Dispatchers.IO) {
            // The timeline search always asks for at most 20 results, whatever the filter.
            searchTimelineFor(
                filter, query, 20, internal
            )
        }
        return Pair(internal, r)
    }

    private suspend fun searchTimelineFor(
        i: ScopeFilter?, query: String, j: Int, totalItems: ContactResults,
    ): List<SearchResult> = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        SearchTimelineCoroutine(i, query, j, totalItems, null).invokeSuspend(Unit) as List<SearchResult>
    }

}
