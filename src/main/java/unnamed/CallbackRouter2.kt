/*
 * Routes callbacks from many listener interfaces to one host object. Each override casts owner to
 * the host type it serves and works through that host's fields, presenters, view models and
 * adapters. Overrides that serve several hosts branch on kind, and their else branch takes every
 * other kind, so owner and kind must be paired consistently at construction or the cast throws
 * ClassCastException. Both values are fixed for the object's life, so one instance serves one host
 * through whichever callback that host registers it for. Work leaves through handler messages,
 * started activities, view model coroutines or background executors.
 */
package unnamed

import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import androidx.lifecycle.viewModelScope
import io.reactivex.functions.Consumer

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.weldabex.api.WebServerIF

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.api.services.calendar.model.Event

import java.io.File
import java.util.Locale
import java.util.concurrent.ScheduledFuture

import org.weldabex.MediaPath
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.BuddyDetail
import org.weldabex.api.ChatDatabase
import org.weldabex.api.LatestChatTarget
import org.weldabex.api.WFile
import org.weldabex.api.model.json.ApprovalNotice
import org.weldabex.ui.BottomButtonBoard
import org.weldabex.ui.MediaInputHelper
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageAdapter
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.PreviewActivity
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment
import org.garrorio.wowtalkbiz.me.FavMsgListActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.garrorio.wowtalkbiz.me.MyInfoActivity
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.garrorio.wowtalkbiz.sms.Search4MultiSelectAdapter
import org.garrorio.wowtalkbiz.sms.SmsFragment
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.garrorio.wowtalkbiz.wow.task.MediaUploadTask
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity
import org.garrorio.wowtalkbiz.wow.timeline.SelectTimelineActivity

/**
 * Shared callback implementation; [kind] selects which behaviour applies to [owner].
 */
class CallbackRouter2(val owner: Any, val kind: Int) : SwipeRefreshLayout.OnRefreshListener, MediaInputHelper.FileInputListener, Consumer<Any?>, OnItemClickListener, ActivityResultCallback<ActivityResult>, OnItemLongClickListener, ItemChildClickListener, QueryTextWatcher.Listener, Callback, ViewTextHelper.EllipsizeCallback, OnCompleteListener<Any?>, Releasable, SelectableListAdapter.SelectionListener {

    /**
     * Kind 4 targets DailyMineFragment. Every other kind is treated as DailyReceivedFragment,
     * so an unmatched kind with another owner fails the cast.
     */
    override fun accept(value: Any?) {
        // The value is cast to a nullable Int, so a null emission passes through as a null message
        // payload, while a non-Int value throws here before any message is built.
        val count = value as Int?
        when (kind) {
            4 -> {
                // obtainMessage takes a message bound to this handler. The count goes in obj and
                // code 6 in what, and sendMessage queues it for the handler's thread, so the
                // handling runs later there rather than inside accept.
                val handler = (owner as DailyMineFragment).uiHandler
                val message = handler.obtainMessage()
                message.what = 6
                message.obj = count
                handler.sendMessage(message)
            }
            else -> {
                // Same hand-off as the kind 4 branch, but the message carries what code 3 to this
                // fragment's handler.
                val handler = (owner as DailyReceivedFragment).uiHandler
                val message = handler.obtainMessage()
                message.what = 3
                message.obj = count
                handler.sendMessage(message)
            }
        }
    }

    override fun onRefresh() {
        // A pull-to-refresh either repeats the keyword search from offset 0L or reloads the
        // timeline with LoadType.PULL, and both use the currently selected tag index.
        val activity = owner as SelectTimelineActivity
        // A non-empty keyword searches instead of reloading, except in page mode 1 (normal)
        if (activity.pageMode != SelectTimelineActivity.PAGE_MODE_NORMAL && !TextUtils.isEmpty(activity.searchEditText.text.toString().trim())) {
            // The trimmed text is only used for the emptiness test, and the untrimmed text is what
            // reaches searchMoments.
            activity.presenter.searchMoments(activity.selectedTagIndex, 0L, activity.searchEditText.text.toString())
        } else {
            activity.presenter.loadTimeline(activity.selectedTagIndex, LoadType.PULL)
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // When extra_card_open_id is present, the returned intent is forwarded unchanged as this
        // activity's own RESULT_OK and the activity finishes, so the result passes on to whatever
        // started it.
        val activity = owner as ExternalContactListActivity
        // Cancelled results and null data are ignored.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                if (data.hasExtra("extra_card_open_id")) {
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                } else {
                    // Without a card id, only a non-null extra_favor_ids list is acted on, so a
                    // result lacking both extras changes nothing.
                    val favorIds = data.getStringArrayListExtra("extra_favor_ids")
                    if (favorIds != null) {
                        val current = activity.viewModel.favorIds
                        // The lists are compared as sets, and a null current list counts as empty.
                        // For example, null against [a] differs and updates, while [a, b] against
                        // [b, a] or [a, a] against [a] does not redraw.
                        if ((current ?: ArrayList<String>()).toSet() != favorIds.toSet()) {
                            Logger2.info("ExternalContactListActivity", "#registerActivityResult, favor ids changed.")
                            activity.viewModel.favorIds = favorIds
                            activity.mAdapter.setFavorites(favorIds)
                            // notifyDataSetChanged rebinds every row, because the favourite marks
                            // may change on any of them.
                            activity.mAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Kinds 6 and 11 open Google Apps items from a sectioned list, and every other kind treats
     * owner as SmsFragment and opens a chat from the tapped row.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            6 -> {
                val activity = owner as DriveActivity
                // The flag blocks repeated clicks until the current item is handled
                if (!activity.skipResumeRefresh) {
                    // The flag is set before any lookup, and each path that starts no activity
                    // clears it again, so a header tap or a missing child leaves the list
                    // clickable. On the launch paths it stays set here.
                    activity.skipResumeRefresh = true
                    val entry = adapter.P(position) as IndexPathSectionEntity
                    if (entry.isHeader()) {
                        activity.skipResumeRefresh = false
                    } else {
                        val sectionAdapter = activity.driveAdapter
                        // indexPath supplies the section in first and the child row in second, and
                        // a null child from getChildItem is handled like a header tap.
                        val sectionPosition = entry.indexPath
                        val item = sectionAdapter.getChildItem(sectionPosition.first, sectionPosition.second)
                        if (item == null) {
                            activity.skipResumeRefresh = false
                        } else {
                            // The item is stored on the activity first, and the extras below read
                            // id, title and JSON back from driveData rather than from the local
                            // item.
                            activity.driveData = item
                            if (item.fileType == GoogleAppsItem.FileType.Folder) {
                                val intent = Intent(activity, DriveActivity::class.java)
                                // A folder reopens DriveActivity with its id and title, carrying
                                // forwardFlag along, and is started with request code 3.
                                intent.putExtra("parent_is_service_list", activity.forwardFlag)
                                intent.putExtra("gaKeyFolder", activity.driveData.id)
                                intent.putExtra("gaKeyTitle", activity.driveData.title)
                                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                                val emails = activity.emails
                                // The emails extra is only added when the activity holds a
                                // non-null value, so the receiving screen can get it or not.
                                if (emails != null) {
                                    intent.putExtra("emails", emails)
                                }
                                activity.startActivityForResult(intent, 3)
                            } else {
                                // Any item that is not a folder is sent to PreviewActivity as its
                                // JSON string, with request code 10.
                                val intent = Intent(activity, PreviewActivity::class.java)
                                intent.putExtra("json_string", activity.driveData.toJson())
                                val emails = activity.emails
                                if (emails != null) {
                                    intent.putExtra("emails", emails)
                                }
                                activity.startActivityForResult(intent, 10)
                            }
                        }
                    }
                }
            }

            11 -> {
                val activity = owner as GoogleAppsSearchActivity
                // Same guarded flow as kind 6, but the item is stored in result3, and section 0 is
                // checked before fileType. A section 0 item therefore never opens DriveActivity,
                // whatever its fileType.
                if (!activity.skipResumeRefresh) {
                    activity.skipResumeRefresh = true
                    val entry = adapter.P(position) as IndexPathSectionEntity
                    if (entry.isHeader()) {
                        activity.skipResumeRefresh = false
                    } else {
                        val sectionAdapter = activity.adapter
                        val sectionPosition = entry.indexPath
                        val item = sectionAdapter.getChildItem(sectionPosition.first, sectionPosition.second)
                        if (item == null) {
                            activity.skipResumeRefresh = false
                        } else {
                            activity.result3 = item
                            // Section 0 holds calendar events
                            if (sectionPosition.first == 0) {
                                // Section 0 items must carry an Event as their source, because
                                // this cast throws otherwise, after the click flag has already
                                // been set.
                                activity.startActivityForResult(CalendarEventUtils.createPreviewIntent(activity, item.source as Event, item), 10)
                            } else if (item.fileType == GoogleAppsItem.FileType.Folder) {
                                // Unlike kind 6, neither the folder intent nor the preview intent
                                // here carries an emails extra.
                                val intent = Intent(activity, DriveActivity::class.java)
                                intent.putExtra("parent_is_service_list", activity.forwardFlag)
                                intent.putExtra("gaKeyFolder", activity.result3.id)
                                intent.putExtra("gaKeyTitle", activity.result3.title)
                                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                                activity.startActivityForResult(intent, 3)
                            } else {
                                val intent = Intent(activity, PreviewActivity::class.java)
                                intent.putExtra("json_string", activity.result3.toJson())
                                activity.startActivityForResult(intent, 10)
                            }
                        }
                    }
                }
            }

            else -> {
                // The tapped row opens ChattingActivity in one of three ways. Pinned targets go
                // through ChattingActivity.start, targets with an external buddy open with its
                // link scope, and all others resolve a Buddy first.
                val fragment = owner as SmsFragment
                val target = adapter.data[position] as LatestChatTarget
                if (target.pinned) {
                    // fragment.activity is null while the fragment is not attached, and in that
                    // case the tap does nothing in any of the three branches.
                    val activity = fragment.activity
                    if (activity != null) {
                        // Without a chat message, the message id falls back to -1L.
                        val messageId = target.chatMessage?.messageId ?: -1L
                        ChattingActivity.start(activity, target.chatId, target.displayName, 0, null, messageId)
                    }
                } else if (target.extBuddy != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        // External chats are identified by chatId plus the external buddy's
                        // linkType, sent as target_ext_scope with target_type 5 and no Buddy
                        // object.
                        val extScope = target.extBuddy.linkType
                        val targetId = target.chatId
                        val intent = Intent(activity, ChattingActivity::class.java)
                        intent.putExtra("target_ext_scope", extScope)
                        intent.putExtra("target_uid", targetId)
                        intent.putExtra("target_type", 5)
                        activity.startActivity(intent)
                    }
                } else {
                    val activity = fragment.activity
                    if (activity != null) {
                        // The buddy is resolved in order: the target's own buddy, then the local
                        // database by chatId, then an empty BuddyDetail holding only the chatId.
                        // The intent therefore always carries a non-null buddy.
                        var buddy: Buddy? = target.buddy
                        if (buddy == null) {
                            // This database lookup runs synchronously inside the click callback.
                            buddy = ChatDatabase.getInstance(activity).getBuddyDetail2(target.chatId)
                            if (buddy == null) {
                                buddy = BuddyDetail()
                                buddy.userId = target.chatId
                            }
                        }
                        val messageId = target.chatMessage?.messageId ?: -1L
                        // accountType 3 maps to target_type 4, an official account maps to 6, and
                        // anything else maps to 1. The accountType test comes first, so an
                        // official account whose accountType is 3 still gets 4.
                        val targetType = if (buddy.accountType == 3) {
                            4
                        } else if (buddy.isOfficialAccount()) {
                            6
                        } else {
                            1
                        }
                        val intent = Intent(activity, ChattingActivity::class.java)
                        intent.putExtra("target_uid", buddy.userId)
                        intent.putExtra("target", buddy)
                        intent.putExtra("specified_message_id", messageId)
                        intent.putExtra("target_type", targetType)
                        // Ordinary chats send ext scope 0 together with the full buddy under
                        // target and the resolved message id.
                        intent.putExtra("target_ext_scope", 0)
                        intent.putExtra("extra_boolean", true)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onFileInput(path: MediaPath?) {
        when (kind) {
            3 -> {
                // Kind 3 attaches a picked file to a new timeline post. The progress dialog is
                // closed before any check, so every outcome below leaves it dismissed.
                val activity = owner as CreateTimelineActivity
                activity.progressDialog.dismiss()
                if (path != null && !TextUtils.isEmpty(path.path)) {
                    val filePath = path.path
                    val file = File(filePath)
                    // A non-empty path whose file does not exist shows nothing and adds nothing.
                    // Only a null or empty path reaches the not-exist toast.
                    if (file.exists()) {
                        val length = file.length()
                        // fromCopy marks a temporary copy. Every rejection below deletes it, and
                        // an accepted copy is moved rather than copied into the cache.
                        val isCopy = path.fromCopy
                        if (length == 0L) {
                            Toast.makeText(activity, R.string.msg_transfer_size_zero, Toast.LENGTH_SHORT).show()
                            if (isCopy) {
                                FileHelper.delete(filePath)
                                Logger2.debug("CreateTimelineActivity", "#handleFileInput, empty file, delete the copied file")
                            }
                        } else {
                            val pairs = activity.fileUploadAdapter.data
                            var displayName = FileHelper.getFileName(filePath)
                            if (displayName != null) {
                                // The names already in the upload list come from each pair's
                                // second value, so makeUniqueName can avoid a clash. A null name
                                // from getFileName skips this step and is stored as null.
                                val usedNames = ArrayList<String>(pairs.size)
                                for (pair in pairs) {
                                    usedNames.add(pair.second)
                                }
                                displayName = FileHelper.makeUniqueName(displayName, usedNames)
                            }
                            // The extension is lowercased with the default locale before the type
                            // check, so REPORT.PDF and report.pdf are judged alike.
                            if (FileHelper.isSupportedFile(FileHelper.getExtension(filePath).lowercase(Locale.getDefault()))) {
                                // isMediaFileMode is set as soon as the type is accepted and
                                // before the size check, so it stays true even when the file is
                                // then rejected as too large.
                                activity.isMediaFileMode = true
                                // The test is strictly less-than, so a file exactly at the maximum
                                // upload size passes and one byte more is rejected. Emptiness was
                                // checked earlier with File.length.
                                if (AppPreferences.getMaxUploadFileSize() < FileHelper.getFileSize(filePath)) {
                                    Toast.makeText(activity, R.string.timeline_new_video_upload_limit_file, Toast.LENGTH_SHORT).show()
                                    if (isCopy) {
                                        FileHelper.delete(filePath)
                                        Logger2.debug("CreateTimelineActivity", "#handleFileInput, too large file, delete the copied file")
                                    }
                                } else {
                                    // Each accepted file gets a fresh id. That id names its file
                                    // in the timeline cache, with the original extension, and the
                                    // same id goes into the WFile built below.
                                    val fileId = FileHelper.newFileId()
                                    val targetPath = FileHelper.buildLocalPath(FileUtils.CacheType.TIMELINE, false, fileId, FileHelper.getExtension(filePath))
                                    if (isCopy) {
                                        FileHelper.move(filePath, targetPath)
                                        Logger2.debug("CreateTimelineActivity", "#handleFileInput, moved $filePath => $targetPath")
                                    } else {
                                        FileHelper.copy(filePath, targetPath)
                                        Logger2.debug("CreateTimelineActivity", "#handleFileInput, copied $filePath => $targetPath")
                                    }
                                    activity.fileUploadAdapter.addData(Pair3(targetPath, displayName))
                                    // The counter is formatted with the new list size and the
                                    // literal 3 as its two arguments.
                                    activity.fileCountText.text = activity.getString(R.string.timeline_new_file_with_count, activity.fileUploadAdapter.data.size, 3)
                                    val contentView = activity.momentScrollView
                                    if (contentView != null) {
                                        // post queues the TargetRunnable for a later turn of the
                                        // UI thread, after the current callback returns. Nothing
                                        // is posted when momentScrollView is null.
                                        contentView.post(TargetRunnable(activity, 1))
                                    }
                                    activity.fileIcon.isSelected = true
                                    val extension = FileHelper.getExtension(targetPath)
                                    // The size is read again from the cached copy and stored as a
                                    // string. The WFile is marked with remoteDir momentfile/ and
                                    // appended to timeline.photos.
                                    val size = FileHelper.getFileSize(targetPath).toString()
                                    val wFile = WFile(extension, fileId, targetPath, displayName, size)
                                    wFile.remoteDir = "momentfile/"
                                    activity.timeline.photos.add(wFile)
                                }
                            } else {
                                ToastUtils.showToast(activity, R.string.timeline_new_file_format_error)
                                if (isCopy) {
                                    FileHelper.delete(filePath)
                                    Logger2.debug("CreateTimelineActivity", "#handleFileInput, invalid file format, delete the copied file")
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, R.string.msg_transfer_file_not_exist, Toast.LENGTH_LONG).show()
                }
            }

            else -> {
                // Other kinds check a file for a task in this order: path present, type supported,
                // size within the limit, then non-empty. For example, a zero-byte file of an
                // unsupported type reports the format error, not the empty-file one.
                val activity = owner as TaskEditActivity
                val presenter = activity.viewModel
                // A null path and an empty path give the same not-exist message.
                if (path != null) {
                    if (!TextUtils.isEmpty(path.path)) {
                        val filePath = path.path
                        val supported = FileHelper.isSupportedFile(FileHelper.getExtension(filePath).lowercase(Locale.getDefault()))
                        val isCopy = path.fromCopy
                        if (supported) {
                            val maxSize = AppPreferences.getMaxUploadFileSize()
                            val fileSize = FileHelper.getFileSize(filePath)
                            if (maxSize < fileSize) {
                                presenter.showMessage(R.string.timeline_new_video_upload_limit_file)
                                if (isCopy) {
                                    FileHelper.delete(filePath)
                                    Logger2.debug("q", "#setDocs, too large file, delete the copied file")
                                }
                            } else {
                                // A supported file that is non-empty and within the limit goes to
                                // MediaUploadTask on the background executor.
                                if (fileSize != 0L) {
                                    // The task takes over; the loading dialog stays until it finishes
                                    MediaUploadTask(presenter, path).executeOnExecutor(AppExecutors.background)
                                    return
                                }
                                // Only a supported file of size 0 reaches this message.
                                presenter.showMessage(R.string.msg_transfer_size_zero)
                                if (isCopy) {
                                    FileHelper.delete(filePath)
                                    Logger2.debug("q", "#setDocs, empty file, delete the copied file")
                                }
                            }
                        } else {
                            presenter.showMessage(R.string.timeline_new_file_format_error)
                            if (isCopy) {
                                FileHelper.delete(filePath)
                                Logger2.debug("q", "#setDocs, invalid file format, delete the copied file")
                            }
                        }
                    } else {
                        presenter.showMessage(R.string.msg_transfer_file_not_exist)
                    }
                } else {
                    presenter.showMessage(R.string.msg_transfer_file_not_exist)
                }
                // Reached by every rejected or missing file, because the accepted path returned
                // before this line.
                activity.progressDialog.dismiss()
            }
        }
    }

    override fun release() {
        when (kind) {
            1 -> {
                val activity = owner as CooperationNoticeActivity
                // The last row is the paging cursor. An empty list, or a last row that is not an
                // ApprovalNotice, starts no load.
                val last = activity.mAdapter.data.lastOrNull() as ListItem?
                if (last is ApprovalNotice) {
                    val viewModel = activity.obtainViewModel()
                    val noticeId = last.noticeId
                    // The load runs as NoticeLoadBlock in the view model's scope, so it is
                    // cancelled when that view model is cleared.
                    viewModel.viewModelScope.launch(block = NoticeLoadBlock(viewModel, noticeId))
                }
            }

            else -> {
                val activity = owner as PushToTalkHistoryActivity
                // A full last page means more history may exist
                if (activity.mAdapter.data.size >= activity.pageSize) {
                    // lastIndex becomes the current row count. For example, 20 rows with pageSize
                    // 20 gives lastIndex 20 and a background fetch, while 15 rows skips the fetch
                    // and posts the other runnable to the UI thread.
                    activity.lastIndex = activity.mAdapter.data.size
                    AppExecutors.background.execute(DispatchRunnable11(activity, 21))
                } else {
                    activity.runOnUiThread(DispatchRunnable15(activity, 20))
                }
            }
        }
    }

    /**
     * A long press opens a bottom menu for a favourite message, with forward only for displayable
     * entries and delete always.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val activity = owner as FavMsgListActivity
        val entity = adapter.P(position) as FavoriteMsgEntity?
        if (entity != null) {
            val board = BottomButtonBoard(activity)
            if (entity.isDisplayable()) {
                board.addButton(0, activity.getString(R.string.message_menu_forward), 0, ClickHandler(activity, entity, board, 1))
            }
            board.addButton(0, activity.getString(R.string.menu_delete), 1, ActionClickListener8(board, activity, entity, 2))
            board.show()
        }
        // Returning true consumes the long press even when the entity is null and no menu appears.
        return true
    }

    /**
     * Replaces the view's text with the given text highlighted by the owning adapter's keyword, so
     * matches stay marked in the shortened text. Kind 18 reads the keyword from
     * Search4MultiSelectAdapter, and any other kind from SearchResultMessageAdapter.
     */
    override fun onTextEllipsized(view: TextView, text: String?) {
        when (kind) {
            18 -> {
                val adapter = owner as Search4MultiSelectAdapter
                view.text = SearchHighlighter.buildHighlightedText(adapter.keyword, text)
            }
            else -> view.text = SearchHighlighter.buildHighlightedText((owner as SearchResultMessageAdapter).keyword, text)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = owner as FavMsgOfSpecialTypeActivity
        // The clicked view is disabled for a span given as 800 before anything else, so quick
        // repeat taps on the same child are not handled twice.
        ViewTextHelper.disableViewTemporarily(800, view)
        val entity = adapter.P(position) as FavoriteMsgEntity?
        if (entity == null) {
            Logger2.warn("FavMsgOfSpecialTypeActivity", "#onItemChildClick, item is null")
        } else {
            val message = entity.message
            if (message == null) {
                Logger2.warn("FavMsgOfSpecialTypeActivity", "#onItemChildClick, item.message is null")
            } else {
                val id = view.id
                // Location rows open the location and share rows save then share the file. Child
                // views with any other id do nothing.
                if (id != R.id.locationLayout) {
                    if (id == R.id.shareLayout) {
                        // showWait is called before saveFavoriteFile, and nothing in this method
                        // hides it again.
                        activity.msgBox.showWait()
                        activity.viewModel.saveFavoriteFile(message, ExpiredMessageAction(activity), ShareResultCallback(activity, message))
                    }
                } else {
                    FavoriteMsgViewModel.openLocationMessage(activity, message.content, activity)
                }
            }
        }
    }

    /**
     * Any change to the query redraws every row so the adapter can render against the new query.
     * The query value itself is not used here.
     */
    override fun onQueryChanged(query: String?) {
        (owner as SearchResultAdapter).notifyDataSetChanged()
    }

    override fun onComplete(task: Task<Any?>) {
        // Any kind other than 24 treats owner as a ScheduledFuture and cancels it with false,
        // which lets a run already in progress finish.
        when (kind) {
            24 -> {
                // A failed task or a null token sets tokenState to null through value, which
                // LiveData requires on the main thread. The success path instead uses postValue
                // from the IO coroutine.
                val successful = task.isSuccessful
                val viewModel = owner as StartViewModel
                if (!successful) {
                    Logger2.warn("XS0", "FCM getToken failed", task.exception)
                    viewModel.tokenState.value = null
                } else {
                    val token = task.result as String?
                    if (token == null) {
                        Logger2.warn("XS0", "FCM getToken failed, token is null!")
                        viewModel.tokenState.value = null
                    } else {
                        Logger2.info("XS0", "FCM getToken, token received")
                        // The token is saved and sent on Dispatchers.IO, and tokenState only
                        // receives it when updatePushToken returns 0. Any other result leaves the
                        // token saved locally but not published.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            // apply writes the preference asynchronously, and fcm_token is stored
                            // before the server call, whatever the server answers.
                            AppPreferences.prefs.edit().putString("fcm_token", token).apply()
                            if (WebServerIF.getInstance2(viewModel.getApplication()).updatePushToken(token, AppPreferences.prefs.getString("mps_token", "")) == 0) {
                                viewModel.tokenState.postValue(token)
                            }
                        }
                    }
                }
            }

            else -> (owner as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Only dismisses the toaster on MyInfoActivity, and no outcome of the call is inspected.
     */
    override fun onComplete2() {
        (owner as MyInfoActivity).toaster.dismiss()
    }

}
