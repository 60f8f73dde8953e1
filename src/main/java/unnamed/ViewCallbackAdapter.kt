/*
 * Serves one class as the listener for several unrelated screens. Each override casts the owner
 * and extra fields to the types its own caller supplies. An instance therefore only works for the
 * callback its pair was built for, and calling another override fails with ClassCastException. The
 * callbacks cover several cases: building a department list inside a popup, filtering long presses
 * on favorite messages, switching login accounts, checking a picked file before a task upload,
 * reacting to a file download, and formatting ellipsized text.
 */
package unnamed

import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import android.net.Uri
import android.os.AsyncTask
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.Locale
import org.weldabex.MediaPath
import org.weldabex.api.AppPreferences
import org.weldabex.ui.MediaInputHelper
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.adapter.FavoriteMsgAdapter
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter
import org.garrorio.wowtalkbiz.login.LatestLoginAccountsAdapter
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentAdapter
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity
import org.garrorio.wowtalkbiz.wow.timeline.SelectTimelineActivity

class ViewCallbackAdapter(@JvmField val owner: Any, @JvmField val extra: Any) :
    ViewTextHelper.EllipsizeCallback, DailySwipeCallback.SwipeOwner,
    OnItemClickListener, OnItemChildLongClickListener,
    PairAsyncTask.ResultCallback, MediaInputHelper.MediaPathCallback,
    CustomPartShadowPopupView.ViewInitializedListener,
    LinkTouchHelper.TapHandler {

    /**
     * The list is built once the popup's view exists, and department clicks go to a
     * GroupSelectCallback bound to the same activity and popup.
     */
    override fun onViewInitialized() {
        val activity = owner as SelectTimelineActivity
        val popupView = extra as CustomPartShadowPopupView
        val deptClickListener = GroupSelectCallback(activity, popupView)
        val recyclerView = popupView.findViewById<View>(R.id.timeline_dept_rv) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(activity.resources.getDimensionPixelSize(R.dimen.margin_2), false)
        )
        val adapter = DeptTreeContactAdapter(activity, activity.cachedRooms, deptClickListener, 1, false)
        val checkedIds = ArrayList<String>()
        // When no department is showing, the saved department id is written back to the activity,
        // so the checked id and the activity state match.
        if (TextUtils.isEmpty(activity.showingDepartment)) {
            activity.showingDepartment = AppPreferences.getDeptId()
        }
        checkedIds.add(activity.showingDepartment)
        adapter.allowDrag = true
        adapter.checkedGroupIds = checkedIds
        // With more than three items the list is capped at three and a half rows.
        if (adapter.data.size > 3) {
            val layoutParams: ViewGroup.LayoutParams = recyclerView.layoutParams
            // If item_height_48 resolves to 48 px, the height is 48 × 3.5 = 168 px. Lists of three
            // or fewer items keep the layout's own height.
            layoutParams.height = (activity.resources.getDimension(R.dimen.item_height_48) * 3.5f).toInt()
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            recyclerView.layoutParams = layoutParams
        }
        recyclerView.adapter = adapter
    }

    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val activity = owner as FavMsgOfSpecialTypeActivity
        val favoriteAdapter = extra as FavoriteMsgAdapter
        // Long presses on the link preview area are dropped when the message has no preview info; every
        // other child long press goes to the favorite adapter's long-click listener, if one is set.
        if (view.id == R.id.ogpLayout) {
            // The entry is read from the activity's adapter, not the adapter passed in, so the two
            // must hold the same list for the position to match.
            val message = (activity.adapter.data[position] as FavoriteMsgEntity).message
            if (!PanelUtil.matchesOGPUrl(message.content, message.ogpData)) {
                return false
            }
        }
        val listener = favoriteAdapter.u
        // With no listener set, false is returned and the long press is not consumed.
        return listener?.onItemLongClick(adapter, view, position) ?: false
    }

    /**
     * Here owner is the popup and extra is the activity, the reverse of the other callbacks. The
     * popup is dismissed before the account switch and the login check.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = extra as LoginActivity
        (owner as AnchoredPopup).dismiss()
        val item = adapter.getItem(position)
        activity.onLoginAccountChanged((item as LatestLoginAccountsAdapter.AccountItem).account)
        activity.checkLoginState()
    }

    /**
     * Checks run in this order: a missing path, then an unsupported extension, then the size
     * limit, then zero size. Only a file that passes all of them starts the upload. That path
     * returns early, so the wait dialog is not dismissed here. Every rejection falls through to
     * the dismissal at the end.
     */
    override fun onMediaPath(path: MediaPath?) {
        val activity = owner as NewTaskCreateActivity
        if (path != null && !TextUtils.isEmpty(path.path)) {
            val filePath = path.path
            val isSupported = FileUtils.isDocOrArchiveExtension(
                FileUtils.getExtension(filePath).lowercase(Locale.getDefault())
            )
            val isCopied = path.fromCopy
            if (isSupported) {
                val sizeLimit = AppPreferences.getMaxUploadFileSize()
                val fileSize = FileUtils.getFolderSize(filePath)
                // The comparison is strict, so a file exactly at the limit is still allowed; a
                // limit of 100 with a size of 100 passes.
                if (sizeLimit < fileSize) {
                    ToastUtils.show(activity, R.string.timeline_new_video_upload_limit_file)
                    // Only files marked fromCopy are deleted when rejected; other files stay where
                    // they are.
                    if (isCopied) {
                        FileUtils.deleteFile2(filePath)
                        Logger2.i("TaskCreateActivity", "#handleUploadFile, too large file, delete the copied file")
                    }
                } else {
                    if (fileSize != 0L) {
                        TaskFileUploadTask(activity, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        return
                    }
                    ToastUtils.show(activity, R.string.msg_transfer_size_zero)
                    if (isCopied) {
                        FileUtils.deleteFile2(filePath)
                        Logger2.i("TaskCreateActivity", "#handleUploadFile, empty file, delete the copied file")
                    }
                }
            } else {
                ToastUtils.show(activity, R.string.timeline_new_file_format_error)
                if (isCopied) {
                    FileUtils.deleteFile2(filePath)
                    Logger2.i("TaskCreateActivity", "#handleUploadFile, invalid file format, delete the copied file")
                }
            }
        } else {
            ToastUtils.show(activity, R.string.msg_transfer_file_not_exist)
            // In this callback, extra holds the source Uri and is only used in this log.
            Logger2.w("TaskCreateActivity", "file path is empty, uri " + (extra as Uri))
        }
        activity.loadingHelper.dismissWaitDialog()
    }

    /**
     * A failure shows a toast only when a result exists and is not cancelled, so a cancelled or
     * null result stays silent.
     */
    override fun onResult(path: String?, success: Boolean, result: CancelFlag?) {
        val messageAdapter = owner as MessageDetailAdapter
        val message = extra as ChatMessage3
        if (success) {
            messageAdapter.openFile(message.mediaPath)
        } else if (result != null && !result.cancelled) {
            messageAdapter.loadingHelper.showToast(R.string.messagecomposer_download_file_failure)
        }
    }

    /**
     * The plain text is wrapped in a new SpannableStringBuilder so the formatter can add spans
     * before applying it to the view.
     */
    override fun onTextEllipsized(view: TextView, text: String) {
        val formatter = extra as AppointmentAdapter.SpanFormatter
        formatter.apply(view, SpannableStringBuilder(text))
    }
}
