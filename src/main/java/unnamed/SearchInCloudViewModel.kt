package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.garrorio.wowtalkbiz.common.search.SearchInCloudModel
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter

class SearchInCloudViewModel : ViewModel() {

    val state = SearchInCloudModel()

    val resultLiveData = MutableLiveData<List<SearchResultAdapter.ResultItem>>()

    val loadingLiveData = MutableLiveData<Boolean>()

    val stateLiveData: LiveData<Boolean> = loadingLiveData.map { !it }

    fun search(filter: SearchState, orderByWeight: Boolean, isConsultTab: Boolean) {
        viewModelScope.launch {
            SearchRemoteTargetsCoroutine(this@SearchInCloudViewModel, filter, orderByWeight, isConsultTab)
        }
    }
}
