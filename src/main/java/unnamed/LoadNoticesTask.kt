package unnamed

import java.util.ArrayList
import kotlin.Triple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadNoticesTask(val viewModel: MomentViewModel) {

    suspend fun load() {
        @Suppress("UNCHECKED_CAST")
        val result = withContext(
            Dispatchers.IO,
            WowNoticeFetcher(-1L, null, null) as suspend CoroutineScope.() -> Any?
        ) as Pair2<Int, List<Any?>?>
        val count = result.first
        // A null notice list becomes an empty list, so the observer never receives null.
        val notices = result.second
        viewModel.departmentLiveData.postValue(Triple(false, count, notices ?: ArrayList<Any?>()))
    }
}
