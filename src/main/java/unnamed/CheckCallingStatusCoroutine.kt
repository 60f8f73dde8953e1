/*
 * Keeps a chat's stored calling state in line with its real state. When forced, it fetches the
 * group remotely and derives a code from 0 to 3. If that code differs from the stored one, it
 * stores it and notifies "chat_calling_target" observers. Otherwise the id is treated as a
 * one-to-one peer, and a nonzero stored state is reset to 0 unless the app is focused on that
 * pair's chat.
 */
package unnamed

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.WeldaBexApplication

suspend fun checkCallingStatusCoroutine(forced: Boolean, vm: SmsViewModel, buddyOrGroupOrOrgId: String?) {
    val localStore = vm.chatRepository
    if (forced) {
        val groupInfoRet = withContext(Dispatchers.IO) { localStore.getGroupInfoRemote(buddyOrGroupOrOrgId) }
        // Only result codes 0, 1000 and 1008 count as usable group info; any other code leaves the
        // stored state untouched.
        if (groupInfoRet.first == 0 || 1000 == groupInfoRet.first || 1008 == groupInfoRet.first) {
            val groupInfo: GroupChatRoom = groupInfoRet.second
            val ret = withContext(Dispatchers.IO) { localStore.getCallingState(buddyOrGroupOrOrgId) }
            // 0: no call, 1: call without restriction, 2: restricted call I take part in, 3: restricted call without me
            var localState = 0
            if (groupInfo.isCalling()) {
                val uid = AppPreferences.getUid()
                localState = if (groupInfo.isCallRestricted()) {
                    if (groupInfo.isCallMember(uid)) 2 else 3
                } else {
                    1
                }
            }
            // The write and the notification happen only on a change, so repeated checks with the
            // same state notify nobody.
            if (ret != localState) {
                localStore.deliverMessage(localState, buddyOrGroupOrOrgId, true)
                ChatDatabase.notifyChange2("chat_calling_target", null)
            }
        }
    } else {
        val myID = AppPreferences.getUid()
        val otherID = buddyOrGroupOrOrgId
        val ids: MutableList<String?> = ArrayList()
        ids.add(myID)
        // the smaller id goes first
        val order = if (otherID != null) otherID.compareTo(myID!!) else 0
        if (order < 0) {
            ids.add(0, otherID)
        } else {
            ids.add(otherID)
        }
        val oneVOneId = IdUtils.toChatId(Converters.joinIds(ids))
        val app = vm.getApplication<WeldaBexApplication>()
        // While that chat is in focus the stored state is kept as is.
        if (!app.isFocusedOn(0L, oneVOneId)) {
            val state = withContext(Dispatchers.IO) { localStore.getCallingState(otherID) }
            if (state != 0) {
                localStore.deliverMessage(0, otherID, false)
                ChatDatabase.notifyChange2("chat_calling_target", null)
            }
        }
    }
}
