/*
 * Routes click events from many screens through one View.OnClickListener whose integer action
 * picks the branch and whose two untyped arguments are cast to the objects that branch needs.
 * Every branch works the same way: it casts first and second, often dismisses a bottom sheet or
 * popup, then hands off to the owning screen, adapter, presenter or view model, or starts another
 * activity. No state is shared between clicks beyond what the cast objects hold. A mismatch
 * between action and argument types fails at click time with a ClassCastException. capturePhoto is
 * the single helper, and the two camera branches reach it only after a permission grant.
 */
package unnamed

import android.app.Activity
import org.weldabex.ui.MediaInputHelper
import android.content.Intent
import android.provider.MediaStore
import android.net.Uri
import android.provider.Browser
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.widget.ImageButton
import io.flutter.embedding.android.FlutterActivity
import java.io.File
import org.weldabex.api.AppPreferences
import org.weldabex.api.Album
import org.weldabex.api.Buddy
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.LatestChatTarget
import org.weldabex.api.Note
import org.weldabex.api.WRemoteFile
import org.weldabex.ui.BottomButtonBoard
import org.weldabex.ui.ImageViewActivity
import org.weldabex.ui.msg.InputBoardManager
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.call.GroupVCallMemberAdapter
import org.garrorio.wowtalkbiz.common.search.SearchActivity
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity
import org.garrorio.wowtalkbiz.me.FavMsgActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.garrorio.wowtalkbiz.model.OGPData
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity
import org.garrorio.wowtalkbiz.sms.SmsFragment
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity
import org.garrorio.wowtalkbiz.sms.note.NoteAdapter
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileAdapter
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity
import org.garrorio.wowtalkbiz.model.ForwardMessage
import org.garrorio.wowtalkbiz.ui.FrequentContactsActivity
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicActivity
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineReviewAdapter
import org.garrorio.wowtalkbiz.wow.timeline.TimelineVoteInfoActivity

/**
 * Shared click listener; [action] selects which handler runs, [first] and [second] are its inputs.
 */
class ActionClickListener7(val action: Int, val first: Any, val second: Any) : View.OnClickListener {
    /**
     * Any action without its own branch, including 1 and values above 24, falls to the else branch
     * at the end.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = first as AlbumListActivity
                // The connectivity check runs before anything is shown, so an offline tap only
                // toasts and never leaves the progress indicator open.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    ToastUtils.showToast(
                        activity,
                        org.garrorio.wowtalkbiz.R.string.network_no_connect
                    )
                } else {
                    activity.progress.show()
                    // Bit 0 of operatePermission becomes the last boolean; for example, 5 (binary
                    // 101) gives true and 4 (binary 100) gives false.
                    activity.presenter.sendAlbum(
                        second as Album,
                        activity.isGroup,
                        activity.targetUid,
                        activity.operatePermission and 1 != 0
                    )
                }
            }
            // The adapter's context must implement ChatRemoteFileActionListener, or this cast
            // throws; the tapped file goes to that host.
            2 -> ((first as ChatRemoteFileAdapter).context as ChatRemoteFileAdapter.ChatRemoteFileActionListener)
                .onFileOptionClick(second as WRemoteFile)
            3 -> {
                val bottomButtonBoard = first as BottomButtonBoard
                val activity = second as ChattingActivity

                bottomButtonBoard.dismiss()
                // The chat's email list goes to EventsActivity as a String array extra, and the
                // result returns to ChattingActivity under request code 8.
                val emails = activity.chatViewModel.emails

                val i: Intent = Intent(activity, EventsActivity::class.java)
                i.putExtra("emails", emails.toTypedArray())

                activity.startActivityForResult(i, 8)
            }
            4 -> {
                val activity = first as ChoosePicActivity
                val bottomButtonBoard = second as BottomButtonBoard
                bottomButtonBoard.dismiss()
                // The board is dismissed first, then the photo grid is refreshed with false.
                activity.refreshPhotos(false)
            }
            5 -> {
                val activity = first as CreateTimelineActivity
                (second as BottomButtonBoard).dismiss()
                // Camera and storage permissions are asked for together, and the callback captures
                // a photo only when the grant flag is true.
                val permissions = PermissionHelper.mergePermissions(
                    PermissionHelper.cameraPermissions,
                    PermissionHelper.storagePermissions
                )
                activity.permissionHelper.requestPermissions(
                    permissions,
                    PermissionHelper.PermissionCallback { if (it) capturePhoto(activity, activity.mediaInputHelper) },
                    true
                )

            }
            6 -> {
                val adapter = first as DeptTreeAdapter
                val addtWrapper = second as GroupChatRoom
                // Expand or collapse toggles only for rooms with at least one child group; leaf
                // rooms skip it, but the tree is still recomputed below.
                if (addtWrapper.childGroups != null && !addtWrapper.childGroups.isEmpty()) {
                    if (addtWrapper.treeNode.expanded) {
                        adapter.collapseNode(addtWrapper)
                        // Collapsing also marks the children as loaded and bumps the count for
                        // this node's level in the adapter.
                        addtWrapper.treeNode.childrenLoaded = true
                        adapter.incrementLevelCount(addtWrapper.level)
                    } else {
                        adapter.expandNode(addtWrapper)
                    }
                }

                // The order matters: the maximum level is recomputed, then the tree is flattened
                // into rows, and only then is the list told to redraw.
                adapter.recomputeMaxLevel()
                adapter.flattenTree()
                adapter.notifyDataSetChanged()
            }
            7 -> {
                val errorHandler = first as AlertDialogBuilder
                // The dialog is dismissed before proceed(), which lets the paused WebView load go
                // on despite the SSL error it reported.
                errorHandler.dismiss()
                (second as SslErrorHandler).proceed()
            }
            8 -> {
                val ogpData = first as OGPData
                val activity = second as FavMsgActivity

                val uri = Uri.parse(ogpData.wrappedUrl)
                if (uri.toString().startsWith("http", false)) {
                    DeviceUtils.openWebPage(activity, uri)
                } else {
                    val it = Intent(Intent.ACTION_VIEW, uri)
                    // Tagging the intent with this package name lets a browser that honours the
                    // extra reuse one window for links from this app.
                    it.putExtra(Browser.EXTRA_APPLICATION_ID, activity.packageName)
                    val infos = activity.packageManager.queryIntentActivities(it, 65536)
                    // Returning early when no activity matches avoids the
                    // ActivityNotFoundException that startActivity would throw.
                    if (infos.isNullOrEmpty()) {
                        Logger2.warn(
                            "FavMsgActivity",
                            "There is no app can resolve the intent! uri $uri"
                        )
                        return
                    }
                    activity.startActivity(it)
                }
            }
            9 -> {
                val activity = first as FavMsgActivity
                val holder = second as ControlViewHolder
                // lateinit access throws if the preferences are not set up yet
                activity.mPrefUtil
                // Audio playback is refused when the admin setting disallows audio media; no
                // download or playback happens then.
                if (!AppPreferences.isMediaIpAllowed(FileType.AUDIO)) {
                    ToastUtils.showToast(
                        activity,
                        org.garrorio.wowtalkbiz.R.string.operation_forbidden_by_admin
                    )
                } else {
                    val entity = activity.mFavoriteMsgEntity
                    val message = entity.message
                    val fileId = message.cloudFileId
                    // A missing path is filled from the cloud file id and extension, so the
                    // existence check below tests the expected cache location.
                    if (TextUtils.isEmpty(message.mediaPath)) {
                        message.mediaPath = FileUtils.buildFilePath(
                            FileUtils.CacheType.CHATMESSAGE,
                            false,
                            fileId,
                            message.fileExtension
                        )
                    }
                    if (TextUtils.isEmpty(message.mediaPath) || !File(message.mediaPath).exists()) {
                        if (!TextUtils.isEmpty(fileId)) {
                            val requestManager =
                                RequestManager.getInstance(activity.application)
                            // An existing task under the message's unique key means a download is
                            // already running, so repeated taps start nothing new.
                            val preTask = requestManager.getTask(message.uniqueKey.toString())
                            if (preTask == null) {
                                message.mediaPath = FileUtils.buildFilePath(
                                    FileUtils.CacheType.CHATMESSAGE,
                                    false,
                                    fileId,
                                    message.fileExtension
                                )
                                // The new download task reports back through ActivityCallbacks,
                                // which holds the same holder and message that are shown here.
                                requestManager.createTask(
                                    3,
                                    ChatSessionType.FAVORITE,
                                    message,
                                    ActivityCallbacks(holder, activity, message)
                                )
                                (holder.progressBar as View).setVisibility(View.VISIBLE)
                            }
                        } else {
                            // Neither a local file nor a cloud id is left, so there is nothing to
                            // play or fetch.
                            ToastUtils.showToast(
                                activity,
                                org.garrorio.wowtalkbiz.R.string.file_not_found
                            )
                        }
                    } else {
                        // Playback happens only when the local file already exists; a fresh
                        // download does not start playback here.
                        activity.playAudio(holder, message)
                    }
                }
            }
            10 -> {
                val activity = first as FavMsgOfSearchActivity
                val entity = second as FavoriteMsgEntity
                // The wait dialog is shown before the delete request, so the view model's result
                // handling can close it.
                activity.msgBox.showWaitDialog()
                activity.viewModel.deleteFavorite(entity)
            }
            11 -> {
                val activity = first as FavMsgOfSpecialTypeActivity
                val entity = second as FavoriteMsgEntity
                // Same delete flow as action 10, for the special-type favorites screen.
                activity.msgBox.showWaitDialog()
                activity.viewModel.deleteFavorite(entity)
            }
            12 -> {
                val bottomButtonBoard = first as BottomButtonBoard
                val webChromeClient = second as FilePreviewChromeClient
                bottomButtonBoard.dismiss()
                // The board closes before the image chooser opens, so the two never overlap.
                webChromeClient.launchImageChooser()
            }
            13 -> {
                val activity = first as ForwardMessageActivity
                // The tapped recent chat target is handed back to the forward screen as its
                // choice.
                activity.returnTarget(second as LatestChatTarget)
            }
            14 -> {
                val listener = first as FrequentContactsActivity.ContactItemClickListener
                val activity = listener.activity
                val msg = activity.forwardMessage
                val buddy = second as Buddy
                val t = buddy.userId
                // The forward goes to the tapped buddy's user id and carries the activity's
                // pending forward message, with the verify callback passed along.
                MessageForwarder.forwardWithCheck(
                    1,
                    0,
                    activity.verifyCallback,
                    activity,
                    t,
                    msg
                )
            }
            15 -> {
                val activity = first as GroupChatInfoActivity
                val bottomButtonBoard = second as BottomButtonBoard
                bottomButtonBoard.dismiss()
                // Dismissing the board first, then owner mode is switched on for the group info
                // screen.
                activity.setOwnerMode(true)
            }
            16 -> {
                val adapter = first as GroupVCallMemberAdapter
                val agoraBuddy = second as AgoraBuddy
                val l = adapter.listener
                // With no listener attached the tap does nothing; otherwise both the call id and
                // the user id of the member are reported.
                if (l != null) {
                    l.onRemove(agoraBuddy.agoraId, agoraBuddy.buddy.userId)
                }
            }
            17 -> {
                val activity = first as ImageViewActivity
                val bottomButtonBoard = second as BottomButtonBoard
                bottomButtonBoard.dismiss()
                // The confirm dialog gets !isReadOnly; the supplier forwards the image currently
                // shown.
                ConfirmDialogHelper.show(
                    activity,
                    !activity.isReadOnly,
                    ResultSupplier<Unit> {
                        // getOrNull returns null when currentIndex is out of range, so nothing is
                        // forwarded instead of an index exception.
                        val file = activity.files.getOrNull(activity.currentIndex)
                        if (file != null) {
                            val forward = ForwardMessage()
                            forward.msgType = "c"
                            forward.mediaPath = file.localPath
                            forward.thumbPath = file.localThumbnailPath
                            activity.startActivity(Intent(activity, ForwardMessageActivity::class.java).putExtra("forward_message", forward))
                        }
                    }
                )
            }
            18 -> {
                val bottomButtonBoard = first as BottomButtonBoard
                val inputBoardManager = second as InputBoardManager
                bottomButtonBoard.dismiss()
                // The !! throws if the input board has no controller at the moment of the tap.
                inputBoardManager.boardController!!.refresh()
            }
            19 -> {
                val ogpData = first as OGPData
                val adapter = second as MessageDetailAdapter
                val uri = Uri.parse(ogpData.wrappedUrl)
                if (uri.toString().startsWith("http", false)) {
                    // Same link handling as action 8, with the adapter's context opening web pages
                    // and its activity starting other intents.
                    DeviceUtils.openWebPage(adapter.context, uri)
                } else {
                    val activity = adapter.activity
                    val it = Intent(Intent.ACTION_VIEW, uri)
                    it.putExtra(Browser.EXTRA_APPLICATION_ID, activity.packageName)
                    val infos = activity.packageManager.queryIntentActivities(it, 65536)
                    if (infos.isNullOrEmpty()) {
                        Logger2.warn(
                            "MessageDetailAdapter",
                            "There is no app can resolve the intent! uri $uri"
                        )
                        return
                    }
                    activity.startActivity(it)
                }
            }
            20 -> {
                val activity = first as NewTaskCreateActivity
                (second as BottomButtonBoard).dismiss()
                // At most 9 photos: with 8 attached the camera flow continues, and at 9 or more
                // only a toast appears.
                if (activity.photos.size >= 9) {
                    ToastUtils.showToast(
                        activity,
                        org.garrorio.wowtalkbiz.R.string.task_management_files_over
                    )
                } else {
                    val permissions = PermissionHelper.mergePermissions(
                        PermissionHelper.cameraPermissions,
                        PermissionHelper.storagePermissions
                    )
                    activity.permissionHelper.requestPermissions(
                        permissions,
                        PermissionHelper.PermissionCallback { if (it) capturePhoto(activity, activity.mediaInputHelper) },
                        true
                    )
                }
            }
            21 -> {
                val ctx = first as NoteAdapter
                val note = second as Note
                (ctx.context as NoteAdapter.NoteActionListener).onNoteDelete(note)
            }
            22 -> {
                val activity = first as SearchActivity
                val selection = activity.filterParams.contactFilter
                // Contact type 2 is toggled in the filter set, and the button's selected state is
                // set to match it.
                val selected = selection.contactTypes.contains(2)
                val btn = second as ImageButton
                if (selected) {
                    selection.contactTypes.remove(2)
                    btn.setSelected(false)
                } else {
                    selection.contactTypes.add(2)
                    btn.setSelected(true)
                }
                // The summary is redrawn from the updated selection after each toggle.
                activity.showContactFilterSummary(selection, true)
            }
            23 -> {
                val smsFragment = first as SmsFragment
                // The same listener sits on several popup rows, so the view id picks the entry.
                val id = view.id
                val popupWindow = second as AnchoredPopup
                when (id) {
                    R.id.scan_layout -> {
                        // The helper is built on the fragment's host activity;
                        // PermissionResultHandler3 gets the fragment and popup to act once the
                        // camera result is known.
                        val permissionHelper = PermissionHelper(smsFragment.activity)
                        permissionHelper.requestPermissions(
                            PermissionHelper.cameraPermissions,
                            PermissionResultHandler3(
                                1,
                                smsFragment,
                                popupWindow
                            ), true
                        )
                    }
                    R.id.chat_layout -> {
                        // Disabling the view briefly blocks a double tap from launching the screen
                        // twice.
                        DeviceUtils.disableClickBriefly(view)
                        val activity = smsFragment.activity
                        // A fragment detached from its activity skips the launch and leaves the
                        // popup open.
                        if (activity != null) {

                            val intent = Intent()
                            intent.setClass(activity, SelectContactsActivity::class.java)
                            // Starting through the fragment sends the result back to the fragment
                            // under request code 1001.
                            smsFragment.startActivityForResult(
                                intent,
                                1001
                            )
                            popupWindow.dismiss()
                        }
                    }
                    R.id.appointment_layout -> {
                        DeviceUtils.disableClickBriefly(view)
                        val activity = smsFragment.activity
                        if (activity != null) {

                            val intent = Intent()
                            intent.setClass(activity, AppointmentListActivity::class.java)
                            // Same pattern as the chat entry, with request code 1003 for the
                            // appointment list.
                            smsFragment.startActivityForResult(
                                intent,
                                1003
                            )
                            popupWindow.dismiss()
                        }
                    }
                    R.id.ai_layout -> {
                        DeviceUtils.disableClickBriefly(view)

                        var routeName: String = "ai_chat"
                        // The Flutter intent starts a new engine at the "ai_chat" route; setClass
                        // then makes MyFlutterActivity host it. requireActivity throws if the
                        // fragment is detached.
                        FlutterActivity.withNewEngine().initialRoute(routeName).build(smsFragment.requireActivity())
                            .run {
                                setClass(smsFragment.requireActivity(), MyFlutterActivity::class.java)
                                smsFragment.startActivity(this)
                                popupWindow.dismiss()
                            }

                    }
                    else -> {}
                }

            }
            24 -> {
                val bottomButtonBoard = first as BottomButtonBoard
                val activity = second as TimelineDetailActivity
                bottomButtonBoard.dismiss()
                // The !! throws if the detail screen has no moment loaded yet.
                val moment = activity.moment!!
                val momentId = moment.serverId
                TimelineVoteInfoActivity.launchVoteInfo(activity, momentId)
            }
            else -> {
                val revWithBuddy = first as ReviewWithBuddy
                val adapter = second as TimelineReviewAdapter
                val buddy = revWithBuddy.buddy
                // The contact screen opens only for buddies visible to this user.
                if (buddy.isVisibleTo(adapter.activity, false)) {
                    // The preferences instance is obtained before the static getUid read.
                    AppPreferences.getInstance(adapter.activity)
                    val uid = AppPreferences.getUid()
                    var requestCode = 1001
                    // Tapping one's own review uses request code 1; any other user, or an empty
                    // stored uid, keeps 1001.
                    if (!TextUtils.isEmpty(uid) && uid == buddy.userId) {
                        requestCode = 1
                    }
                    ContactInfoActivity.launchContactInfo(
                        adapter.activity,
                        buddy.userId,
                        requestCode
                    )
                }
            }
        }
    }

    private fun capturePhoto(activity: Activity, helper: MediaInputHelper) {
        // A new unique .jpg file is created in the helper's cache type, and its content URI is
        // stored on the helper, so the target of the photo stays known after this call returns.
        helper.captureUri = FileUtils.getFileUri(activity.applicationContext, FileUtils.createUniqueFile(helper.cacheType, false, 1, ".jpg"))
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With EXTRA_OUTPUT set, the camera app writes the full-size image to that URI; the result
        // arrives under request code 1.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, helper.captureUri)
        activity.startActivityForResult(capture, 1)
    }
}
