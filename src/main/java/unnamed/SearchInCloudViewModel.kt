/*
 * Holds the LiveData streams a cloud search screen observes and starts searches in viewModelScope,
 * so they run on the main thread and are cancelled when the view model is cleared. The first
 * search overload takes a prepared SearchState; the second takes the raw message-search fields and
 * a page. Each overload passes its arguments, together with this view model, to its own coroutine
 * object.
 */
package unnamed

import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.garrorio.wowtalkbiz.common.search.ActionEvent
import org.garrorio.wowtalkbiz.common.search.ConnectionState
import org.garrorio.wowtalkbiz.common.search.SearchInCloudModel
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter
import org.garrorio.wowtalkbiz.model.IContact
import org.weldabex.api.Buddy

class SearchInCloudViewModel : ViewModel() {

    val repository = SearchInCloudModel()

    val resultLiveData = MutableLiveData<List<SearchResultAdapter.ResultItem>>()

    val loading = MutableLiveData<Boolean>()

    /**
     * The inverse of loading, true while not loading; it has no value until loading is first set.
     */
    val stateLiveData: LiveData<Boolean> = loading.map { !it }

    val results = MutableLiveData<Pair2<Pair2<Boolean, Boolean>, Pair2<List<ChatMessage3>, LongSparseArray<String>>>>()

    val errorLiveData = MutableLiveData<Int>()

    val targetContact = PendingLiveData<IContact>()

    val connectionState = MutableLiveData<ConnectionState>()

    val dialogMessage = MutableLiveData<String?>()

    val actionEvent = MutableLiveData<ActionEvent>()

    val viewState = MutableLiveData<String>()

    fun search(filter: SearchState, orderByWeight: Boolean, isConsultTab: Boolean) {
        // Only the filter, the two flags and this view model are handed over; the launched block
        // builds SearchRemoteTargetsCoroutine with them.
        viewModelScope.launch {
            SearchRemoteTargetsCoroutine(this@SearchInCloudViewModel, filter, orderByWeight, isConsultTab)
        }
    }

    fun search(
        searchType: Int, keyword: String?, isGroup: Boolean, targetId: String?, senders: ArrayList<Buddy>?,
        startTime: Long, endTime: Long, orderByWeight: Boolean, page: Int
    ) {
        // The range, senders and page pass unchanged to SearchInCloudMessagesCoroutine, which is
        // invoked at once inside the launched block.
        viewModelScope.launch {
            SearchInCloudMessagesCoroutine(
                keyword, this@SearchInCloudViewModel, searchType, isGroup, targetId, senders,
                startTime, endTime, orderByWeight, page
            )()
        }
    }
}
