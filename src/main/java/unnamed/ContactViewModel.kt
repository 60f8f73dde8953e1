/*
 * Forwards picked chat messages to another contact and reports the outcome through LiveData.
 * forwardToExtBuddy asks the Wow server for an external chat link and posts either a failure flag
 * or the result code with the buddy and messages. forwardToRoom rebuilds each message bundle on
 * the IO dispatcher as a new outgoing message, saves and sends it, and posts the skipped and
 * failed counts as strings, which toResultMessages turns into display texts.
 */
package unnamed

import kotlin.Triple

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.IContact
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.ExtBuddy
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.WebServerIF

class ContactViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * contactsLive gets false when the link lookup fails; refreshLive gets (errno, buddy,
     * messages) when it succeeds.
     */
    val contactsLive = MutableLiveData<Boolean>()
    val errorLive = MutableLiveData<Pair<String?, String?>>()
    val refreshLive = MutableLiveData<Triple<Int, IContact, List<*>>>()

    fun forwardToExtBuddy(extBuddy: ExtBuddy, messages: ArrayList<*>) {
        viewModelScope.launch {
            val userId = AppPreferences.getUid()
            var server = WowServerIF.instance
            // The shared WowServerIF is replaced when there is no user id, no instance, an
            // instance for another uid, or a closed account manager, and the new one becomes the
            // shared instance.
            if (TextUtils.isEmpty(userId) || server == null || userId != server.uid || !server.accountManager.isOpen) {
                server = WowServerIF(getApplication(), userId)
                WowServerIF.instance = server
            }
            val client: WowServerIF = server
            // A missing externalUid is sent as an empty string.
            val result = client.runCatchingWT { client.getExternalChatLinkByUid(extBuddy.externalUid.orEmpty()) }
            // Only a negative errno counts as failure; zero and positive codes are passed on.
            if (result.errno < 0) {
                contactsLive.value = false
            } else {
                refreshLive.value = Triple(result.errno, extBuddy, messages)
            }
        }
    }

    /**
     * Forwards the picked message bundles to contact (a buddy or a group). errorLive then gets
     * (skipped, failed) as counts, or (null, null) when every message went out.
     */
    fun forwardToRoom(contact: IContact, messages: ArrayList<*>?) {
        viewModelScope.launch {
            // A null list forwards nothing and so reports (null, null).
            val (skipped, failed) = withContext(Dispatchers.IO) { forwardMessages(contact, messages.orEmpty()) }
            // Counts go out as strings, e.g. 2 skipped and 1 failed post ("2", "1"), the form
            // toResultMessages parses.
            errorLive.value =
                if (skipped == 0 && failed == 0) Pair(null, null) else Pair(skipped.toString(), failed.toString())
        }
    }

    /** Only a message the server has stored (it has a server id) is forwarded; the others are skipped. */
    private fun forwardMessages(contact: IContact, messages: List<*>): Pair<Int, Int> {
        val app = getApplication<Application>()
        val server = WebServerIF.getInstance(app)
        val db = ChatDatabase.getInstance(app)
        val isGroup = contact is GroupChatRoom
        var skipped = 0
        var failed = 0
        for (item in messages) {
            // Items that aren't Bundles are passed over without counting as skipped.
            val bundle = item as? Bundle ?: continue
            val message = ChatMessage3(bundle)
            // uniqueKey must be tested before it is reset to 0 below; zero or less counts as
            // skipped.
            if (message.uniqueKey <= 0L) {
                skipped++
                continue
            }
            // The assignments below turn the copy into a new message to contact: ids cleared, sent
            // now, a random local key, and no read count or recall date.
            message.primaryId = -1L
            message.contactId = contact.id
            message.isGroupChat = isGroup
            message.contactScope = -1
            // In a group this user is named as sender; a buddy message gets an empty sender.
            message.groupSender = if (isGroup) AppPreferences.getUid() else ""
            message.ioType = 0
            message.sentStatus = 3
            message.sentDate = System.currentTimeMillis()
            message.uniqueKey = 0L
            message.messageId = 0L
            message.localUniqueKey = UUID.randomUUID().toString()
            message.readCount = 0
            message.recallDate = 0L
            db.saveMessage(message)
            // The message is saved first; any send result other than 0 counts as failed.
            if (server.sendChatMessage(message, null, null) != 0) failed++
        }
        return Pair(skipped, failed)
    }

    /** The (skipped, failed) counts of a forward become the warning and failure texts. */
    fun toResultMessages(pair: Pair<*, *>): Pair<String?, String?> {
        // Anything that isn't a numeric string counts as 0, so the (null, null) of a full success
        // yields no texts.
        val skipped = (pair.first as? String)?.toIntOrNull() ?: 0
        val failed = (pair.second as? String)?.toIntOrNull() ?: 0
        val app = getApplication<Application>()
        // The skip text shows when any message was skipped and the failure text when any send
        // failed; each is null otherwise.
        return Pair(
            if (skipped > 0) app.getString(R.string.msg_forward_only_sent) else null,
            if (failed > 0) app.getString(R.string.operation_failed) else null
        )
    }
}
