/*
 * Merges one page of external contact search results, given as (hasMore, keyword, cards), into the
 * activity's search adapter, then updates the search state and the load-more footer.
 */
package unnamed

import kotlin.Triple

import org.weldabex.api.model.json.ExtCard
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity

class ComplexListHandler(val activity: ExternalContactListActivity) : (Triple<Boolean, String?, List<ExtCard>>) -> Unit {

    override fun invoke(result: Triple<Boolean, String?, List<ExtCard>>) {
        val adapter = activity.searchAdapter ?: return
        val hasMore = result.first
        val keyword = result.second
        val cards = result.third
        // A page is dropped when searching has stopped or its keyword no longer equals the trimmed
        // text from lazyStateHolderFactory, so replies to an older query never show.
        if (!activity.isSearching || keyword != activity.lazyStateHolderFactory.value.getMessage().trim()) {
            return
        }
        adapter.keyword = keyword
        adapter.chatLinks = activity.viewModel.externalLinks.value?.let { LinkedHashMap(it) }
        // An empty adapter takes the page as a fresh list; otherwise the page is appended.
        if (adapter.data.isEmpty()) {
            adapter.setList(cards)
        } else {
            adapter.addData(cards)
        }
        // LOAD_RESULT is set when the adapter still holds no cards after the merge, NONE
        // otherwise.
        activity.updateSearchState(if (adapter.data.isEmpty()) LoadStatus.LOAD_RESULT else LoadStatus.NONE)
        // hasMore keeps the footer ready for another page; otherwise the footer shows the end.
        if (hasMore) {
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
}
