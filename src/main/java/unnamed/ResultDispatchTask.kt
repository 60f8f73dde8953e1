/*
 * Runs one of three callback jobs chosen by taskType, casting context, message and data to the
 * types that job expects. Type 1 makes sure group info exists for a forward target, releases the
 * pending request and notifies observers on success. Type 3 opens contact selection for a plugin
 * and installs the listener for its result. Any other type looks up a group by the id in context
 * and hands it to the push-to-talk service, reporting whether it was found.
 */
package unnamed

import android.content.Intent
import com.google.gson.JsonObject
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.adapter.ForwardMessageAdapter
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity.JsBridge.MemberSelectCallback
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService

/**
 * 按任务类型分发执行的回调任务
 */
class ResultDispatchTask(
    val context: Any?,
    val message: Any?,
    val data: Any?,
    val taskType: Int
) : Runnable {

    override fun run() {

        when (taskType) {
            1 -> {
                val adapter = context as ForwardMessageAdapter
                val toId = data as String
                val result = WebServerIF.getInstance2(adapter.context)

                // With no room, fetching group info succeeds on codes 0 and 1000, and temp groups
                // also sync members (that result is ignored). With a room, only a temp group
                // syncs, and success means the sync returned 0.
                val succeed = when (val room = message as GroupChatRoom?) {
                    null -> {
                        val pair = result.getGroupInfo(toId)
                        when {
                            // 临时群需要再下载成员
                            pair.first == 0 && pair.second?.isTempGroup == true -> {
                                result.syncGroupMembers(toId)
                                true
                            }
                            pair.first == 0 -> true
                            pair.first == 1000 -> true
                            else -> false
                        }
                    }
                    else -> {
                        if (room.isTempGroup) result.syncGroupMembers(toId) == 0
                        else {
                            Logger2.w("ForwardMessageAdapter", "should not download dept members!")
                            false
                        }
                    }
                }
                // Removed whatever the outcome, so the target can be requested again.
                adapter.requestedTargetIds.remove(toId)

                if (succeed) {
                    // Both the target's message table and the latest-target list are notified, so
                    // both views reload.
                    ChatDatabase.notifyChange("chatmessage", toId)
                    ChatDatabase.notifyChange("chatmessage_latest_target", null)
                }
            }
            3 -> {
                val bridge = context as PluginActivity.JsBridge
                val authData = message as JsonObject
                @Suppress("UNCHECKED_CAST")
                val callback = data as Consumer2<JsonObject>
                val activity = bridge.context as PluginActivity
                val intent = Intent().apply {
                    setClass(activity, SelectContactsActivity::class.java)
                    putExtra("contacts_select_mode", 1)
                }
                // Request code 3100 marks this selection; the listener set next keeps authData and
                // callback to handle the result.
                activity.startActivityForResult(intent, 3100)
                activity.memberSelectListener = MemberSelectCallback(authData, callback)
            }
            else -> {
                val cResult = message as PushToTalkService
                @Suppress("UNCHECKED_CAST")
                val resultRoom = data as (Boolean) -> Unit
                // Here context carries the group id, and a null group makes the callback receive
                // false.
                val dbRoom = WebServerIF.getInstance2(AppContext.getContext()).getGroupInfo(context as String).second
                cResult.currentGroup = dbRoom
                resultRoom(dbRoom != null)
            }
        }
    }
}
