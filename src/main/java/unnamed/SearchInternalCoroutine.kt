package unnamed

/**
 * Loads one page of contacts for the current filter and target; when [forLoadMore] is set,
 * the page continues after the last loaded item.
 */
internal suspend fun ContactListViewModel.searchInternal(forLoadMore: Boolean) {
    val fil = filter
    val keyword = fil.message
    val nextPageToken = if (forLoadMore) {
        // The next page starts after the sent date of the last loaded item; a first page starts at
        // 0.
        resultData.value?.second?.last()!!.sentDate
    } else {
        0L
    }
    val targetId = this.searchKey
    val data = helper.search(keyword, targetId, nextPageToken, 20)
    // The flag is stored with the page so observers can tell an appended page from a replacement.
    resultData.setLatest(Pair2(forLoadMore, data))
}
