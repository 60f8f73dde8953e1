/*
 * Runs a deferred UI action chosen by kind and option. Kind 1 treats the target as the chat screen
 * and acts on one option value. Those actions open related screens with the chat's target id,
 * session type and group flag, confirm a quit or disband, pick a group photo, switch
 * auto-translation or read-aloud, or show the in-chat search bar. Kind 2 treats the target as the
 * tab fragment and reapplies the tab switches from preferences. Other kinds and unlisted options
 * do nothing.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.adapter.MessageOptionAdapter
import org.garrorio.wowtalkbiz.sms.ChatNoticeSoundActivity
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity
import org.garrorio.wowtalkbiz.ui.DeptChatInfoActivity
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity
import org.garrorio.wowtalkbiz.ui.ModifyTempGroupChatNameActivity
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity
import org.weldabex.api.AppPreferences

class UiTaskRunnable(val option: Int, val kind: Int, val target: Any) : Runnable {

    /**
     * Leaves option 0, which matches no kind 1 branch, so this form only does something for kind
     * 2.
     */
    constructor(target: Any, kind: Int) : this(0, kind, target)

    override fun run() {
        when (kind) {
            1 -> {
                val activity = target as ChattingActivity
                val viewModel = activity.chatViewModel
                val targetUid = viewModel.chatTargetId
                val isGroup = viewModel.isGroupLike
                // Options are matched as exact values, not as bits, so a combined value such as
                // 0x3 does nothing.
                when (option) {
                    0x1 -> ChatHeaderUpdater(activity, 0).invoke(null)
                    // A group chat opens the department info screen and any other chat opens the
                    // group info screen; both receive the target id as group_id.
                    0x2 -> activity.startActivity(Intent(activity,
                        if (viewModel.isGroupChat()) DeptChatInfoActivity::class.java else GroupChatInfoActivity::class.java)
                        .putExtra("group_id", targetUid))
                    0x4 -> activity.startActivity(Intent(activity, MessageHistoryActivity::class.java)
                        .putExtra("target_uid", targetUid)
                        .putExtra("target_type", viewModel.sessionType)
                        .putExtra("is_group", isGroup))
                    0x8 -> activity.startActivity(Intent(activity, ChatRemoteFileListActivity::class.java)
                        .putExtra("target_uid", targetUid)
                        .putExtra("target_type", viewModel.sessionType)
                        .putExtra("target_ext_scope", viewModel.chatCategory)
                        .putExtra("is_group", isGroup))
                    0x10 -> activity.startActivity(Intent(activity, NoteListActivity::class.java)
                        .putExtra("target_uid", targetUid)
                        .putExtra("is_group", isGroup)
                        .putExtra("can_send_msg", viewModel.canSendMessage()))
                    // Both options reload the chat notice inside the view model's scope.
                    0x20, 0x40 -> viewModel.viewModelScope.launch { ChatNoticeUpdater(viewModel).load() }
                    0x80 -> activity.startActivity(Intent(activity, ModifyTempGroupChatNameActivity::class.java)
                        .putExtra("group_id", targetUid))
                    // A member's quit, confirmed: the leave goes to the server (ChattingModel's quitTempGroup) and the room closes.
                    0x100 -> AlertDialogBuilder(activity).setMessage(R.string.group_quit_confirm_content).apply {
                        positiveListener = View.OnClickListener {
                            viewModel.viewModelScope.launch {
                                @Suppress("UNCHECKED_CAST")
                                val left = withContext(Dispatchers.IO, QuitTempGroupAction(targetUid, null) as suspend CoroutineScope.() -> Any?)
                                // Only a literal true closes the chat; false, null or any other
                                // result leaves it open.
                                if (left == true) activity.finish()
                            }
                        }
                    }.show(false)
                    // The owner's disband, confirmed as in the group's info: the room's disband (ClickDispatcher2 6) sends it.
                    0x200 -> AlertDialogBuilder(activity).setMessage(R.string.group_disband_confirm_content).apply {
                        positiveListener = ClickDispatcher2(activity, 6)
                    }.show(false)
                    0x400 -> activity.openAlbum()
                    // The group's icon: the photo menu (PermissionResultHandler2 1); the picked photo becomes the group's picture.
                    0x800 -> {
                        // The picker callback is installed before the permission request.
                        // onPhotoSelected hands the thumbnail path, the full path and the upload
                        // callback to updateGroupAvatar.
                        activity.inputManager.callback = object : PhotoPickCallback {
                            override fun onPhotoSelected(type: Int, filePath: String, thumbFilePath: String, uploadResultCallback: UploadResultCallback2) {
                                viewModel.viewModelScope.launch { viewModel.updateGroupAvatar(thumbFilePath, filePath, uploadResultCallback) }
                            }

                            override fun onChooseFromAlbum(requestCode: Int) {
                                ChoosePicFolderActivity.launch(requestCode, 1, null, activity, true, false, false)
                            }
                        }
                        activity.permissionHelper.requestPermissions(PermissionHelper.storagePermissions, PermissionResultHandler2(activity, 1), true)
                    }
                    // A keyword bot's room: its keywords reset, the bot's answer joins the room.
                    0x2000 -> viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                        ResetKeywordDcmBotCoroutine(viewModel.buddy, null).invokeSuspend(Unit)
                    }
                    // Both translation switches run in the view model's scope; turning it on hands
                    // the chat's current message items along.
                    0x4000 -> viewModel.viewModelScope.launch { viewModel.autoTranslateOn(activity.messageItems) }
                    0x8000 -> viewModel.viewModelScope.launch { viewModel.autoTranslateOff() }
                    // The list's create button hands these on: the room's person or group as the fixed target (mode 2).
                    0x10000 -> activity.startActivity(Intent(activity, AppointmentListActivity::class.java).putExtra("mode", 2)
                        .putExtra("target", (if (isGroup) viewModel.groupRoom else viewModel.buddy) as android.os.Parcelable?))
                    0x40000, 0x80000 -> {
                        // 0x80000 turns read-aloud on and 0x40000 turns it off; both static flags
                        // follow that choice.
                        val readAloud = option == 0x80000
                        MessageOptionAdapter.ttsEnabled = readAloud
                        HighlightState.enabled = readAloud
                        // The old session's speech engine is shut down before the session is
                        // replaced or cleared, so switching on twice does not leave the earlier
                        // engine running.
                        viewModel.chatSession?.tts?.shutdown()
                        // Switching off leaves chatSession null, which the safe calls above accept
                        // the next time.
                        viewModel.chatSession = if (readAloud) HighlightState(activity.applicationContext) else null
                    }
                    0x200000 -> activity.startActivity(Intent(activity, ChatNoticeSoundActivity::class.java)
                        .putExtra("target_id", targetUid))
                    // Search in this chat: the title bar's search bar, whose search key opens the results (EditorActionHandler 0).
                    0x400000 -> activity.titleBarBinding.searchBar.root.visibility = android.view.View.VISIBLE
                }
            }
            // An account switch: the tabs follow the new account's switches, as a change of the server's switches does.
            2 -> {
                val fragment = target as WowTabFragment
                // Preference values are read when this runs, so the tabs follow whichever account
                // is active at that moment.
                TabRefreshRunnable(fragment.serverStatusObserver, AppPreferences.isMomentOn(), AppPreferences.isUseTaskOn()).run()
            }
        }
    }
}
