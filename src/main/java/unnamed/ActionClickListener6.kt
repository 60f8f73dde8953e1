/*
 * Runs one of several unrelated UI actions when a view is clicked, chosen by the integer type
 * given at construction. In each branch, data and extra are cast to the objects that action needs,
 * so the caller must pair each type with matching objects or the click throws ClassCastException.
 * The branches open a remote file, close a dialog and report a result, request capture
 * permissions, start a camera or gallery picker, save a favorite video, toggle multi-select of a
 * message, pick a group, and toggle a floating push-to-talk button. Any other type disconnects a
 * service account.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.provider.Settings
import android.util.Pair
import android.view.View
import android.widget.ImageView
import java.io.File
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.WRemoteFile
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.googleapps.ServiceSettingsActivity
import org.garrorio.wowtalkbiz.me.FavMsgActivity
import org.garrorio.wowtalkbiz.me.FavoriteFileCallback
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity
import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileAdapter
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity

@SuppressLint("NotifyDataSetChanged")
class ActionClickListener6(
    val type: Int,
    val data: Any?,
    val extra: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // The adapter's context must implement ChatRemoteFileActionListener, or the cast below
            // throws.
            1 -> {
                val adapter = data as ChatRemoteFileAdapter
                val item = extra as WRemoteFile
                (adapter.context as ChatRemoteFileAdapter.ChatRemoteFileActionListener).onFileItemClick(item)
            }

            2 -> {
                val callbackFunc = extra as ChattingViewModel.Listener
                (data as AlertDialogBuilder).dismiss()
                // The dialog is dismissed first, so the listener receives 0 after the dialog has
                // closed.
                callbackFunc.onResult(0)
            }

            3 -> {
                val activity = data as CreateTimelineActivity
                (extra as BottomButtonBoard).dismiss()
                // Camera, audio and storage permissions are merged into one request, and
                // PermissionResultHandler2 is built with the activity and the value 2 to handle
                // the outcome.
                activity.permissionHelper.requestPermissions(
                    PermissionHelper.mergePermissions(
                        PermissionHelper.cameraPermissions,
                        PermissionHelper.audioPermissions,
                        PermissionHelper.storagePermissions
                    ),
                    PermissionResultHandler2(
                        activity,
                        2
                    ), true
                )
            }

            4 -> {
                val eas = data as BottomButtonBoard
                val chooser = extra as EasWebClient
                eas.dismiss()

                val act = chooser.activity
                act.setAppForeground(false)

                // Get temporary file
                val internalStorageFile = FileUtils.createUniqueFile(
                    FileUtils.CacheType.CHATMESSAGE,
                    false,
                    1,
                    ".jpg"
                )

                // Get file URI
                act.cameraImageUri = FileUtils.getFileUri(act.applicationContext, internalStorageFile)

                // Intents for choosing image from gallery
                val galleryIntent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // Both paths start with request code 1002, so one result branch on the activity
                // receives the picture whether it came from the camera or from the gallery.
                if (act.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    // Intent for taking a photo
                    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // With EXTRA_OUTPUT, the camera app writes the full-size image to this URI.
                    // The same URI was saved in cameraImageUri on the activity before launch.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, act.cameraImageUri)
                    cameraIntent.putExtra(
                        "outputFormat",
                        Bitmap.CompressFormat.JPEG.name
                    )
                    val chooser =
                        Intent.createChooser(galleryIntent,
                            act.title
                        )
                        .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))

                    // Start
                    act.startActivityForResult(cameraIntent, 1002)
                } else {
                    act.startActivityForResult(
                        galleryIntent,
                        1002
                    )
                }
            }

            5 -> {
                val board = data as BottomButtonBoard
                val activity = extra as FavMsgActivity
                board.dismiss()
                // Two checks gate the save in order: video media must be allowed, then local media
                // saving must be on. Each failure shows its own toast and does nothing else.
                if (!AppPreferences.isMediaIpAllowed(FileType.VIDEO)) {
                    ToastUtils.showToast(
                        activity,
                        R.string.operation_forbidden_by_admin
                    )
                } else if (!AppPreferences.isLocalSaveMediaOn()) {
                    ToastUtils.showToast(
                        activity,
                        R.string.operation_no_permission
                    )
                } else run {
                    val viewModel = activity.mViewModel
                    val message = activity.mFavoriteMsgEntity.message
                    activity.mMsgBox.showWaitDialog()
                    // Make sure the message has a local path before creating the target file
                    if (message.mediaPath.isNullOrEmpty()) {
                        message.getOrGenerateMediaPath()
                    }
                    // The target File is built only after mediaPath has been filled in.
                    // loadMessage then hands its result to a FavoriteFileCallback that holds the
                    // view model, this file and the message.
                    val file = File(message.mediaPath)
                    viewModel.loadMessage(message.messageId) { FavoriteFileCallback(viewModel, file, message).invoke(it) }
                }
            }

            // Shows the board, then passes the same clicked view on to the listener stored as the
            // second element of the Pair in extra.
            6 -> {
                (data as BottomButtonBoard).show()
                ((extra as Pair<*, *>).second as View.OnClickListener).onClick(view)
            }

            7 -> {
                val adapter = data as MessageDetailAdapter
                val holder = extra as MessageDetailAdapter.ViewHolder
                // This position is used both to look up the message and for the partial
                // notifyItemChanged below.
                val pos = holder.adapterPosition
                val msgBean = adapter.data[pos].message
                run selection@{
                    // Only messages that can be forwarded take part in selection. For the others,
                    // the block does nothing, and the highlight and release steps below still run.
                    if (msgBean.canForward(adapter.context)) {
                        val checkedMessageKeys =
                            adapter.expandedMessageKeys
                        val active =
                            checkedMessageKeys.contains(msgBean.uniqueKey)
                        val filteredArray = adapter.pendingItems
                        val callback = adapter.adapterCallback
                        // The selected key set and pendingItems change together: a selected
                        // message loses both its key and its list entry, and an unselected one
                        // gains both.
                        if (active) {
                            checkedMessageKeys.remove(msgBean.uniqueKey)
                            filteredArray.remove(msgBean)
                        } else {
                            // Selection is capped at 20. With 20 keys already held, a 21st click
                            // calls onSelectionModeChanged(false) and leaves only the labeled
                            // block, so no redraw happens, but the highlight and release steps
                            // still run.
                            if (checkedMessageKeys.size == 20) {
                                callback.onSelectionModeChanged(false)
                                return@selection
                            }
                            checkedMessageKeys.add(msgBean.uniqueKey)
                            filteredArray.add(msgBean)
                        }
                        // 更新View显示
                        val payload = Bundle()
                        payload.putBoolean("diff_multi_select", true)
                        // A non-null payload makes RecyclerView pass it to the payload overload of
                        // onBindViewHolder, allowing a partial update instead of a full rebind.
                        adapter.notifyItemChanged(pos, payload)
                        callback.onSelectionModeChanged(true)
                    }
                }
                val currentPosition = holder.absoluteAdapterPosition
                val pair = adapter.data[currentPosition].message
                val chatSession = adapter.viewModel.chatSession
                if (chatSession != null && HighlightState.enabled) {
                    // Highlights are cleared only when HighlightState is enabled and the clicked
                    // message's id, as a string, equals the session's targetId. Any TTS playback
                    // is stopped first, then the highlight list is replaced with a new empty
                    // ArrayList.
                    if (pair.messageId.toString() == chatSession.targetId) {
                        val chatSession1 = adapter.viewModel.chatSession
                        if (chatSession1 != null && HighlightState.enabled) {
                            if (chatSession1.tts != null) {
                                chatSession1.tts.stop()
                            }
                            chatSession1.highlights.clear()
                            chatSession1.highlights = ArrayList()
                        }
                    }
                }
                // Runs on every click of this type, whether or not the message could be selected.
                adapter.releaseResources()
            }

            9 -> {
                (data as PickDeptAndGroupActivity).finishWithGroup(extra as GroupChatRoom)
            }

            10 -> {
                val logTag = data as PushToTalkSettingActivity
                val ivPauseIcon = extra as ImageView

                // Without overlay permission, a non-cancelable dialog is set up. When it is
                // dismissed, the system overlay-permission screen for this package opens, and its
                // result returns with PushToTalkSettingActivity.defaultCode.
                if (!Settings.canDrawOverlays(logTag)) {
                    val valueAtIndex = AlertDialogBuilder(logTag)
                    valueAtIndex.setMessage(logTag.getString(R.string.ptt_floating_btn_permission_dialog_body))
                    valueAtIndex.onDismissListener = DialogInterface.OnDismissListener {
                        val intent: Intent =
                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).setData(
                                Uri.parse(
                                    "package:${logTag.packageName}"
                                )
                            )
                        logTag.startActivityForResult(
                            intent,
                            PushToTalkSettingActivity.defaultCode
                        )
                    }
                    valueAtIndex.setCancelable(false)
                } else {
                    // With permission, the icon's selected state is flipped and saved under
                    // ptt_floating_btn_flag. The activity then restarts itself with its own
                    // intent, using zero-length transitions on both sides.
                    ivPauseIcon.setSelected(!ivPauseIcon.isSelected())
                    val b: Boolean = ivPauseIcon.isSelected()
                    val bp = AppPreferences.defaultPrefs.edit()
                    bp.putBoolean("ptt_floating_btn_flag", b)
                    bp.apply()
                    logTag.finish()
                    logTag.overridePendingTransition(0, 0)
                    logTag.startActivity(logTag.intent)
                    logTag.overridePendingTransition(0, 0)
                }
            }

            else -> {
                // Any type not matched above, including 8, ends here. The service is marked
                // disabled, the account name is removed from the default preferences, the list is
                // refreshed, and notifyChange2 is called with the dummy_google_apps key.
                val callbackFunc = extra as ServiceSettingsActivity
                (data as BottomButtonBoard).dismiss()
                ServiceSettingsActivity.ServicePrefs.saveServiceEnabled(callbackFunc, false)
                val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(callbackFunc)
                val editor: SharedPreferences.Editor = pref.edit()
                editor.remove("googleapps_account_name")
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so any read of the default preferences after this line no longer
                // finds the account name.
                editor.apply()
                callbackFunc.mAdapter.notifyDataSetChanged()
                ChatDatabase.notifyChange2("dummy_google_apps", null)
            }
        }

    }
}
