/*
 * Acts as one shared callback object whose behaviour depends on the kind, target and extra passed
 * to its constructor. It wires up the search filter popup and handles a file download result or a
 * media-existence check. It also runs an Observable body that deletes an appointment or parses an
 * approval notice, and reacts to a location fix for a check-in. Each branch casts target and extra
 * to the types it expects, so the creator must pair them with the matching kind; onViewInitialized
 * and onSuccess ignore kind.
 */
package unnamed

import android.content.Context
import android.location.Location
import android.text.TextUtils
import android.view.View
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import kotlinx.coroutines.launch
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.JsonHelper
import org.weldabex.api.WRemoteFile
import org.weldabex.api.WebServerIF
import org.weldabex.api.model.json.ApprovalNotice
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.common.search.SearchActivity
import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherCheckInTask
import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherLocationTimerTask
import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView

class CallbackDispatcher(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?
) : ObservableOnSubscribe<Any?>, PairAsyncTask.ResultCallback, OnSuccessListener<Any?>, CustomPartShadowPopupView.ViewInitializedListener {
    /**
     * Fills the popup from the activity's current filterParams before attaching listeners, so the
     * first view already shows the chosen senders, conversations and times.
     */
    override fun onViewInitialized() {
        var activity = target as SearchActivity
        val state: SearchState = activity.filterParams
        activity.showSenderAvatars(state.chatFilter)
        var popup = extra as CustomPartShadowPopupView?
        popup!!.findViewById<View>(R.id.search_message_sender_layout)
            .setOnClickListener(ClickDispatcher2(activity, 27))
        activity.showConversationAvatars(state.chatFilter)
        popup.findViewById<View>(R.id.search_message_conversation_layout)
            .setOnClickListener(ActivityClickRouter(activity, 23))
        activity.showStartTime(state.chatFilter)
        activity.showEndTime(state.chatFilter)
        popup.findViewById<View>(R.id.search_message_start_time_layout).setOnClickListener(ClickHandler5(activity, 23))
        popup.findViewById<View>(R.id.search_message_end_time_layout).setOnClickListener(DispatchClickListener(activity, 21))
        popup.findViewById<View>(R.id.search_reset_btn).setOnClickListener(ActionClickListener3(activity, 21))
        // On confirm, copies the filter into searchParams and resets the search offset before
        // running the search, then closes the popup.
        popup.findViewById<View>(R.id.search_ok_btn).setOnClickListener {
            activity.searchParams.loadFilterData(activity.filterParams)
            SearchActivity.resetSearchOffset(activity)
            activity.viewModel.search(activity.searchParams)
            popup.dismiss()
        }
    }

    override fun onResult(s: String?, success: Boolean, flag: CancelFlag?) {
        when (kind) {
            // Download result: the wait dialog closes in every case. Success opens the downloaded
            // local file, and a failure that was not cancelled shows a toast. A cancelled failure,
            // or a null flag, leaves isDownloadPending unchanged.
            1 -> {
                val activity = target as ChatRemoteFileListActivity
                val cloudFile = extra as WRemoteFile
                activity.mMsgBox.dismissWaitDialog()
                if (success) {
                    activity.isDownloadPending = false
                    val localPath: String = cloudFile.localPath
                    activity.openFile(localPath)
                } else if (flag != null && !flag.cancelled) {
                    activity.mMsgBox.showToast(R.string.messagecomposer_download_file_failure)
                    activity.isDownloadPending = false
                }
            }

            else -> {
                val msg = target as ChatMessage3
                @Suppress("UNCHECKED_CAST")
                val listener = extra as (Boolean, String) -> Unit
                // The callback gets false when mediaPath is null, which also avoids building a
                // File from null, or when no file exists at that path.
                listener(msg.mediaPath != null && File(msg.mediaPath).exists(), msg.mediaPath)
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        when (kind) {
            // Emits -1 when no auth params are available, otherwise the error number parsed from
            // the delete response; exactly one value is emitted before completion.
            0 -> {
                val eid = (extra as Appointment?)!!.appointmentId
                var result = -1
                val params = WebServerIF.getInstance().buildAuthParams()
                if (params != null) {
                    val call = RetrofitUtil.createBizApi(false).deleteAppointment(params, eid)
                    val json = RetrofitUtil.execute("delete_appointment", call)
                    result = JsonHelper.parseErrNo(json)
                }
                emitter.onNext(result)
                emitter.onComplete()
            }

            else -> {
                val json = target as JsonObject
                val context = extra as Context
                val noticeGson = GsonBuilder().create().fromJson(json, ApprovalNotice::class.java)
                val notice = noticeGson
                // Only a notice with a fromUid gets a buddy. It is read from the local database
                // first; on a miss it is fetched from the server and read again, which may still
                // give null.
                if (!TextUtils.isEmpty(noticeGson.fromUid)) {
                    val database = ChatDatabase.getInstance(context)
                    var buddy: Buddy? = database.getBuddy(notice.fromUid)
                    if (buddy == null) {
                        WebServerIF.getInstance2(context).fetchBuddy(notice.fromUid, true)
                        buddy = ChatDatabase.getInstance(context).getBuddy(notice.fromUid)
                    }
                    notice.fromBuddy = buddy
                }

                (AppContext.getApplication() as WeldaBexApplication).component
                    .launch(block = ApprovalNoticeSaveJob(context))
                // The save job is launched for every parsed notice, but the notice is emitted only
                // when both approveId and approvalTitle are set; completion always follows.
                if (!TextUtils.isEmpty(notice.approveId) && !TextUtils.isEmpty(noticeGson.approvalTitle)) {
                    emitter.onNext(notice)
                }

                emitter.onComplete()
            }
        }
    }

    override fun onSuccess(location: Any?) {
        val task = target as KOTOtherLocationTimerTask?
        val activity = task!!.activity
        // Acts only while the wait dialog is showing, so a result that arrives after the dialog
        // closed is ignored.
        if (activity.msgBox.isWaitDialogShowing) {
            val callback = activity.locationCallback
            val actionType = extra as Int
            // A fix runs the check-in with that location and stops updates. A null fix sets
            // actionType on locationCallback and then requests fresh updates to it, with priority
            // 100 and a 5000 ms maximum wait.
            if (location != null) {
                activity.msgBox.dismiss()
                KOTOtherCheckInTask(activity, actionType).executeOnExecutor(ThreadPools.defaultExecutor, *arrayOf(location as Location?))
                activity.locationClient.removeLocationUpdates(callback)
            } else {
                val request = LocationRequest.create().setPriority(100)
                request.setMaxWaitTime(5000L)
                callback.actionType = actionType
                activity.locationClient.requestLocationUpdates(request, callback, null)
            }
        }
    }
}
