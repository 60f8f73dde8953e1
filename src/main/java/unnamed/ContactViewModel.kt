package unnamed

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.garrorio.wowtalkbiz.model.IContact
import org.weldabex.api.AppPreferences
import org.weldabex.api.ExtBuddy

class ContactViewModel(app: Application) : AndroidViewModel(app) {
    val contactsLive = MutableLiveData<Boolean>()
    val errorLive = MutableLiveData<Pair<String?, String?>>()
    val refreshLive = MutableLiveData<Triple<Int, IContact, List<*>>>()

    fun forwardToExtBuddy(extBuddy: ExtBuddy, messages: ArrayList<*>) {
        viewModelScope.launch {
            val userId = AppPreferences.getUid()
            var server = WowServerIF.instance
            if (TextUtils.isEmpty(userId) || server == null || userId != server.uid || !server.accountManager.isOpen) {
                server = WowServerIF(getApplication(), userId)
                WowServerIF.instance = server
            }
            val client: WowServerIF = server
            val result = client.runCatchingWT { client.getExternalChatLinkByUid(extBuddy.externalUid.orEmpty()) }
            if (result.errno < 0) {
                contactsLive.value = false
            } else {
                refreshLive.value = Triple(result.errno, extBuddy, messages)
            }
        }
    }
}
