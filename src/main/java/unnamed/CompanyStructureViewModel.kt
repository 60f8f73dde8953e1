/*
 * Loads the company structure and the favourites on IO threads and reports the outcome through
 * LiveData pairs, each a writable source with a read-only view. syncMembers is the core path.
 * Under lock it checks the network and the shared StartActivity.isCompanyStructureLoading flag,
 * then runs loadStructure and loadFavorites at the same time and marks members as perfectly up to
 * date only when both succeed. Failures surface as toast text, except errno -5, which never
 * produces a toast. The fetch, prepare and refresh methods each launch one of these suspend
 * functions in viewModelScope, and the setValue calls rely on its main-thread dispatcher.
 */
package unnamed

import androidx.lifecycle.AndroidViewModel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.StartActivity

class CompanyStructureViewModel(application: Application): AndroidViewModel(application) {

    val helpers = Helpers()
    val repository: StartDataSource = StartDataSource(getApplication<Application>().applicationContext)
    /**
     * Guards the check and set of StartActivity.isCompanyStructureLoading, so only one of two
     * overlapping syncMembers calls passes the check and starts a download.
     */
    val lock = Any()


    val pttEnabled = MutableLiveData<Boolean>()
    /**
     * Each ...Source below is the writable half, paired with the read-only LiveData after it;
     * loadState starts as false and the others start with no value.
     */
    val loadStateSource = MutableLiveData<Boolean>(false)
    val loadState: LiveData<Boolean> = loadStateSource
    val nameSource = MutableLiveData<String?>()
    val name: LiveData<String?> = nameSource
    val messageSource = MutableLiveData<String?>()
    val message: LiveData<String?> = messageSource
    val toastMessageSource = MutableLiveData<String?>()
    val toastMessage: LiveData<String?> = toastMessageSource
    val errnoSource = MutableLiveData<Int?>()
    val errno: LiveData<Int?> = errnoSource
    val pageSource = MutableLiveData<Int?>()
    val page: LiveData<Int?> = pageSource
    val indexSource = MutableLiveData<Int?>()
    val index: LiveData<Int?> = indexSource
    val keywordSource = MutableLiveData<String?>()
    val keyword: LiveData<String?> = keywordSource
    val busySource = MutableLiveData<Boolean?>()
    val busy: LiveData<Boolean?> = busySource
    val sizeSource = MutableLiveData<Int?>()
    val size: LiveData<Int?> = sizeSource
    val offsetSource = MutableLiveData<Int?>()
    val offset: LiveData<Int?> = offsetSource
    val countSource = MutableLiveData<Int?>()
    val count: LiveData<Int?> = countSource
    val flagSource = MutableLiveData<Boolean?>()
    val flag: LiveData<Boolean?> = flagSource
    val resultSource = MutableLiveData<Pair2<Int?, String?>?>()
    val result: LiveData<Pair2<Int?, String?>?> = resultSource
    val showLoadingSource = MutableLiveData<Boolean?>()
    val showLoading: LiveData<Boolean?> = showLoadingSource
    val loadFinishedSource = MutableLiveData<Boolean?>()
    val loadFinished: LiveData<Boolean?> = loadFinishedSource
    val retrySource = MutableLiveData<Boolean?>()
    val retry: LiveData<Boolean?> = retrySource
    val doneSource = MutableLiveData<Boolean?>()
    val done: LiveData<Boolean?> = doneSource
    val tokenState = MutableLiveData<String?>()

    /**
     * Fetches the structure (departments, members and relations in one call) on IO. Returns true
     * only if its errno is 0. An errno of -5 suppresses the toast but still returns false.
     */
    suspend fun loadStructure(companyId: String): Boolean {
        Logger2.debug("CompanyStructure", "_structure, dept&member&relation begin...")
        var errnoDepts = 0
        var errnoRelations = 0
        val begin = System.currentTimeMillis()
        // The call runs on IO, and the function resumes on the caller's dispatcher afterwards; 0
        // means success.
        errnoDepts = withContext(Dispatchers.IO) { repository.deptsCount(companyId) }
        val cost = System.currentTimeMillis() - begin
        Logger2.debug("CompanyStructure", "_structure, dept&member&relation, total cost $cost")
        ChatDatabase.clearCache()
        AppPreferences.getInstance()
        // Only the depts branch is gated on being logged in. Example: logged in with errnoDepts -3
        // gives the toast and returns false, while errnoDepts -5 gives no toast but still returns
        // false.
        if (AppPreferences.isLoggedIn() && (errnoDepts != 0) && (errnoDepts != -5)) {
            toastMessageSource.setValue(
                getApplication<Application>().getString(R.string.start_downloading_company_structure_error)
            )
        } else if ((errnoRelations != 0) && (errnoRelations != -5)) {
            toastMessageSource.setValue(
                getApplication<Application>().getString(R.string.start_downloading_company_structure_error)
            )
        }
        Logger2.info("CompanyStructure", "_structure, dept&member&relation, errnoDepts: " + errnoDepts + ", errnoRelations: " + errnoRelations)
        return 0 == errnoDepts && 0 == errnoRelations
    }

    suspend fun loadFavorites(): Boolean {
        Logger2.debug("CompanyStructure", "_structure, get favors, begin...")
        val errno = withContext(Dispatchers.IO) { repository.favoritesCount() }
        // Example: errno 7 while logged in sets the download error toast and returns false; errno
        // -5 or a logged-out user gets no toast, and only 0 returns true.
        if (errno != 0 && errno != -5) {
            AppPreferences.getInstance()
            if (AppPreferences.isLoggedIn()) {
                toastMessageSource.setValue(
                    getApplication<Application>()
                        .getString(R.string.start_downloading_favorite_items_error)
                )
            }
        }
        Logger2.info("CompanyStructure", "_structure, get favors, errno: $errno")
        return 0 == errno
    }

    suspend fun syncMembers(showLoader2: Boolean) {
        synchronized(lock) {
            // Offline, the sync is skipped but the finish notification and loadFinished are still
            // sent, so observers waiting on them are released; the loading flag is left untouched.
            if (!NetworkUtils.isNetworkConnected(getApplication<Application>(), false)) {
                ChatDatabase.notifyChange2(
                    "dummy_finish_load_members",
                    null
                )
                loadFinishedSource.setValue(true)
                return
            }
            // The loader is requested before the duplicate check, so a call that finds a sync
            // already running may still have turned it on.
            if (showLoader2) {
                showLoadingSource.setValue(true)
            }
            // A second caller returns here without setting loadFinished; the running sync's
            // finally block sets it when that sync ends.
            if (StartActivity.isCompanyStructureLoading) {
                Logger2.debug("XS0", "#getCompanyStructure is running!")
                return
            }
            // Set inside the lock and cleared in finally, so every path past this point releases
            // it, even when an exception is thrown.
            StartActivity.isCompanyStructureLoading = true
        }
        try {
        val begin = System.currentTimeMillis()
        val p: AppPreferences = AppPreferences.getInstance()
        val e: SharedPreferences.Editor = AppPreferences.sharedPreferences.edit()
        // The up-to-date flag is cleared first and restored only when both fetches succeed, so a
        // failed or interrupted sync leaves it false.
        e.putBoolean("group_members_up_to_date_perfectly", false)
        e.apply()
        val myCompanyId = AppPreferences.getCompanyId()

        Logger2.info("CompanyStructure", "_structure, begin...")
        // Both loads start at once in viewModelScope, and each one hops to IO for its own request.
        val structure = viewModelScope.async { loadStructure(myCompanyId) }
        val favorites = viewModelScope.async { loadFavorites() }
        BuddyBots.fetchBotInfo(getApplication<Application>(), true)
        // If the structure load fails, favorites is not awaited here, but its coroutine still runs
        // to the end and may still post its toast.
        if (structure.await()) {
            if (favorites.await()) {
                val e: SharedPreferences.Editor = AppPreferences.sharedPreferences.edit()
                e.putBoolean("group_members_up_to_date_perfectly", true)
                e.apply()
                ChatDatabase.getInstance(getApplication<Application>()).clearMemoryCache()
            }
        }
        ChatDatabase.notifyChange2(
            "dummy_finish_load_members",
            null
        )
        ChatDatabase.notifyChange2(
            "dummy_contact_update",
            null
        )
        val cost = System.currentTimeMillis() - begin
        Logger2.info("CompanyStructure", "_structure, (contains favors), total cost $cost")
        } finally {
            StartActivity.isCompanyStructureLoading = false
            loadFinishedSource.setValue(true)
        }
    }

    suspend fun loadLatestChatTargets(): Unit {
        val res = withContext(Dispatchers.IO) { repository.latestChatTargets() }
        // The condition reduces to: toast unless res.first is 0 or -5. Example: null gives a
        // toast, -5 stays silent, and 0 is success.
        if ((res.first == null || res.first != 0) && (res.first == null || res.first != -5)) {
            toastMessageSource.setValue(
                getApplication<Application>().getString(R.string.start_downloading_latest_chat_targets_error)
            )
        }
    }

    fun fetchStructure() {
        viewModelScope.launch {
            syncMembers(true)
        }
    }

    fun fetchFavorites() {
        viewModelScope.launch {
            loadFavorites()
        }
    }

    fun fetchChatTargets() {
        viewModelScope.launch {
            loadLatestChatTargets()
        }
    }

    fun fetchMembers() {
        viewModelScope.launch { syncMembers(false) }
    }

    /** Startup in three steps: the structure without the loader, then favourites, then chats. */
    fun prepareSession() = fetchMembers()

    /**
     * Launches loadFavorites in a new coroutine without waiting on any earlier call, so it can
     * overlap a member sync that is still running.
     */
    fun prepareConfig() = fetchFavorites()

    fun prepareData() = fetchChatTargets()

    /** The latest chat targets are fetched again. */
    fun refresh() = fetchChatTargets()

    /** The members are synced again without the loader. */
    fun refreshState() = fetchMembers()

    /** The full structure sync, with the loader shown. */
    fun proceed() = fetchStructure()


}
