/*
 * Holds the live data for a remote file list screen and launches loading, refresh and search work
 * in the view model's coroutine scope. Paging and refresh go to task objects that write back into
 * this view model, while the room file search is done here. That search pages by save time, fills
 * in file owners, and posts the keyword, the accumulated results and a more-pages flag.
 */
package unnamed

import kotlin.Triple

import androidx.lifecycle.AndroidViewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.WRemoteFile

class RemoteFileViewModel(app: Application) : AndroidViewModel(app) {
    val repository = RemoteFileRepository()
    val loadingState = MutableLiveData<Int?>()
    val loadingLive = MutableLiveData<Boolean>()
    /**
     * Each StateLive property is the same LiveData object as its partner, not a copy.
     */
    val loadingStateLive: MutableLiveData<Boolean> = loadingLive
    val filesLive = MutableLiveData<Pair<List<WRemoteFile?>, Boolean>>()
    val filesStateLive: MutableLiveData<Pair<List<WRemoteFile?>, Boolean>> = filesLive
    val countLive = MutableLiveData<Int>()
    val countStateLive: MutableLiveData<Int> = countLive
    val searchResultLive = MutableLiveData<Triple<String, List<WRemoteFile?>, Boolean>>()
    val searchResultStateLive: MutableLiveData<Triple<String, List<WRemoteFile?>, Boolean>> =
        searchResultLive
    val errorLive = MutableLiveData<Int?>()
    val errorStateLive: MutableLiveData<Int?> = errorLive

    var isLoading: Boolean = false
    var currentDirectory: String? = null

    fun loadFilesPage(pid: Int, resetSearch: Boolean): Job {
        return NetworkUtils.getViewModelCoroutineScope(this).launch {
            LoadFilesPageTask(
                resetSearch,
                this@RemoteFileViewModel,
                pid
            ).run()
        }
    }

    fun refresh(refreshCount: Boolean) {
        NetworkUtils.getViewModelCoroutineScope(this).launch {
            RefreshFilesTask(
                refreshCount,
                this@RemoteFileViewModel
            ).run()
        }
    }

    fun searchFiles(keyword: String, resetSearch: Boolean): Job {
        return NetworkUtils.getViewModelCoroutineScope(this).launch {
            searchWpsFilesSuspend(
                resetSearch,
                this@RemoteFileViewModel,
                keyword
            )
        }
    }

    /** Searches the room's own files (search_files); on a load more, before the last shown result's time. */
    fun searchWeldaBexFiles(keyword: String, loadMore: Boolean): Job {
        return NetworkUtils.getViewModelCoroutineScope(this).launch {
            // A new search starts from an empty list, which drops earlier results; a load more
            // keeps the shown non-null results.
            val shown = if (loadMore) searchResultLive.value?.second.orEmpty().filterNotNull() else emptyList()
            // The last shown file's save time is the cursor for the next page; with nothing shown
            // it is 0.
            val before = if (shown.isEmpty()) 0L else shown.last().savedAt
            val page = withContext(Dispatchers.IO, ChatSearchFilesCoroutine(before, null, currentDirectory.orEmpty(), keyword)
                as suspend CoroutineScope.() -> ArrayList<WRemoteFile>?) ?: ArrayList()
            attachBuddies(page)
            // More pages are assumed while a page holds at least 20 files: 20 gives true, 13 gives
            // false.
            searchResultLive.postValue(Triple(keyword, shown + page, page.size >= 20))
        }
    }

    /**
     * Collects each file's sharedUrl into a set so duplicates are looked up once, fetches buddies
     * in one repository call, then sets each file's owner from the map.
     */
    suspend fun attachBuddies(fileList: List<WRemoteFile>) {
        val all = HashSet<String?>()
        fileList.forEach { file ->
            all.add(file.sharedUrl)
        }
        val buddyMap = repository.fetchBuddiesByUid(all)

        fileList.forEach { file ->
            file.owner = buddyMap[file.sharedUrl]
        }
    }
}
