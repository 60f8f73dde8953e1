package unnamed

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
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
     * pair throws ClassCastException. Any type outside 0 to 13 falls to the last branch.
     */
    override fun run() {
        when (type) {
            0 -> {
                val callback = target as HandlerHolder.Callback
                val exception = argument as Exception
                callback.listener.onFailure(exception)
            }

            1 -> {
                val activity = AppContext.application()
                val context = argument as Context
                // The end-call broadcast is sent only when the application exists and has a chat
                // target. The push and background cleanup below always runs.
                if (activity != null && (activity as WeldaBexApplication).hasChatTarget()) {
                    val intent = Intent()
                    intent.action = "org.garrorio.wowtalkbiz.agora_end_call_when_logout"
                    lc0.a(context).c(intent)
                }
                ManageAccountsActivity.unregisterPush(context)
                ManageAccountsActivity.deleteFcmToken(context)
                ManageAccountsActivity.stopBackgroundServices(context)
            }

            2 -> {
                val queue = target as PendingQueue
                val holder = argument as ValueSupplier
                // Under the queue's lock, the supplier is kept unevaluated in pending while
                // resolved is null. Otherwise its value is taken at once, while the lock is still
                // held.
                synchronized(queue) {
                    if (queue.resolved == null) {
                        queue.pending.add(holder)
                        return
                    }
                    queue.resolved!!.add(holder.get())
                }
            }

            3 -> {
                val self = target as CommandHandler
                val interceptor = argument as VisibilityPropagation
                // A missing cursorId throws here, before any reply is sent.
                val cursorId = interceptor.getArgument<Int>("cursorId")!!
                // An absent or null cancel counts as false, so the request becomes a fetch of the
                // next page.
                val cancel = interceptor.getArgument<Boolean>("cancel") == true
                if (ShapeBase.isLogEnabled(self.database)) {
                    Log.d("Sqflite", self.logTag() + "cursor " + cursorId + if (cancel) " cancel" else " next")
                }
                val cursors = self.cursors
                // A cancel for an id that is no longer registered still replies with null and
                // reports no error.
                if (cancel) {
                    cursors[cursorId]?.let { self.closeCursor(it) }
                    interceptor.success(null)
                    return
                }
                // This is a var so the catch block can clear it once the cursor has been closed.
                var entry = cursors[cursorId]
                var hasMoreData = false
                try {
                    // An unknown id on a next request is reported through handleError instead of
                    // replying with null.
                    val holder = entry ?: throw IllegalStateException("Cursor $cursorId not found")
                    val cursor = holder.cursor
                    val map = CommandHandler.cursorToMap(cursor, holder.columns)
                    // There is more data only when the cursor is neither on the last row nor past
                    // the end. The id goes into the reply only then, which tells the caller to ask
                    // again.
                    hasMoreData = !(cursor.isLast || cursor.isAfterLast)
                    if (hasMoreData) {
                        map["cursorId"] = cursorId
                    }
                    interceptor.success(map)
                } catch (e: Exception) {
                    self.handleError(e, interceptor)
                    entry?.let { self.closeCursor(it) }
                    // already closed, keep the finally block from closing it again
                    entry = null
                } finally {
                    // Once the cursor is exhausted it is closed and dropped. After an error, entry
                    // is null, so nothing is closed twice.
                    if (!hasMoreData) {
                        entry?.let { self.closeCursor(it) }
                    }
                }
            }

            4 -> {
                val adapter = target as DeptTreeContactAdapter
                val room = argument as GroupChatRoom
                adapter.listener.onGroupClick(room)
            }

            5 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // false asks the scheduler not to reschedule this job.
                service.jobFinished(params, false)
            }

            6 -> {
                val monitor = target as NetworkMonitor
                val listener = argument as NetworkMonitor.Listener
                val type = monitor.networkType
                listener.onNetworkTypeChanged(type)
            }

            7 -> {
                val js = target as PluginActivity.JsBridge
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
                ptt.account!!
                val uid = AppPreferences.getUid()
                // When no auth params are available, the result is -1 and falls into the generic
                // upload-failed branch.
                val result = api.buildAuthParams()?.let { params ->
                    JsonHelper.parseErrNo(RetrofitUtil.execute("send_ptt_message", RetrofitUtil.createBizApi(false).sendPttMessage(params, channelId, uid, argument as String)))
                } ?: -1
                if (result == 0) {
                    val audioManager = ptt.audioManager
                    val file = audioManager.outputFile
                    // outputFile is cleared only if the delete succeeds, but sending is reset
                    // either way.
                    if (file != null && file.delete()) {
                        audioManager.outputFile = null
                    }
                    ptt.setHoldState(false)
                } else if (500 == result) {
                    PushToTalkService.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_UPLOAD_FAILED)
                } else if (-3 == result) {
                    PushToTalkService.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_UPLOAD_FAILED)
                    PushToTalkService.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_NO_NETWORK)
                } else {
                    PushToTalkService.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_UPLOAD_FAILED)
                }
            }

            9 -> {
                val entry = target as WindowLayoutTracker.ActivityCallbackEntry
                val layoutInfo = argument as D91
                entry.callback.accept(layoutInfo)
            }

            10 -> {
                val self = target as androidx.fragment.app.r
                val operation = argument as androidx.fragment.app.r.a
                // The operation is removed from both collections. Removing one that is absent does
                // nothing.
                self.b_4.remove(operation)
                self.c_3.remove(operation)
            }

            11 -> {
                val adapter = (target as StampPackDownloadDetailActivity).adapter
                // A null list leaves the stamps untouched. Otherwise the adapter's own list is
                // refilled in place.
                @Suppress("UNCHECKED_CAST")
                val list = argument as ArrayList<Stamp>?
                if (list != null) {
                    val current = adapter.stamps
                    current.clear()
                    current.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }

            12 -> {
                val fragment = target as TimelineFragment
                // Toasts appear only while there is no network connection. When connected, nothing
                // is shown.
                if (!NetworkUtils.isNetworkConnected(fragment.requireContext())) {
                    val event = argument as TaskHelper.TaskEvent
                    if (4004 == event.percent) {
                        ToastUtils.showToast(fragment.activity, R.string.task_create_failure_related_over_500)
                    } else {
                        ToastUtils.showToast(fragment.activity, R.string.task_create_failure)
                    }
                }
            }

            13 -> {
                val holder2 = target as MessageCache.RepositoryHolder
                holder2.repository.update(argument as BindingContext)
            }

            else -> {
                // The future is cancelled only while the worker's state is Running. In any other
                // state it is left alone.
                val task = target as RequestTask
                val future = argument as CancellableFuture
                val state = task.worker.state
                if (state is FutureState.Running) {
                    future.cancel(true)
                }
            }
        }
    }
}
