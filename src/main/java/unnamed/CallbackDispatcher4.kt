/*
 * Routes callbacks from many screens, adapters and background jobs through one class: each
 * instance holds the object it acts on (target) and an integer (kind) that picks a body in the
 * methods several call sites share. Every method starts by casting target to the type its call
 * site expects, so a target of another type fails with a ClassCastException. It then works
 * directly on that object's fields, adapters, dialogs or view model: it dismisses waits, starts
 * activities, refreshes lists, moves files or starts and stops a service. The instance keeps no
 * state of its own beyond the two constructor values, so one instance can be called any number of
 * times.
 */
package unnamed

import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.functions.Consumer
import com.google.android.gms.tasks.OnSuccessListener

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap


import org.weldabex.MediaPath
import org.weldabex.api.Buddy
import org.weldabex.api.AppPreferences
import org.weldabex.api.WPhoto
import org.weldabex.api.WebServerIF
import org.weldabex.api.model.json.ApprovalNotice
import org.weldabex.api.model.json.ExtCard
import org.weldabex.api.model.json.ExtCardDetail
import org.weldabex.ui.BottomButtonBoard
import org.weldabex.ui.MediaInputHelper
import org.garrorio.worker.MPSWork
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeMultiSelectAdapter
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalChatForwardAdapter
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportDetailActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment
import org.garrorio.wowtalkbiz.me.FavMsgListActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.garrorio.wowtalkbiz.model.AppointmentPeriod
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import org.garrorio.wowtalkbiz.model.ForwardMessage
import org.garrorio.wowtalkbiz.model.OGPData
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotoManager
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentPeriodAdapter
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity
import org.garrorio.wowtalkbiz.wow.timeline.ReadLaterTimelineActivity

// One shared callback object for many call sites; [kind] selects which body runs
// for the callbacks that are used more than once.
class CallbackDispatcher4(
    val target: Any?,
    val kind: Int
) : Consumer<Any?>
, TextChangeListener
, OnItemClickListener
, BottomButtonBoard.DismissListener
, MediaInputHelper.OnMediaPickedListener
, Releasable
, ActivityResultCallback<ActivityResult>
, ViewTextHelper.EllipsizeCallback
, OnItemLongClickListener
, ItemChildClickListener
, Callable3<Any?>
, OnSuccessListener<Any?>
, SwipeRefreshLayout.OnRefreshListener {

    // Four bodies are chosen by kind; any kind other than 1, 7 and 21 takes the else branch, which
    // expects target to be an MPSWork.
    override fun accept(created: Any?) {
        when (this.kind) {
            1 -> {
                val list = created as List<WPhoto>?
                val activity = (target as MediaUploadPresenter).viewCallback as AlbumActivity
                activity.loadingDialog.dismissWait()
                // Kind 1: the wait dialog closes in every case, and a null or empty list changes
                // nothing else. Otherwise the activity's photos are replaced with the new list,
                // stored in the album manager under the album id, and the first photo becomes the
                // cover.
                if (list != null && !list.isEmpty()) {
                    val photoList = activity.photos
                    photoList.clear()
                    photoList.addAll(list)
                    AlbumPhotoManager.getInstance(activity).photosByAlbum.put(activity.album.albumId, photoList)
                    activity.showCover(list[0])
                }
            }
            7 -> {
                // Kind 7: the value, which may be null, is sent as the obj of a message with what
                // 0, so the fragment's handler processes it on the handler's thread rather than
                // the calling one.
                val value = created as Int?
                val handler: Handler = (target as DailyMineFragment).uiHandler
                val message: Message = handler.obtainMessage()
                message.what = 0
                message.obj = value
                handler.sendMessage(message)
            }
            21 -> {
                (target as GroupChatInfoActivity).loadingDialog.dismissWait()
            }
            else -> {
                // The cast is to a non-null Int, so a null value throws here instead of reaching
                // the checks below.
                val value = created as Int
                val work = target as MPSWork
                val intent = Intent("org.garrorio.wowtalkbiz.mps.MPS_SERVICE")
                val context: Context = work.appContext
                // Setting the package makes the action intent explicit, which Android requires for
                // service intents from API 21 on.
                intent.setPackage(context.packageName)
                // Only 0 (stop) and 1 (start) act; any other value does nothing.
                if (value == 0) {
                    Logger2.debug("MPSWork", "MPSWork#doWork, stop mps service")
                    context.stopService(intent)
                } else if (value == 1) {
                    Logger2.debug("MPSWork", "MPSWork#doWork, start mps service")
                    context.startService(intent)
                }
            }
        }
    }

    override fun onRefresh() {
        val driveActivity = target as DriveActivity
        // The search runs only when checkPlayServices returns true. runOnUiThread runs it at once
        // if this is already the main thread and otherwise posts it.
        if (driveActivity.checkPlayServices()) {
            driveActivity.runOnUiThread { driveActivity.runSearch() }
        }
    }

    override fun onActivityResult(activityResult: ActivityResult) {
        val activity = target as ExtChatLinkDetailActivity
        // A cancelled result, or one without an "email" extra, leaves
        // the screen unchanged.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val data = activityResult.data
            if (data != null) {
                val email = data.getStringExtra("email")
                if (email != null) {
                    activity.mBinding.iconView.setSelected(true)
                    activity.mBinding.contentGroup.setVisibility(View.VISIBLE)
                    // The email is formatted into the footnote string resource, so the footnote
                    // shows which address was linked.
                    val text = activity.getString(R.string.external_contact_link_email, email)
                    activity.mBinding.footnoteView.setText(text)
                    val viewModel = activity.viewModel
                    // The UI is marked linked before pinLink runs in the view model scope, so it
                    // does not wait for the call to finish.
                    val link = viewModel.currentLink
                    // With no current link the screen still shows the email and the selected icon,
                    // but no payload is stored and pinLink is not called.
                    if (link != null) {
                        link.payload = email
                        // pinLink receives the link's existing expireTime, with true as its second
                        // argument.
                        viewModel.pinLink(link.expireTime, true)
                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (this.kind) {
            3 -> {
                val periodAdapter = target as AppointmentPeriodAdapter
                // Kind 3: the tapped period becomes the single selection, and notifyDataSetChanged
                // rebinds every row so the previously selected row is redrawn too.
                periodAdapter.mSelectedPeriod = adapter.data[position] as AppointmentPeriod
                periodAdapter.notifyDataSetChanged()
            }
            5 -> {
                val activity = target as CooperationNoticeActivity
                // Kind 5 reads from the activity's own adapter, not the adapter argument. Items
                // that are neither an ApprovalNotice nor a BuddyRecord are ignored.
                val notice = activity.mAdapter.data[position] as ListItem?
                if (notice is ApprovalNotice) {
                    // A missing or non-numeric approveId becomes 0. For example, "abc" gives 0 and
                    // is only logged, while "42" gives 42 and opens the approval detail.
                    val approvalId = notice.approveId?.toLongOrNull() ?: 0L
                    if (approvalId <= 0L) {
                        Logger2.warn("CooperationNoticeActivity",
                            "#onApprovalItemClick, but approvalId(`" + notice.approveId + "`=>`" + approvalId
                                    + "`) is invalid!")
                    } else {
                        val intent = Intent(activity, EasWebActivity::class.java)
                        intent.putExtra("eas_type", "detail")
                        intent.putExtra("eas_detail_id", approvalId)
                        activity.startActivity(intent)
                    }
                } else if (notice is BuddyRecord) {
                    // BuddyRecord items open the daily report detail only while the daily report
                    // preference is on. The record's type is sent as dailyId and its avatar as
                    // creator_uid.
                    if (!AppPreferences.isDailyReportOn()) {
                        ToastUtils.showToast(activity, R.string.operation_no_permission)
                    } else {
                        val intent = Intent(activity, DailyReportDetailActivity::class.java)
                        intent.putExtra("dailyId", notice.type)
                        intent.putExtra("creator_uid", notice.avatar)
                        intent.putExtra("from", "cooperation")
                        activity.startActivity(intent)
                    }
                }
            }
            15 -> {
                val context: Context = target as ExternalChatListActivity
                // Kind 15: the chat opens with target_type 5, the link's type as the external
                // scope and its url as the target uid.
                val link: ExternalChatLink = (adapter.data[position] as ExternalChatContext).link
                val extScope = link.type
                val targetUid = link.url
                val intent = Intent(context, ChattingActivity::class.java)
                intent.putExtra("target_ext_scope", extScope)
                intent.putExtra("target_uid", targetUid)
                intent.putExtra("target_type", 5)
                context.startActivity(intent)
            }
            17 -> {
                val activity = target as FavMsgListActivity
                // Kind 17: the tapped view is disabled for 800 ms so a quick double tap cannot
                // open the detail twice. getItemOrNull returns null for a position out of range,
                // and that null is passed on as is.
                ViewTextHelper.disableViewTemporarily(800, view)
                FavoriteMsgViewModel.openFavoriteDetail(activity, adapter.getItemOrNull(position) as FavoriteMsgEntity?)
            }
            else -> {
                val activity = target as SelectContactsActivity
                // The default kind removes a tapped selected contact; a position past the end of
                // selectedBuddies is ignored.
                if (position < activity.selectedBuddies.size) {
                    val buddy: Buddy = activity.selectedBuddies[position]
                    // A fixed buddy can be removed only when canCancelInitMembers is set.
                    if (activity.canCancelInitMembers || !activity.initMemberIds.contains(buddy.userId)) {
                        activity.selectedBuddies.removeAt(position)
                        activity.selectedIds.remove(buddy.userId)
                        // Group ids that contain the removed member are taken out of the
                        // department tree's selection too, so the tree stops showing those groups
                        // as selected.
                        val keys: HashSet<String> = activity.database.getGroupIdsOfMember(buddy.userId)
                        val deptAdapter: DeptTreeMultiSelectAdapter = activity.deptTreeAdapter
                        deptAdapter.selectedIds.removeAll(keys)
                        deptAdapter.notifyDataSetChanged()
                        activity.refreshAdapters(false, false)
                        activity.updateOkButtonState(false)
                    }
                }
            }
        }
    }

    override fun handleSelectedVideo(selectedVideo: MediaPath?) {
        val activity = target as CreateTimelineActivity
        // The progress dialog is dismissed first, so it is closed whatever the outcome below.
        activity.progressDialog.dismissWait()
        if (selectedVideo != null && !TextUtils.isEmpty(selectedVideo.path)) {
            val srcPath = selectedVideo.path
            val fileExt = FileUtils.getExtension(srcPath)
            Logger2.info("CreateTimelineActivity", "selected video $srcPath")
            // The comparison is case-sensitive: "mp4" passes, while "MP4" or "mov" show the format
            // toast.
            if ("mp4".equals(fileExt)) {
                activity.isMediaFileMode = false
                // The returned instance is unused. The call is kept just before the static
                // AppPreferences.prefs is read.
                AppPreferences.getInstance(activity)
                // The limit defaults to 2048 when the preference is unset. It is compared with
                // getFolderSize of the source, in whatever unit that helper returns.
                val sizeLimit = AppPreferences.prefs.getLong("upload_video_size_limit", 2048L)
                if (FileUtils.getFolderSize(srcPath) > sizeLimit) {
                    Toast.makeText(activity, activity.getString(R.string.timeline_new_video_upload_limit_video), Toast.LENGTH_SHORT).show()
                } else {
                    // Two separate random names are made: videoFieldId names the cached video file
                    // and videoFileId names its thumbnail.
                    activity.videoFieldId = FileUtils.generateRandomName()
                    activity.videoFilePath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, false, activity.videoFieldId, FileUtils.getExtension(srcPath))
                    // Sources marked fromCopy are moved, and all others are copied, so a source
                    // not marked fromCopy stays where it was.
                    if (selectedVideo.fromCopy) {
                        FileUtils.moveFile(srcPath, activity.videoFilePath)
                        Logger2.info("CreateTimelineActivity", "selected video, moved $srcPath => ${activity.videoFilePath}")
                    } else {
                        FileUtils.copyFile(srcPath, activity.videoFilePath)
                        Logger2.info("CreateTimelineActivity", "selected video, copied $srcPath => ${activity.videoFilePath}")
                    }
                    activity.videoFileId = FileUtils.generateRandomName()
                    // The thumbnail is taken from the cached file, so it must come after the move
                    // or copy above.
                    activity.videoThumbPath = FileUtils.saveVideoFrameAsJpg(activity.videoFilePath, activity.videoFileId)
                    activity.initVideoFromPath()
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.timeline_new_video_format), Toast.LENGTH_SHORT).show()
            }
        } else {
            ToastUtils.showToast(activity, R.string.operation_failed)
        }
    }

    override fun release() {
        val activity = target as ReadLaterTimelineActivity
        // The next page of the current tag is loaded.
        activity.presenter.loadTimeline(activity.selectedTagIndex, LoadType.MORE)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // Both kinds return true and consume the long press, even when no dialog or menu is shown.
        when (this.kind) {
            16 -> {
                val activity = target as ExternalContactListActivity
                val card = adapter.data[position] as ExtCard
                val contactsAdapter: ExternalContactsAdapter = activity.mAdapter
                val cardId = card.fileName
                val linkMap: LinkedHashMap<String, ExternalChatLink>? = contactsAdapter.chatLinks
                // The chat link is looked up by the card's fileName. A missing map or key gives
                // null, and that null is passed to the dialog.
                val link: ExternalChatLink? = if (linkMap != null) linkMap[cardId] else null
                val detail: ExtCardDetail? = card.cardDetail
                // A card without detail shows no dialog. Otherwise cell phones are listed before
                // other phones, and a null name or company becomes an empty string.
                if (detail != null) {
                    val name = detail.name
                    val company = detail.findBestMatch(null)
                    val items = ArrayList<String?>()
                    items.addAll(detail.getCellPhones())
                    items.addAll(detail.getOtherPhones())
                    activity.showExtChatDialog(name.orEmpty(), company.orEmpty(), items, link)
                }
                return true
            }
            else -> {
                val activity = target as FavMsgOfSpecialTypeActivity
                val entity = adapter.getItemOrNull(position) as FavoriteMsgEntity?
                if (entity != null) {
                    val board = BottomButtonBoard(activity)
                    // The forward button is added only for displayable entities; the delete button
                    // is added for every entity.
                    if (entity.isDisplayable()) {
                        board.addButton(0, activity.getString(R.string.message_menu_forward), 0,
                            MenuItemAction(board, activity, entity, 3))
                    }
                    board.addButton(0, activity.getString(R.string.menu_delete), 1, MenuItemCallback(board, activity, entity, 2))
                    board.show()
                }
                return true
            }
        }
    }

    override fun onTextEllipsized(expanded: TextView?, preExpanded: String?) {
        val forwardAdapter = target as ExternalChatForwardAdapter
        // The ellipsized text is set again with the adapter's current keyword highlighted; a null
        // view is ignored.
        if (expanded != null) {
            expanded.setText(SearchHighlighter.buildHighlightedText(forwardAdapter.keyword, preExpanded))
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = target as FavMsgOfSearchActivity
        // The view is disabled for 800 ms before any check, so repeated taps are blocked even when
        // the item turns out to be null.
        ViewTextHelper.disableViewTemporarily(800, view)
        val entity = adapter.getItemOrNull(position) as FavoriteMsgEntity?
        if (entity == null) {
            Logger2.warn("FavMsgOfSearchActivity", "#onItemChildClick, item is null")
        } else {
            val message = entity.message
            if (message == null) {
                Logger2.warn("FavMsgOfSearchActivity", "#onItemChildClick, item.message is null")
            } else {
                // A location child opens the location from the message content, an OGP child opens
                // the link, and a share child saves the file. Any other child id does nothing.
                val id = view.id
                if (id != R.id.locationLayout) {
                    if (id != R.id.ogpLayout) {
                        if (id == R.id.shareLayout) {
                            activity.msgBox.showWait()
                            val viewModel: FavoriteMsgViewModel = activity.viewModel
                            // saveFavoriteFile gets two callbacks. The ResultSupplier block closes
                            // the wait dialog and shows the out-of-date toast when called, and the
                            // other callback is a FavMsgForwardCallback built with mode 1.
                            viewModel.saveFavoriteFile(message, ResultSupplier {
                                activity.msgBox.dismissWaitDialog()
                                ToastUtils.showToast(activity, R.string.msg_transfer_file_outofdate_toast)
                            }, FavMsgForwardCallback(activity, message, 1))
                        }
                    } else {
                        val data: OGPData? = message.ogpData
                        FavoriteMsgViewModel.openLink(activity, data)
                    }
                } else {
                    val content: String = message.content
                    FavoriteMsgViewModel.openLocationMessage(activity, content, activity)
                }
            }
        }
    }

    override fun subscribe(emitter: CreateObservable.Emitter<Any?>) {
        val forwardMessage = target as ForwardMessage
        // Exactly one (err_no, favourite message) pair is emitted before completion.
        emitter.onNext(WebServerIF.getInstance(AppContext.get()).getFavDetail(forwardMessage.favoriteId))
        emitter.onComplete()
    }

    override fun refreshAdapter(timestr: String?) {
        val adapter: RecyclerView.Adapter<*> = target as MessageDetailAdapter
        // The time string is ignored; every row is rebound.
        adapter.notifyDataSetChanged()
    }

    override fun onDismiss() {
        val activity = target as EasWebActivity
        val valueCallback: ValueCallback<*>? = activity.filePathCallback
        // Answering the web file chooser callback with null reports the pick as cancelled.
        // Clearing the field afterwards keeps the same callback from being answered again.
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null)
        }
        activity.filePathCallback = null
    }

    override fun onSuccess(result: Any?) {
        (target as ResultHandler).invoke(result)
    }

}
