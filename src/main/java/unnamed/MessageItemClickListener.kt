/*
 * Handles clicks on a message row of MessageDetailAdapter, and the constructor's type picks the
 * behavior. Type 0 briefly disables the clicked view and forwards a toggle to the adapter
 * callback. Any other type treats the message as audio media. It checks admin permission and
 * whether the app has a chat target. It then either loads a file that already exists locally or
 * sets up a download task whose progress bar is held weakly. Last, it hides the chat session when
 * HighlightState is enabled.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.dinuscxj.progressbar.CircleProgressBar
import java.io.File
import java.lang.ref.WeakReference
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter

class MessageItemClickListener(private val adapter: MessageDetailAdapter, private val message: ChatMessage3, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                if (view != null) {
                    // Disabling the view for the 800 period keeps quick repeated taps from
                    // triggering the toggle again.
                    ViewTextHelper.disableViewTemporarily(800, view)
                }

                adapter.adapterCallback.onMessageToggled(message.isGroupChat, message.isVideoCall)
            }
            else -> {
                if (AppPreferences.isMediaIpAllowed(FileType.AUDIO)) {
                    val app = (adapter.activity.application as WeldaBexApplication)
                    // While the application has a chat target the action is refused with a toast,
                    // before any lookup or download starts.
                    if (app.hasChatTarget()) {
                        Toast.makeText(adapter.context, R.string.operate_later_when_calling, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The message is re-read from the adapter's list by equality with a new
                    // ChatItem wrapper, so the steps below work on the stored item's message.
                    val index = adapter.data.indexOf(ChatItem(message))
                    val item = adapter.data[index]
                    val itemMessage = item.message

                    // A non-empty media path that points to an existing file is loaded directly.
                    // Otherwise the file has to be fetched by its cloud file id.
                    if (!TextUtils.isEmpty(itemMessage.mediaPath) && File(itemMessage.mediaPath).exists()) {
                        adapter.loadDetailText(itemMessage)
                    } else {
                        val fileId = itemMessage.cloudFileId
                        if (!TextUtils.isEmpty(fileId)) {
                            val instance = RequestManager.getInstance(adapter.activity.application)
                            // A task already registered under this message's key is reused. A new
                            // task and progress setup happen only when none exists.
                            var transferBudy: TransferProgressController? = instance.getTask(adapter.getMessageText(itemMessage)) as TransferProgressController?
                            if (transferBudy == null) {
                                // The cache path is assigned before the task is created, so the
                                // task receives the message with its destination already set.
                                itemMessage.mediaPath = FileUtils.buildFilePath(FileUtils.CacheType.CHATMESSAGE, false, fileId, itemMessage.fileExtension)
                                transferBudy = instance.createTask(3, adapter.searchState, itemMessage, ViewCallbackAdapter(adapter, itemMessage))
                                val progressBar = adapter.getProgressBar(itemMessage)
                                progressBar?.also {
                                    it.progress = 0
                                    it.visibility = View.VISIBLE
                                    // The weak reference lets the task update the bar without
                                    // keeping the view from being garbage collected.
                                    transferBudy.progressBarRef = WeakReference(it)
                                }
                            }
                        } else {
                            adapter.loadingHelper.showToast(adapter.context.getString(R.string.file_not_found))
                        }
                    }
                    // Reached after every permitted path that is not blocked by a chat target,
                    // including the file-not-found toast.
                    adapter.viewModel.chatSession?.run {
                        if (HighlightState.enabled) {
                            hide()
                        }
                    }

                } else {
                    ToastUtils.showWarning(adapter.context, R.string.operation_forbidden_by_admin)
                }
            }
        }
    }
}
