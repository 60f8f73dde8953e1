/*
 * Routes callbacks from lists, activity results, Rx pipelines, uploads and Play Services tasks to
 * whichever screen, fragment, view model or latch is held in target, with mode choosing the branch
 * where a callback has several. Each callback method casts target to the type its branch expects,
 * so a target of the wrong type for a mode fails with a ClassCastException at the first cast. Both
 * values are fixed at construction and no other state is kept between calls. Only accept,
 * onItemClick and release read mode; the other callbacks assume one target type each.
 */
package unnamed

import com.chad.library.adapter.base.listener.OnItemClickListener
import io.reactivex.functions.Consumer

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CountDownLatch
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.Daily
import org.weldabex.api.GroupMember
import org.weldabex.api.Note
import org.weldabex.api.WFile
import org.weldabex.api.model.json.ExtCard
import org.weldabex.ui.ImageViewActivity
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel
import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity
import org.garrorio.wowtalkbiz.sms.Search4MultiSelectActivity
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity
import org.garrorio.wowtalkbiz.ui.DeptChatInfoActivity
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineLikeDetailActivity

/**
 * Every branch is picked by an exact mode value, and any value not listed falls into that method's
 * else branch.
 */
class TaggedCallback(@JvmField val target: Any, @JvmField val mode: Int) :
    OnItemClickListener,
    PairAsyncTask.ResultCallback,
    ActivityResultCallback<ActivityResult>,
    Consumer<Any?>,
    Callable3<Any?>,
    ItemChildClickListener,
    OnCompleteListener<Any>,
    Releasable,
    SearchResultAdapter.ItemListener {

    /**
     * Mode 3 passes an integer to the daily-mine handler. Mode 4 takes a page of received dailies.
     * Any other mode handles a Pair result for the group chat info screen.
     */
    override fun accept(listener: Any?) {
        when (mode) {
            3 -> {
                // A nullable cast, so a null value reaches the handler as a null message.obj
                // instead of throwing.
                val integer = listener as Int?
                val handler = (target as DailyMineFragment).uiHandler
                val message = handler.obtainMessage()
                message.what = 1
                message.obj = integer
                // The handler receives what = 1, while mode 4 below sends what = 0, so one handler
                // can tell the two apart.
                handler.sendMessage(message)
            }
            4 -> {
                val pair = listener as Pair<*, *>
                val fragment = target as DailyReceivedFragment
                @Suppress("UNCHECKED_CAST")
                val second = pair.second as ArrayList<Daily>?
                if (second != null && second.size > 0) {
                    fragment.dailyList.addAll(second)
                } else {
                    fragment.noMoreData = true
                    fragment.refreshAdapter()
                }
                // A page shorter than the requested 100 entries is the last one
                if (second != null && 100 > second.size) {
                    // For example, a page of 40 dailies is appended above, and since 40 is less
                    // than 100 the list is also marked as finished. A page of exactly 100 leaves
                    // loading open.
                    fragment.noMoreData = true
                    fragment.refreshAdapter()
                }
                val handler = fragment.uiHandler
                val message = handler.obtainMessage()
                message.what = 0
                // The pair's first value rides along to the handler as the message object.
                message.obj = pair.first as Int?
                handler.sendMessage(message)
            }
            else -> {
                val pair = listener as Pair<*, *>
                val activity = target as GroupChatInfoActivity
                // The dialog is dismissed whatever the result is.
                activity.loadingDialog.dismiss()
                // A non-null cast, so a null first value throws here. Only a result of 0 refreshes
                // the button.
                if (pair.first as Int == 0) {
                    activity.refreshSetButton()
                }
            }
        }
    }

    /**
     * Ignores mode and always treats target as the login screen receiving an AD login result.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = target as LoginActivity

        if (Activity.RESULT_OK == result.resultCode) {
            // An OK result without an intent throws here.
            val data = result.data!!
            // A missing error code defaults to 99, so it counts as an error, not as success.
            val errorCode = data.getIntExtra("ad_error_code", 99)
            if (errorCode == 0) {
                val companyUid = data.getStringExtra("ad_login_company_uid")
                val uid = data.getStringExtra("ad_login_uid")
                val viewModel = activity.viewModel
                // The uid checks run inside the coroutine, and the coroutine ends with the view
                // model's scope.
                viewModel.viewModelScope.launch { adLoginSaveCoroutine(viewModel, companyUid!!, uid!!) }
            } else {
                activity.mBinding.setLoginState(LoginState.LOGIN_NOT)
                activity.handleLoginError(errorCode, 0, 0)
                activity.setFormEnabled(LoginState.LOGIN_NOT)
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            activity.mBinding.setLoginState(LoginState.LOGIN_NOT)
            activity.setFormEnabled(LoginState.LOGIN_NOT)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mode) {
            0 -> {
                val activity = target as ChatRemoteFileListActivity
                // Disabling the tapped view for 800 ms drops repeated taps that would open several
                // screens.
                view.isEnabled = false
                view.postDelayed({ view.isEnabled = true }, 800L)
                val remoteFile = activity.mAdapter.data[position].file
                // Flagged entries open in the file preview, collection entries open in the image
                // viewer, and anything else goes to openRemoteFile.
                if (remoteFile.flagged) {
                    // The preview only needs a minimal message carrying the folder id as its
                    // unique key.
                    val msg = ChatMessage3()
                    msg.uniqueKey = remoteFile.folderId
                    msg.messageType = "wcf"
                    val intent = Intent(activity, FilePreviewActivity::class.java).apply {
                        putExtra("operate_mode", 2)
                        putExtra("chat_message", msg.toBundle())
                    }
                    activity.startActivity(intent)
                } else if (remoteFile.isCollection) {
                    // fails early while the preferences helper is not initialized
                    activity.mPrefUtil
                    // The image viewer is only opened when the admin allows photo media access.
                    if (!AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                        ToastUtils.show(activity, R.string.operation_forbidden_by_admin)
                    } else {
                        val data = activity.mAdapter.data
                        val onlineFiles = data.map { it.file }
                        val fileList = ArrayList<StringRecord>()
                        var imagePosition = 0
                        var imageCount = 0
                        // Only collection items count toward the viewer's index. With items
                        // [collection, other, collection, collection] and a tap on position 2,
                        // imageCount is 1 there, so the viewer opens at image 1.
                        onlineFiles.forEachIndexed { index, remoteFile ->
                            if (remoteFile.isCollection) {
                                // Each WFile field is packed into a StringRecord field here and
                                // read back into the matching WFile property below.
                                val file = StringRecord()
                                file.description = remoteFile.folderId.toString()
                                file.thumbnail = remoteFile.fileId
                                file.url = remoteFile.localPath
                                file.name = remoteFile.thumbFileId
                                file.id = remoteFile.localThumbnailPath
                                fileList.add(file)
                                // position of the clicked item among the image items
                                if (index == position) {
                                    imagePosition = imageCount
                                }
                                imageCount++
                            }
                        }
                        val files = fileList.map { item ->
                            WFile().apply {
                                localThumbnailPath = item.id
                                thumbFileId = item.name
                                localPath = item.url
                                fileId = item.thumbnail
                                setExtension(item.description)
                            }
                        }
                        val intent = Intent(activity, ImageViewActivity::class.java).apply {
                            putExtra("img_position", imagePosition)
                            // PhotoHolder.files is a shared static list that the viewer reads.
                            // Clearing and replacing it before launch stops images from an earlier
                            // viewing from leaking in.
                            if (ImageViewActivity.PhotoHolder.files != null) {
                                ImageViewActivity.PhotoHolder.files?.clear()
                                ImageViewActivity.PhotoHolder.files = null
                            }
                            ImageViewActivity.PhotoHolder.files = ArrayList()
                            ImageViewActivity.PhotoHolder.files?.addAll(files)
                            putExtra("photo_type", 1)
                            putExtra("is_cloud_file", true)
                        }
                        activity.startActivity(intent)
                    }
                } else {
                    activity.openRemoteFile(remoteFile)
                }
            }
            5 -> {
                val activity = target as DeptChatInfoActivity
                // Members hidden from the current user are skipped and open nothing.
                val member = activity.members[position] as GroupMember
                if (member.isVisibleToMe(activity)) {
                    ContactInfoActivity.launchContactInfo(activity, member.userId, 0)
                }
            }
            12 -> {
                val activity = target as FavMsgOfSearchActivity
                // Blocks repeat taps for 800 ms, as in mode 0.
                ViewTextHelper.disableViewTemporarily(800, view)
                // fails early while the view model is not initialized
                activity.viewModel
                val msgEntity = adapter.P(position) as FavoriteMsgEntity
                FavoriteMsgViewModel.openFavoriteDetail(activity, msgEntity)
            }
            else -> {
                val activity = target as TimelineLikeDetailActivity
                val buddy = activity.likesAdapter.data[position] as Buddy
                // Hidden buddies and those not visible to the user do nothing.
                if (buddy.hidden) return
                if (!buddy.isVisibleToMe(activity)) return
                // The returned instance is discarded; only the static uid read after it is used.
                AppPreferences.getInstance(activity)
                val myUid = AppPreferences.getUid()
                // Tapping one's own entry uses request code 1 and anyone else uses 1001. An empty
                // local uid always gives 1001.
                val requestCode = if (!TextUtils.isEmpty(myUid) && myUid == buddy.userId)
                    1
                else
                    1001
                ContactInfoActivity.launchContactInfo(activity, buddy.userId, requestCode)
            }
        }
    }

    /**
     * Loads the next chunk for one of three screens, picked by mode.
     */
    override fun release() {
        when (mode) {
            10 -> {
                val activity = target as ExternalChatListActivity
                activity.viewModel.loadMore()
            }
            19 -> {
                val activity = target as NoteListActivity
                val viewModel = activity.viewModel
                val sortByEditDate = activity.sortByEditDate
                // The paging anchor is the oldest loaded time, using edit or creation time to
                // match the sort. Times 500, 300 and 400 give 300, and an empty list gives
                // Long.MAX_VALUE so loading starts from the newest note.
                val oldest = activity.adapter.data
                    .map { item ->
                        val note = item as Note
                        if (activity.sortByEditDate) {
                            note.updateTime
                        } else {
                            note.createTime
                        }
                    }
                    .minOrNull()
                    ?: Long.MAX_VALUE
                Logger2.log("NoteListActivity", "The oldest timestamp is $oldest")
                // Asks for up to 20 more notes older than the anchor.
                viewModel.loadNotes(
                    20,
                    sortByEditDate,
                    oldest,
                    false
                )
            }
            else -> {
                val activity = target as Search4MultiSelectActivity
                val viewModel = activity.viewModel
                // The search runs in the view model's scope, so it is cancelled along with the
                // view model.
                viewModel.viewModelScope.launch { viewModel.searchInternal(true) }
            }
        }
    }

    override fun onResult(fileId: String?, success: Boolean, cancelFlag: CancelFlag) {
        val viewModel = target as ChattingViewModel
        // A user-cancelled upload fails silently, and only other failures show the error toast.
        if (!success && !cancelFlag.cancelled) {
            ToastUtils.show(
                viewModel.applicationContext,
                R.string.messagecomposer_upload_file_failure
            )
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = target as ExternalContactListActivity
        // Every child view is disabled for 800 ms, but only the favourite icon changes anything.
        ViewTextHelper.disableViewTemporarily(800, view)
        val extCard = adapter.P(position) as ExtCard
        if (view.id == R.id.favIV) {
            activity.viewModel
                .setFavExternalContact(extCard.fileName, !activity.viewModel.isFavor(extCard.fileName))
        }
    }

    /**
     * Collects members of tempGroups into participants and records their user ids. Members of
     * roomBuffer groups whose id is not among those go into rest. One Pair is emitted, then
     * completion, and all database reads run on the subscribing thread.
     */
    override fun subscribe(cb: CreateObservable.Emitter<Any?>) {
        val activity = target as PickDeptAndGroupActivity
        val remainingDepartments = HashSet<String>()
        val participants = HashSet<Buddy>()
        val rest = HashSet<Buddy>()
        activity.tempGroups.forEach { group ->
            val members = if (group.isTempGroup) {
                // A temp group with no stored members asks the server to sync, then reads the
                // database once more. The list can still come back empty.
                ChatDatabase.getInstance(activity)
                    .fetchTempGroupMembers(group.groupID, false, false).takeIf { it.isNotEmpty() }
                    ?: ChatDatabase.getInstance(activity)
                        .also { activity.webServer.syncGroupMembers(group.groupID) }
                        .fetchTempGroupMembers(group.groupID, false, false)
            } else {
                ChatDatabase.getInstance(activity)
                    .getDeptMembers(group.groupID, false)
            }
            members.forEach {
                // Despite its name, this set holds user ids. It is the filter used for the
                // roomBuffer pass.
                remainingDepartments.add(it.userId)
                participants.add(it)
            }
        }
        activity.roomBuffer.forEach { group ->
            val members = if (group.isTempGroup) {
                // Unlike the pass above, roomBuffer temp groups are never synced when empty.
                ChatDatabase.getInstance(activity)
                    .fetchTempGroupMembers(group.groupID, false, false)
            } else {
                ChatDatabase.getInstance(activity)
                    .getDeptMembers(group.groupID, false)
            }
            members.forEach {
                if (!remainingDepartments.contains(it.userId)) {
                    rest.add(it)
                }
            }
        }
        // Both sets are copied into lists, so their order follows hash iteration, not the order of
        // the groups.
        cb.onNext(Pair(ArrayList(participants), ArrayList(rest)))
        cb.onComplete()
    }

    /**
     * The latch counts down whether the task succeeded or failed, so the waiting thread never
     * stays blocked on a failed task.
     */
    override fun onComplete(task: Task<Any>) {
        (target as CountDownLatch).countDown()
    }
}
