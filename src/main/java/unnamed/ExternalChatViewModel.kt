/*
 * Holds the state of the external chat link screens: the paged link list, the link being made or
 * shown, and the results of creating, pinning and deleting links, each published through its own
 * LiveData. Every network call runs in viewModelScope on the client that server() returns. That
 * shared client is rebuilt first when the user changed or its account manager is closed. Links
 * that a create returns are kept by expiry time, so getLink can hand back the server's copy for an
 * expiry instead of the draft held in link.
 */
package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.garrorio.wowtalkbiz.contacts.OperationState
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import android.text.TextUtils
import kotlin.random.Random
import org.weldabex.api.AppPreferences

class ExternalChatViewModel(app: Application) : AndroidViewModel(app) {

    val context: Context
        get() = getApplication()

    var pageIndex = 0
    /**
     * loadMore passes lastKey in the keywords slot of load, with isRefresh false.
     */
    var lastKey: String? = null

    val refreshResultLiveData = MutableLiveData<Pair2<String?, List<ExternalChatContext>>>()
    val pageResultLiveData = MutableLiveData<Pair2<List<ExternalChatContext>, Boolean>>()
    val refreshErrorLiveData = MutableLiveData<Int>()
    val loadMoreErrorLiveData = MutableLiveData<Int>()

    var openId: String = ""
    var externalName: String = ""
    var link: ExternalChatLink? = ExternalChatLink()
    var currentLink: ExternalChatLink? = null
    val ownerIdState = MutableLiveData<String>()

    val detailResult = MutableLiveData<Pair<Long, OperationState<ExternalChatLink>>>()
    val createState = MutableLiveData<OperationState<ExternalChatLink>>()
    val shareState = MutableLiveData<OperationState<ExternalChatLink>>()
    val deleteState = MutableLiveData<OperationState<Unit>>()
    val linkCode = MutableLiveData<String>()

    /**
     * Links the server returned from createLink, keyed by their expireTime; a later link with the
     * same expiry replaces the earlier one.
     */
    private val createdLinks = HashMap<Long, ExternalChatLink>()

    /** Expiry of the link in hand, in epoch milliseconds: the link shown, else the one being made. */
    val expireTime: Long
        get() = (currentLink ?: link)?.expireTime ?: 0L

    fun load(keywords: String? = null, isRefresh: Boolean = true) {
        viewModelScope.launch {
            LoginExternalChatListCoroutine(this@ExternalChatViewModel, keywords, isRefresh)
        }
    }

    fun loadMore() {
        load(lastKey, false)
    }

    /**
     * With no code given, makes a random four-digit string: 1000 + nextInt(9000) spans 1000..9999,
     * e.g. nextInt giving 234 yields "1234". Each call returns a new LiveData, so repeated calls
     * without a code may differ.
     */
    fun loadLinkIcon(linkCode: String?): LiveData<String> =
        MutableLiveData(linkCode ?: (1000 + Random.nextInt(9000)).toString())

    /**
     * With no expiry given, returns now plus DEFAULT_EXPIRY_MILLIS, which is 7*24*60*60*1000 =
     * 604,800,000 ms, i.e. seven days.
     */
    fun loadExpiry(expireTime: Long?): LiveData<Long> =
        MutableLiveData(expireTime ?: (System.currentTimeMillis() + DEFAULT_EXPIRY_MILLIS))

    /**
     * Falls back from the created link for that expiry to the draft link, then to a new empty
     * link, so it never returns null.
     */
    fun getLink(expireTime: Long): ExternalChatLink =
        createdLinks[expireTime] ?: link ?: ExternalChatLink()

    /**
     * Does nothing while link is null. Start is posted before the launch so observers see progress
     * at once. Error follows when the call failed or the response held no "data" item.
     */
    fun createLink() {
        val target = link ?: return
        createState.value = OperationState.Start
        viewModelScope.launch {
            val server = server()
            val result = server.runCatchingWT {
                CreateExternalChatLinkCoroutine(server, openId, 1, externalName, target.iconUrl.orEmpty(), target.expireTime)()
            }
            val created = result.getBodyItem("data")
            if (result.isSuccess && created != null) {
                createdLinks[created.expireTime] = created
                createState.value = OperationState.Success(created)
            } else {
                createState.value = OperationState.Error()
            }
        }
    }

    /**
     * Acts only on currentLink. expireTime is just echoed back in detailResult so the observer can
     * match the result. The local pinned flag changes only after the server accepted the change.
     */
    fun pinLink(expireTime: Long, pinned: Boolean) {
        val target = currentLink ?: return
        viewModelScope.launch {
            val server = server()
            val result = server.runCatchingWT { server.updateExternalChatLinkNotify(target.id, pinned, target.payload) }
            if (result.isSuccess) {
                target.pinned = pinned
                detailResult.value = Pair(expireTime, OperationState.Success(target))
            } else {
                detailResult.value = Pair(expireTime, OperationState.Error())
            }
        }
    }

    fun deleteLink(target: ExternalChatLink) {
        viewModelScope.launch {
            val server = server()
            val result = server.runCatchingWT { server.deleteExternalChatLink(target.id) }
            deleteState.value = if (result.isSuccess) OperationState.Success(Unit) else OperationState.Error()
        }
    }

    fun server(): WowServerIF {
        val userId = AppPreferences.getUid()
        var client = WowServerIF.instance
        // A new client is built when there is no user id, no shared client, the shared client
        // belongs to another uid, or its account manager is not open; it then becomes the shared
        // instance for later calls.
        if (TextUtils.isEmpty(userId) || client == null || userId != client.uid || !client.accountManager.isOpen) {
            client = WowServerIF(context, userId)
            WowServerIF.instance = client
        }
        return client
    }

    companion object {
        const val DEFAULT_EXPIRY_MILLIS = 7L * 24 * 60 * 60 * 1000
    }
}
