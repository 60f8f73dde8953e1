package org.garrorio.wowtalkbiz.sms

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.File
import java.util.concurrent.Callable
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.EmojiReactionList
import org.weldabex.api.Moment
import org.weldabex.api.WebServerIF
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity
import unnamed.ActionClickListener3
import unnamed.AlertDialogBuilder
import unnamed.Callback
import unnamed.CancelFlag
import unnamed.ChatFileViewModel
import unnamed.ChatItem
import unnamed.ChatMessage3
import unnamed.DataMonitor
import unnamed.DateTimeUtils
import unnamed.DialogAction
import unnamed.ForwardHelper
import unnamed.FooterItem
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.Logger2
import unnamed.MessageBox
import unnamed.ChatSessionType
import unnamed.MessageTypeDelegate
import unnamed.OpenFileAction
import unnamed.OpenFileCallback
import unnamed.PairAsyncTask
import unnamed.Pair2
import unnamed.PermissionRequester
import unnamed.ToastUtils
import unnamed.WpsHelper

// Part of the message detail adapter: its constructor and the members that open files,
// check whether an item is visible, start downloads, check moment tags and show the thanks animation and sent time.
// Used here, declared in other parts:
//   fun getMessageText(qk: ChatMessage3): String
class MessageDetailAdapter(
    private val activity: AppCompatActivity,
    glideRequests: RequestManager,
    sourceType: ChatSessionType,
    messageListener: ActionListener,
    changeAppsListener: Callback?
) : BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder>(null), ItemFactory {

    companion object {

        fun showThanksAnimation(lavAnimActions: LottieAnimationView?) {
            lavAnimActions?.setVisibility(View.VISIBLE)

            // A null view gives uiMode 0, which reads as not dark, so the light animation is
            // chosen; every later call is null-safe and then does nothing.
            val isDarkMode = ((lavAnimActions?.context?.resources?.configuration?.uiMode ?: 0) and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            if (isDarkMode && lavAnimActions != null) {
                lavAnimActions.setAnimation("dark_thanks_effect.json")
            } else {
                lavAnimActions?.setAnimation("thanks_effect.json")
            }

            // A repeat count of 0 plays the animation once, so onAnimationEnd fires and the view
            // is hidden again.
            lavAnimActions?.setRepeatCount(0)

            lavAnimActions?.playAnimation()

            lavAnimActions?.setSpeed(1.5f)

            // 动画结束后隐藏
            lavAnimActions?.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    lavAnimActions?.setVisibility(View.GONE)
                }
            })
        }

        const val TAG = "MessageDetailAdapter"

        fun setSentTimeText(viewHolder: ViewHolder, messageItem: ChatMessage3) =viewHolder.getView<TextView>(R.id.message_sent_time_tv).run {  text=DateTimeUtils.formatTimestamp(messageItem.sentDate, DateTimeUtils.TimeFormat.HOUR_MIN)}

        /**
         * Maps the doc type codes "c", "d" and "e" to wildcard image, audio and video MIME types;
         * any other code, null included, yields null, so callers must handle having no MIME type.
         */
        fun mimeTypeOf(docType: String?):  String?{
            return when (docType) {
                "c" -> "image/*"
                "d" -> "audio/*"
                "e" -> "video/*"
                else -> null
            }
        }
    }

    interface ActionListener {
        fun onMessageSelected(message: ChatMessage3)
        fun onMessageCopied(message: ChatMessage3)
        fun onMessageRetry(message: ChatMessage3, isReEdit: Boolean, tdFileId: Long)
        fun onItemAction(action: Int, message: ChatMessage3)
        fun onForward(message: ChatMessage3)
        fun onDelete(message: ChatMessage3)
        fun onCopy(message: ChatMessage3)
        fun onChatDeleted(chatId: Long)
        fun onChatOpened(chatId: Long)
        fun onSelectionModeChanged(selected: Boolean)
        fun onLoadingChanged(loading: Boolean)
        fun onListLoaded()
        fun onBottomBarVisibilityChanged(selected: Boolean, isDataEmpty: Boolean)
        fun onScrollToBottom()
        fun onAttachmentOpened(message: ChatMessage3, intent: Intent?)
        fun onEmojiClicked(emojiType: Int, messageId: Long)
        fun onLinkClicked(messageUrl: String)
    }

    /**
     * chatId and activity must be set before call(); activity is lateinit, so calling without it
     * throws. The result is whatever getSingleMoment returns, null included.
     */
    class MessageLoadTask : Callable<Any?> {
        var chatId = 0L
        lateinit  var activity: Activity
        override fun call(): Any? {
            val webServerIF = WebServerIF.getInstance(activity)
            return webServerIF.getSingleMoment(chatId, true,false)
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        var contentView: View? = null
        var extraView: View? = null
    }

    // 多选模式
    var multiSelectMode = false

    // 引用模式
    var referenceMessage: ChatMessage3? = null

    var lastMessageId = 0L

    var searchKeyword: String? = null // 本地搜索关键字

    var hasPendingRefresh = false // 是否有未刷新的数据

    var isLoaded = false

    var anchorId: String? = null

    // 创建功能消息底部浮动按钮板
    var bottomButtonBoard: BottomButtonBoard? = null

    var isEditing = false

    private val lock = Any()

    private val context: Context
    private val appContext: Context
    private val viewModel: ChattingViewModel

    private val imageLoader: RequestManager
    private val settings: AppPreferences
    private val buddyManager: ChatDatabase
    private val loadingHelper: MessageBox
    private val fileOpener: PermissionRequester
    private val changeAppsListener: Callback?
    // 每个消息的回应emoji集合
    private var emojiReactions: Map<Long, ArrayList<EmojiReactionList>> = HashMap()
    private val adapterCallback: ActionListener

    private val pendingItems: MutableList<ChatMessage3> = ArrayList()
    private var autoScroll = true

    // 录音文件播放器
    private val audioPlayerState: MediaPlayerWrapper = MediaPlayerWrapper(activity)

    // 辨别信息的来源
    // source type: 搜索的，聊天的等等
    private var searchState: ChatSessionType = sourceType

    private val dataMonitor: DataMonitor

    // 在主线程处理任务链接的结果以及列表刷新
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so code that posts here may run on any thread.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val msgType = msg.what
            when (msgType) {
                101 -> {
                    // The wait dialog is dismissed before the tag is checked, so it closes on
                    // success and on every error.
                    this@MessageDetailAdapter.loadingHelper.dismissWaitDialog()
                    val data = msg.data
                    val alertTag: ForwardHelper.AlertTag = ForwardHelper.AlertTag.getTag(data.getInt("tag"))
                    val taskId = data.getLong("task_id")
                    if (alertTag === ForwardHelper.AlertTag.NO_ERR) {
                        val intent = Intent(this@MessageDetailAdapter.activity, TaskDetailActivity::class.java)
                        intent.putExtra("task_id", taskId)
                        this@MessageDetailAdapter.activity.startActivity(intent)
                    } else {
                        // The local copy of the task is deleted only for IS_INVISIBLE; any other
                        // error tag keeps it and just shows the alert.
                        val task = this@MessageDetailAdapter.buddyManager.loadTask(taskId)
                        if (task != null && alertTag === ForwardHelper.AlertTag.IS_INVISIBLE) {
                            this@MessageDetailAdapter.buddyManager.deleteTask(task)
                        }
                        ForwardHelper.showTaskAlert(this@MessageDetailAdapter.context, alertTag)
                    }
                }
                // arg1 carries the adapter position posted by downloadListener.
                102 -> this@MessageDetailAdapter.i(msg.arg1)
                103 -> this@MessageDetailAdapter.h()

            }
        }
    }

    private val viewHolders: HashMap<Any, Any?> = HashMap()
    private val albumLastTimes = LongSparseArray<Long>()
    private val albumCoverCache = LongSparseArray<Pair2<Long, String>>()
    private val albumLoadedTimes = LongSparseArray<Long>()

    private val cache = HashMap<Any, Any?>()

    private val parsedOgpKeys = HashSet<Any?>()

    private var footerItems: List<FooterItem> = emptyList()

    private val downloadListener: PairAsyncTask.ResultCallback =object : PairAsyncTask.ResultCallback {
        override fun onResult(localUniqueKey: String, success: Boolean, cancelFlag: CancelFlag) =run {
            // A failed download or an empty key does nothing. Otherwise only the first item whose
            // getMessageText equals the key is refreshed. Date headers are skipped because they
            // carry no message.
            if (success && !TextUtils.isEmpty(localUniqueKey)){
                // 找到对应的消息并刷新该条目
                val indexM= data.indexOfFirst{ !it.isDateHeader && localUniqueKey == getMessageText(it.message) }
                if (-1 != indexM){
                    // The refresh is posted to uiHandler instead of being done here, so the list
                    // is only touched on the main thread.
                    val message = uiHandler.obtainMessage()
                    message.what = 102
                    message.arg1 = indexM
                    message.sendToTarget()
                }
            }
        }

    }
    private val pendingMessages: MutableList<Any> = mutableListOf<Any>()

    private val lock2 = Any()
    private val fileLock = Any()
    private val downloadingFileIds  = mutableListOf<Any>()

    val buttonClickListener: ActionClickListener3= ActionClickListener3(this, 15)

    private val expandedMessageKeys  = LinkedHashSet<Any>()
    private var expandedRefKeys = mutableListOf<Any>()

    /**
     * context and appContext both hold the application context; dialogs, ViewModel lookups and
     * starting activities use activity instead.
     */
    init {
        appContext = activity.applicationContext
        context = appContext
        viewModel = ViewModelProvider(activity).get<ChattingViewModel>(ChattingViewModel::class.java)
        imageLoader = glideRequests
        settings = AppPreferences.getInstance(activity)
        buddyManager = ChatDatabase.getInstance(activity)
        // 初始化helper，方便操作loading
        loadingHelper = MessageBox(activity)
        // 初始化文件打开类
        fileOpener = PermissionRequester(activity)

        adapterCallback = messageListener
        this.changeAppsListener = changeAppsListener

        dataMonitor = DataMonitor(false)

        c0(MessageTypeDelegate(context, searchState))

        // 设置 item type 以及对应的 type id
        addItemType(0, R.layout.msg_list_system_prompt)
        addItemType(1, R.layout.msg_list_sent_date)
        addItemType(11, R.layout.msg_list_in_txt)
        addItemType(12, R.layout.msg_list_in_txt)
        addItemType(26, R.layout.msg_list_in_ogp)
        addItemType(29, R.layout.msg_list_in_ref)
        addItemType(30, R.layout.msg_list_in_ref_ogp)
        addItemType(13, R.layout.msg_list_in_location)
        addItemType(14, R.layout.msg_list_in_stamp)
        addItemType(15, R.layout.msg_list_in_photo)
        addItemType(16, R.layout.msg_list_in_voice)
        addItemType(17, R.layout.msg_list_in_call)
        addItemType(18, R.layout.msg_list_in_google_calendar)
        addItemType(19, R.layout.msg_list_in_google_drive)
        addItemType(20, R.layout.msg_list_in_transfer_file)
        addItemType(31, R.layout.msg_list_in_online_file_update)
        addItemType(32, R.layout.msg_list_in_wps_cloud_drive)
        addItemType(21, R.layout.msg_list_in_note)
        addItemType(22, R.layout.msg_list_in_album)
        addItemType(23, R.layout.msg_list_in_moment_link)
        addItemType(24, R.layout.msg_list_in_task_link)
        addItemType(27, R.layout.msg_list_in_report_link)
        addItemType(99, R.layout.msg_list_recall)
        addItemType(25, R.layout.msg_list_in_secure_btn)
        addItemType(28, R.layout.msg_list_in_buttons)
        addItemType(33, R.layout.msg_list_in_card)
        addItemType(34, R.layout.msg_list_in_eas_share)

        addItemType(111, R.layout.msg_list_out_txt)
        addItemType(112, R.layout.msg_list_out_txt)
        addItemType(126, R.layout.msg_list_out_ogp)
        addItemType(129, R.layout.msg_list_out_ref)
        addItemType(130, R.layout.msg_list_out_ref_ogp)
        addItemType(113, R.layout.msg_list_out_location)
        addItemType(114, R.layout.msg_list_out_stamp)
        addItemType(115, R.layout.msg_list_out_photo)
        addItemType(116, R.layout.msg_list_out_voice)
        addItemType(117, R.layout.msg_list_out_call)
        addItemType(118, R.layout.msg_list_out_google_calendar)
        addItemType(119, R.layout.msg_list_out_google_drive)
        addItemType(120, R.layout.msg_list_out_transfer_file)
        addItemType(131, R.layout.msg_list_out_online_file_update)
        addItemType(132, R.layout.msg_list_out_wps_cloud_drive)
        addItemType(121, R.layout.msg_list_out_note)
        addItemType(122, R.layout.msg_list_out_album)
        addItemType(123, R.layout.msg_list_out_moment_link)
        addItemType(124, R.layout.msg_list_out_task_link)
        addItemType(127, R.layout.msg_list_out_report_link)
        addItemType(133, R.layout.msg_list_out_card)
        addItemType(134, R.layout.msg_list_out_eas_share)

    }

    /**
     * 打开本地文件; 未开启本地保存时需先确认已安装WPS
     * @param path 文件路径
     */
    fun openFile(path: String?) {
        // With local saving off, files open only when WPS is installed; otherwise a dialog offers
        // the download URL from checkInstalled. With local saving on, WPS is not checked.
        val notLocalSave = !AppPreferences.isLocalSaveMediaOn()
        if (notLocalSave) {
            val result = WpsHelper.checkInstalled(context)
            // checkInstalled must return a non-null Boolean first value, or this cast throws.
            val installed = result.first as Boolean
            val downloadUrl = result.second as String?
            if (!installed) {
                val dialog = AlertDialogBuilder(activity)
                dialog.setMessage(R.string.wps_download)
                dialog.setPositiveButton(R.string.progress_btn_init)
                dialog.positiveAction = DialogAction(12, downloadUrl, this)
                dialog.show(false)
            } else {
                (activity as BaseActivity).setLockOnResume(false)
                if (TextUtils.isEmpty(path)) {
                    LogHelper.logWithValue("#openFile, path is ", path, TAG)
                } else {
                    val file = File(path.orEmpty())
                    // Only an existing regular file is opened. The open action runs through the
                    // file permission request rather than directly.
                    if (file.exists() && !file.isDirectory) {
                        fileOpener.requestPermissions(PermissionRequester.FILE_PERMISSIONS, OpenFileAction(2, this, path), true)
                    } else {
                        LogHelper.logWithValue("#openFile, file is invalid: ", path, TAG)
                    }
                }
            }
        } else if (TextUtils.isEmpty(path)) {
            LogHelper.logWithValue("#openFile, path is ", path, TAG)
        } else {
            val file = File(path.orEmpty())
            if (file.exists() && !file.isDirectory) {
                fileOpener.requestPermissions(PermissionRequester.FILE_PERMISSIONS, OpenFileCallback(this, path), true)
            } else {
                LogHelper.logWithValue("#openFile, file is invalid: ", path, TAG)
            }
        }
    }

    /**
     * 判断消息所在的条目当前是否在列表中可见
     * @param chatMessage 聊天消息
     */
    private fun  isItemVisible(chatMessage: ChatMessage3): Boolean {
        activity.application as WeldaBexApplication
        val currentActivity = WeldaBexApplication.currentActivity
        var visible = false
        // Visible needs this activity still running and the foreground activity matching the
        // source: MessageHistoryActivity for history, ChattingActivity for every other source.
        if (!activity.isFinishing && (searchState.isNormalChat() && currentActivity is ChattingActivity
                    || searchState.isLocalSearch() && currentActivity is ChattingActivity
                    || searchState.isRemoteSearch() && currentActivity is ChattingActivity
                    || searchState.isOther() && currentActivity is ChattingActivity
                    || searchState.isHistory() && currentActivity is MessageHistoryActivity)
        ) {
            // Normal chat and local search match by primaryId. History, remote search and other
            // sources match by uniqueKey.
            val index = if (!searchState.isHistory() && !searchState.isRemoteSearch() && !searchState.isOther()) {
                data.indexOfFirst { !it.isDateHeader && chatMessage.primaryId == it.message.primaryId }
            } else {
                data.indexOfFirst { !it.isDateHeader && chatMessage.uniqueKey == it.message.uniqueKey }
            }
            val layoutManager = this.R().layoutManager
            if (layoutManager is LinearLayoutManager) {
                val first = layoutManager.Z0()
                val last = layoutManager.a1()
                // Visible means the index lies between first and last, inclusive.
                if (index in first..last) {
                    visible = true
                }
                Logger2.log(TAG, "#isItemVisible, index $index, first visible position $first, last visible position $last")
            }
        }
        return visible
    }

    /**
     * 文件已下载时打开文件，否则开始下载并监听下载状态
     * @param chatMessage 聊天消息
     */
    fun openOrDownloadFile(chatMessage: ChatMessage3) {
        // The message must already be in the list: indexOf relies on ChatItem equality, and an
        // index of -1 makes the next line throw. The list's own copy is used afterwards, so its
        // current path and state apply.
        val index = data.indexOf(ChatItem(chatMessage))
        val realMessage = data[index].message
        // wcf消息直接交给监听者处理
        if ("wcf" == realMessage.messageType) {
            // wcf messages go to onForward only when they have a unique key, and return either way
            // without opening or downloading.
            if (realMessage.hasUniqueKey()) {
                adapterCallback.onForward(realMessage)
            }
            return
        }

        val context = context
        if (realMessage.isFileExpired(context)) {
            ToastUtils.showToast(context, R.string.msg_transfer_file_outofdate_toast)
            return
        }

        // 本地文件保存功能关闭，不支持zip文件查看
        if (!AppPreferences.isLocalSaveMediaOn() && (9 == realMessage.getMediaType())) {
            ToastUtils.showToast(appContext, R.string.msg_transfer_file_zip_not_open)
            return
        }
        val mediaFile: File? = if (!TextUtils.isEmpty(realMessage.pathOfMultimedia)) {
            File(realMessage.pathOfMultimedia)
        } else {
            null
        }

        // The ViewModel is keyed by uniqueKey, so repeated calls for the same message within this
        // activity share one download state.
        val fileViewModel = ViewModelProvider(activity).get<ChatFileViewModel>(realMessage.uniqueKey.toString(), ChatFileViewModel::class.java)
        val isDownloading = fileViewModel.downloadingFlag

        if (mediaFile != null && !mediaFile.isDirectory && mediaFile.exists()) {
            // A flag that was never set (null) counts as not downloading. While a download runs,
            // an existing file is not opened.
            val downloading = isDownloading.value as Boolean?
            if (downloading == null || !downloading) {
                openFile(realMessage.pathOfMultimedia)
            }
        } else {
            // The observers follow the activity lifecycle; the pendingOpen observer opens the file
            // once the download completes.
            isDownloading.observe(activity, Observer(ProgressVisibilityUpdater(realMessage, this)))

            fileViewModel.progress.observe(activity, Observer(ProgressValueUpdater(realMessage, this)))

            fileViewModel.pendingOpen.observe(activity, Observer(ContentLoadedAction(realMessage, this)))

            fileViewModel.downloadFailed.observe(activity) {
                loadingHelper.showToast(R.string.messagecomposer_download_file_failure)
            }

            fileViewModel.downloadFile(realMessage, realMessage.sentDate, searchState, true, true)
        }
    }

    /**
     * 判断动态的标签是否可用: 先查对应的设置，再查允许的标签列表
     * @param moment 动态
     */
    fun isMomentTagAllowed(moment: Moment): Boolean {
        // Tags 3 and 4 share one setting. Any other tag has no setting and can pass only through
        // the allowed-tag list below.
        val allowed = when (moment.scope) {
            0 -> AppPreferences.isMomentTagZeroAllowed()
            1 -> AppPreferences.isMomentTagOneAllowed()
            2 -> AppPreferences.isMomentTagTwoAllowed()
            3, 4 -> AppPreferences.isMomentTagThreeAllowed()
            else -> false
        }
        if (allowed) {
            return true
        }
        // Fallback when the tag's setting is off: the stored JSON array lists objects with an int
        // "tag". An entry without "tag" reads as -1. A list that cannot be parsed yields false.
        val tags = JsonUtils.parseArray(AppPreferences.getAllowedMomentTags())
        if (tags != null) {
            for (i in 0 until tags.size()) {
                if (JsonUtils.getInt(-1, JsonUtils.getObjectAt(i, tags), "tag") == moment.scope) {
                    return true
                }
            }
            return allowed
        }
        return allowed
    }
}
