/*
 * Carries one of several tasks as a Runnable, chosen by an integer type, with target and argument
 * as untyped inputs that the chosen branch casts. Type 1 ends an active call and stops push and
 * background services for logout; 4 and 7 open a group or a contact; 8 uploads a push-to-talk
 * message and reports the outcome; 11 refreshes a stamp list; 12 shows a task-creation failure
 * when offline. Any other type does nothing.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.ArrayList
import org.weldabex.api.AppPreferences
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment

/**
 * Runs one of several deferred tasks; [type] selects the task, [target] and [argument] are its inputs.
 */
class TaskRunnable5(@JvmField val type: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    /**
     * The branch for each type casts target and argument to the types it expects, so a mismatched
     * pair throws ClassCastException.
     */
    override fun run() {
        when (type) {
            1 -> {
                val activity = AppContext.application()
                val context = argument as Context
                // The call-end broadcast goes out only when the application reports a chat target;
                // the three unregister steps below run either way.
                if (activity != null && (activity as WeldaBexApplication).hasChatTarget()) {
                    val intent = Intent()
                    intent.action = "org.garrorio.wowtalkbiz.agora_end_call_when_logout"
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
                ManageAccountsActivity.unregisterPush(context)
                ManageAccountsActivity.deleteFcmToken(context)
                ManageAccountsActivity.stopBackgroundServices(context)
            }

            4 -> {
                val adapter = target as DeptTreeContactAdapter
                val room = argument as GroupChatRoom
                adapter.listener.onGroupClick(room)
            }

            7 -> {
                val js = target as PluginActivity.JsBridge
                // The bridge's context is cast to PluginActivity, so a bridge created with another
                // context throws here.
                val context = js.context as PluginActivity
                ContactInfoActivity.launchContactInfo(context, argument as String, 0)
            }

            8 -> {
                val ptt = target as PushToTalkService
                val api = WebServerIF.getInstance2(WeldaBexApplication.instance)
                // the service's preferences must be set before the account values are read
                ptt.account!!
                val loginName = AppPreferences.getLoginName()
                val channelId = AppPreferences.getPttChannelId()
                // Repeats the non-null check on account before the uid is read; a null account
                // throws NullPointerException.
                ptt.account!!
                val uid = AppPreferences.getUid()
                // With no auth params the request is skipped and result is -1, which falls to the
                // generic upload failure branch.
                val result = api.buildAuthParams()?.let { params ->
                    JsonHelper.parseErrNo(RetrofitUtil.execute("send_ptt_message", RetrofitUtil.createBizApi(false).sendPttMessage(params, channelId, uid, argument as String)))
                } ?: -1
                // Zero means success: the recorded file is deleted, its reference is cleared only
                // if the deletion worked, and then the hold state is released.
                if (result == 0) {
                    val audioManager = ptt.audioManager
                    val file = audioManager.outputFile
                    if (file != null && file.delete()) {
                        audioManager.outputFile = null
                    }
                    // The service's states are set on the main thread; this runs on the upload's pool thread.
                    android.os.Handler(android.os.Looper.getMainLooper()).post { ptt.setHoldState(false) }
                } else if (500 == result) {
                    PushToTalkService.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_UPLOAD_FAILED)
                } else if (-3 == result) {
                    PushToTalkService.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_UPLOAD_FAILED)
                    PushToTalkService.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_NO_NETWORK)
                } else {
                    PushToTalkService.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_UPLOAD_FAILED)
                }
            }

            11 -> {
                val adapter = (target as StampPackDownloadDetailActivity).adapter
                @Suppress("UNCHECKED_CAST")
                val list = argument as ArrayList<Stamp>?
                if (list != null) {
                    // The adapter's own list is cleared and refilled in place rather than
                    // replaced, then the adapter is told that all data changed; a null argument
                    // leaves it untouched.
                    val current = adapter.stamps
                    current.clear()
                    current.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }

            12 -> {
                val fragment = target as TimelineFragment
                // The toast shows only when there is no network, and the argument is cast only
                // then; when connected this branch does nothing.
                if (!NetworkUtils.isNetworkConnected(fragment.requireContext())) {
                    val event = argument as TaskHelper.TaskEvent
                    // The code 4004 is read from the event's percent field and selects the
                    // related-over-500 message; any other value gets the generic failure.
                    if (4004 == event.percent) {
                        ToastUtils.showToast(fragment.activity, R.string.task_create_failure_related_over_500)
                    } else {
                        ToastUtils.showToast(fragment.activity, R.string.task_create_failure)
                    }
                }
            }

        }
    }
}
