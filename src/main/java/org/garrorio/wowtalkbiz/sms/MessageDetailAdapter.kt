/*
 * Binds the chat message list as a multi-type RecyclerView adapter: resolveItemType maps each
 * ChatItem to a row type, init registers one layout per type, and convert runs a fixed chain of
 * bind helpers for that type, while the payload overload of convert reruns only the helpers named
 * by diff keys in a Bundle. Rows enter through submitMessages, which diffs a list with date
 * separators built by buildDisplayList, or through appendData and prependData, which insert
 * directly. Each bound holder is indexed in viewHolders under getMessageText, so download, audio
 * and preview work can find its row later and refresh it, often through uiHandler on the main
 * thread. Album cover state is shared between binds and background loaders in three
 * LongSparseArrays, most access to which is guarded by lock.
 */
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
import unnamed.DateTimeUtils
import unnamed.DialogAction
import unnamed.ForwardHelper
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.Logger2
import unnamed.MessageBox
import unnamed.ChatSessionType
import unnamed.MessageDiffCallback
import unnamed.OpenFileAction
import unnamed.PairAsyncTask
import unnamed.Pair2
import unnamed.PermissionHelper
import unnamed.ToastUtils
import unnamed.DeviceUtils
import android.os.Bundle
import org.weldabex.api.WFile
import unnamed.FileUtils
import java.util.ArrayList
import java.util.HashMap
import android.text.format.DateUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import java.util.Calendar
import java.util.Date
import unnamed.ActivityClickRouter
import unnamed.AppContext
import unnamed.ViewClickRouter
import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import com.dinuscxj.progressbar.CircleProgressBar
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import unnamed.ActionClickListener6
import unnamed.ClickActionListener3
import unnamed.DataCallback
import unnamed.Interceptable
import unnamed.ListChangeCallback
import unnamed.MessageActionListener
import unnamed.MessageLongClickListener
import unnamed.SearchState
import unnamed.SenderClickListener
import unnamed.TransferProgressController
import android.database.Cursor
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.regex.Pattern
import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.model.OGPData
import unnamed.ActionClickListener7
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AlbumCoverLoader
import org.weldabex.api.ServerOnOffSet
import unnamed.MessageButton
import unnamed.PanelUtil
import unnamed.MessageItemClickListener
import unnamed.ResendMessageClickListener
import unnamed.SearchHighlighter
import unnamed.ThreadPools
import unnamed.TranslationResult
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.GridLayout
import android.widget.ImageButton
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.Collections
import org.weldabex.api.EmojiReaction
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.CalendarEventUtils
import unnamed.ChannelRegistry
import unnamed.ClickHandler
import unnamed.EmojiReactionComparator
import unnamed.MessageClickListener
import unnamed.MessageLocationClickListener
import unnamed.MessageLongClickListener2
import unnamed.NoteClickListener
import unnamed.TaskDetailAction
import unnamed.ThankYouReactions
import unnamed.ThanksEffectTask
import unnamed.UploadClickListener
import io.reactivex.internal.functions.Functions
import io.reactivex.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.widget.ProgressBar
import java.util.HashSet
import java.util.LinkedHashSet
import org.garrorio.wowtalkbiz.utils.MyUrlSpan
import unnamed.ColorUtil
import unnamed.MultiActionClickListener
import unnamed.ReportInvalidPayloadsTask
import io.reactivex.schedulers.Schedulers
import unnamed.MessageDetailClickListener
import unnamed.LongClickForwarder
import unnamed.ViewTargetListener
import unnamed.RefMessageCallback
import unnamed.loadRefMessage
import unnamed.CreateObservable
import unnamed.ContentTouchListener
import unnamed.DispatchAdapter
import android.os.Build
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.widget.AppCompatTextView
import unnamed.BitmapImageTarget
import unnamed.Stamp
import unnamed.BuddyProfileLauncher
import unnamed.NumberUtils
import com.bumptech.glide.load.resource.bitmap.FitCenter
import unnamed.ReportClickListener
import unnamed.StampRequest
import unnamed.TaskClickListener
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import java.util.Locale
import org.garrorio.wowtalkbiz.wow.timeline.helper.SpanHelper
import com.google.gson.JsonObject
import unnamed.MediaKind
import unnamed.DrawableIds
import unnamed.FileType
import unnamed.ActionClickListener
import unnamed.AdapterCallback
import unnamed.BoardClickListener
import unnamed.MessageDetailClickListener2
import unnamed.GlideImageLoader
import unnamed.MomentFetchTask
import unnamed.ImageLoadRequest
import unnamed.LongClickListener
import org.weldabex.api.ExtBuddy
import unnamed.ClickActionListener
import unnamed.ClickActionListener2
import unnamed.ClickActionListener5
import unnamed.CopyFeedbackClickListener
import unnamed.DispatchRunnable11
import unnamed.MessageMenuClickListener
import unnamed.MessageActionClickListener
import unnamed.MessageActionHandler
import unnamed.NoteMenuClickListener

/**
 * Binds chat rows by view type. Types 11 to 34 use the bindOwn* binders, and types 111 to 134 pair
 * with them at an offset of 100, using bindSentStatus, bindRecallDate and refreshThanksEffect
 * instead. Type 1 is a date header, 0 is a system notice and 99 is a recall hint.
 *
 * Binds chat message rows of several item types and keeps per-album cover state shared between
 * binds.
 *
 * Adapter for the message detail list. File, WPS file and moment bubbles are bound here, and
 * search and jump-to highlights are applied to them. Views are recycled, so every bind path must
 * set or clear each view it touches, or the last item's state stays visible.
 */
class MessageDetailAdapter(
    @JvmField val activity: AppCompatActivity,
    glideRequests: RequestManager,
    sourceType: ChatSessionType,
    messageListener: ActionListener,
    changeAppsListener: unnamed.Callback?
) : BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder>(null), ItemFactory {

    companion object {

        /**
         * Makes the view visible, picks the dark or light Lottie asset from the night bit of the
         * current uiMode, plays it once at 1.5x speed and hides it again when it ends. The
         * listener removes itself in onAnimationEnd, so calling this again on the same view does
         * not pile up listeners. A null view turns every step into a no-op.
         */
        fun showThanksAnimation(lavAnimActions: LottieAnimationView?) {
            lavAnimActions?.setVisibility(View.VISIBLE)

            // Night mode is read from the view's own resources configuration. A null view, context
            // or configuration yields uiMode 0, which counts as light mode.
            val isDarkMode = ((lavAnimActions?.context?.resources?.configuration?.uiMode ?: 0) and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            if (isDarkMode && lavAnimActions != null) {
                lavAnimActions.setAnimation("dark_thanks_effect.json")
            } else {
                lavAnimActions?.setAnimation("thanks_effect.json")
            }

            lavAnimActions?.setRepeatCount(0)

            lavAnimActions?.playAnimation()

            lavAnimActions?.setSpeed(1.5f)

            // 动画结束后隐藏
            lavAnimActions?.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    lavAnimActions?.setVisibility(View.GONE)
                    lavAnimActions?.removeAnimatorListener(this)
                }
            })
        }

        const val TAG = "MessageDetailAdapter"

        /**
         * The permission set handed to fileOpener.requestPermissions before openFile passes a
         * local file to OpenFileAction.
         */
        private val FILE_PERMISSIONS = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)

        /**
         * Writes sentDate in the HOUR_MIN format into message_sent_time_tv. It sets only the text,
         * so the caller controls visibility; bindOwnMessageDate makes the view visible before
         * calling it.
         */
        fun setSentTimeText(viewHolder: ViewHolder, messageItem: ChatMessage3) =viewHolder.getView<TextView>(R.id.message_sent_time_tv).run {  text=DateTimeUtils.formatTimestamp(messageItem.sentDate, DateTimeUtils.TimeFormat.HOUR_MIN)}

        /**
         * Uses the same one-letter message types as resolveItemType: c maps to images, d to audio
         * and e to video, each as a wildcard MIME type. Any other value, including null, yields
         * null.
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

    /**
     * Host callbacks, stored as adapterCallback. Among this adapter's own methods, only onForward
     * (wcf files in openOrDownloadFile), onScrollToBottom (reaction payloads),
     * onSelectionModeChanged (exitMultiSelectMode) and onNotified (notifyListener) call into it.
     */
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
        fun onNotified() {}
        fun onExternalActivityOpened() {}
        /**
         * The default implementation ignores uniqueKey and forwards to onLoadingChanged(true); an
         * implementer who needs the key must override it.
         */
        fun markRead(uniqueKey: Long) = onLoadingChanged(true)
        fun onMessageToggled(isGroup: Boolean, isVideo: Boolean) {}
        fun onMessageClick(message: ChatMessage3) {}
        fun onMessageActionClick(message: ChatMessage3) {}
    }

    /**
     * Callable that fetches a single moment for chatId through WebServerIF.getSingleMoment,
     * passing the two flags as given. Both chatId and activity must be set before call(); activity
     * is lateinit and reading it unset throws.
     */
    class MessageLoadTask : Callable<Any?> {
        var chatId = 0L
        lateinit  var activity: Activity
        override fun call(): Any? {
            val webServerIF = WebServerIF.getInstance(activity)
            return webServerIF.getSingleMoment(chatId, true,false)
        }
    }

    /**
     * Holder type for every row, since createBaseViewHolder returns it. contentView caches the
     * unread divider inflated from its ViewStub (bindUnreadLine) and footerView the sender-name
     * stub (bindSenderAvatar), so each stub is inflated at most once per holder and only toggled
     * afterwards.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        var contentView: View? = null
        var extraView: View? = null
        var footerView: View? = null
    }

    /** The rows are bound as ViewHolder, the holder class this adapter's rows are made of. */
    override fun createBaseViewHolder(view: View): BaseViewHolder = ViewHolder(view)

    // 多选模式
    var multiSelectMode = false

    // 引用模式
    var referenceMessage: ChatMessage3? = null

    /**
     * Id of the search hit to highlight. It is compared with primaryId in local search and with
     * uniqueKey in remote search, and -1 turns the check off in bindOgpText, bindTranslation,
     * bindFileMessage and bindWpsFileMessage.
     */
    var lastMessageId = 0L

    var searchKeyword: String? = null // 本地搜索关键字

    /**
     * While true, bindReadReceipt and bindSentStatus hide the read-status views.
     */
    var hasPendingRefresh = false // 是否有未刷新的数据

    @JvmField var isLoaded = false

    var chatType = 0

    /**
     * localUniqueKey of the row that shows the unread divider in bindUnreadLine.
     * refreshThanksEffect also loads the message with this key to compare its sentDate with a
     * reaction notification.
     */
    @JvmField var anchorId: String? = null

    // 创建功能消息底部浮动按钮板
    var bottomButtonBoard: BottomButtonBoard? = null

    @JvmField var isEditing = false

    /**
     * Guards albumLoadedTimes and albumCoverCache against concurrent album binds, updates and
     * invalidations, and guards pendingMessages in bindMomentMessage. albumLastTimes is written
     * under it only in invalidateAlbumCover and markDone.
     */
    @JvmField val lock = Any()

    /**
     * Both context and appContext are the application context (set in init), so neither is an
     * Activity; code that needs an Activity uses activity directly.
     */
    @JvmField val context: Context
    @JvmField val appContext: Context
    /**
     * Activity-scoped ChattingViewModel, obtained in init through ViewModelProvider(activity), so
     * the host activity and this adapter share the same instance.
     */
    @JvmField val viewModel: ChattingViewModel

    val imageLoader: RequestManager
    @JvmField val settings: AppPreferences
    /**
     * ChatDatabase singleton used for buddies, tasks, emoji reactions, messages and the
     * bot_buttons table.
     */
    @JvmField val buddyManager: ChatDatabase
    /**
     * MessageBox used to dismiss the wait dialog for task lookups and to show download-failure
     * toasts.
     */
    @JvmField val loadingHelper: MessageBox
    /**
     * PermissionHelper through which openFile requests FILE_PERMISSIONS before opening a file.
     */
    val fileOpener: PermissionHelper
    val changeAppsListener: unnamed.Callback?
    @JvmField val adapterCallback: ActionListener
    @JvmField var locationListener: Any? = null

    /**
     * Read by buildDisplayList, which spreads group read counts across older rows only while it is
     * true. submitMessages sets it back to true after each submit.
     */
    var autoScroll = true

    // 录音文件播放器
    @JvmField val audioPlayerState: MediaPlayerWrapper = MediaPlayerWrapper(activity)

    // 辨别信息的来源
    // source type: 搜索的，聊天的等等
    @JvmField var searchState: ChatSessionType = sourceType

    /**
     * EmojiReactionComparator, built with false, that bindEmojiReactions uses to sort each
     * message's reaction list in place before drawing it.
     */
    val dataMonitor: EmojiReactionComparator

    // 在主线程处理任务链接的结果以及列表刷新
    @JvmField val uiHandler = object : Handler(Looper.getMainLooper()) {
        // Three message codes are handled: 101 carries a task lookup result in its Bundle under
        // "tag" and "task_id", 102 refreshes the row at arg1, and 103 rebinds every row. Any other
        // code is ignored.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val msgType = msg.what
            when (msgType) {
                // The wait dialog is dismissed first in every case. On NO_ERR the task opens in
                // TaskDetailActivity; on any other tag the alert is shown, and for IS_INVISIBLE
                // the locally stored task is deleted before that.
                101 -> {
                    this@MessageDetailAdapter.loadingHelper.dismissWaitDialog()
                    val data = msg.data
                    val alertTag: ForwardHelper.AlertTag = ForwardHelper.AlertTag.getTag(data.getInt("tag"))
                    val taskId = data.getLong("task_id")
                    if (alertTag === ForwardHelper.AlertTag.NO_ERR) {
                        val intent = Intent(this@MessageDetailAdapter.activity, TaskDetailActivity::class.java)
                        intent.putExtra("task_id", taskId)
                        this@MessageDetailAdapter.activity.startActivity(intent)
                    } else {
                        val task = this@MessageDetailAdapter.buddyManager.loadTask(taskId)
                        if (task != null && alertTag === ForwardHelper.AlertTag.IS_INVISIBLE) {
                            this@MessageDetailAdapter.buddyManager.deleteTask(task)
                        }
                        ForwardHelper.showTaskAlert(this@MessageDetailAdapter.context, alertTag)
                    }
                }
                // 102 is posted by downloadListener and 103 by invalidateAlbumCover, so both
                // refreshes run on the main looper whichever thread sent them.
                102 -> this@MessageDetailAdapter.notifyItemChanged(msg.arg1)
                103 -> this@MessageDetailAdapter.notifyDataSetChanged()

            }
        }
    }

    /**
     * Newest sentDate seen per album id, filled by recordAlbumTime while buildDisplayList runs.
     * bindAlbumMessage treats a cached cover stamped with an older time as stale, and
     * invalidateAlbumCover sets the value to Long.MAX_VALUE.
     */
    val albumLastTimes = LongSparseArray<Long>()
    /**
     * Per album id, the albumLastTimes value for which a cover load was already started.
     * bindAlbumMessage starts no new AlbumCoverLoader while this value is at least the current
     * one. Read and written under lock.
     */
    @JvmField val albumLoadedTimes = LongSparseArray<Long>()

    /**
     * Entries keyed by localUniqueKey that buildDisplayList reads as OGPData and copies onto
     * outgoing messages whose ogpData is still null. clearCaches empties it.
     */
    @JvmField val cache = HashMap<Any, Any?>()


    /**
     * Translation results matched to messages by messageId against the message's uniqueKey, and to
     * bot buttons by itemId. bindTranslation, bindOgpMessage, bindButtons and showMessageMenu read
     * it.
     */
    var footerItems: List<TranslationResult> = emptyList()

    /**
     * Result callback handed to preview tasks by startPreviewTask. On success with a non-empty
     * key, it finds the first message row whose getMessageText key equals localUniqueKey and posts
     * code 102 with that index, so notifyItemChanged runs on the main thread. Failures, empty keys
     * and keys not found in data do nothing; cancelFlag is not read.
     */
    val downloadListener: PairAsyncTask.ResultCallback =object : PairAsyncTask.ResultCallback {
        override fun onResult(localUniqueKey: String, success: Boolean, cancelFlag: CancelFlag) =run {
            if (success && !TextUtils.isEmpty(localUniqueKey)){
                // 找到对应的消息并刷新该条目
                val indexM= data.indexOfFirst{ !it.isSeparator && localUniqueKey == getMessageText(it.message) }
                if (-1 != indexM){
                    val message = uiHandler.obtainMessage()
                    message.what = 102
                    message.arg1 = indexM
                    message.sendToTarget()
                }
            }
        }

    }

    val lock2 = Any()
    /**
     * Guards the check and add on downloadingFileIds in downloadFile, so a fileId gets at most one
     * DownloadFileTask while it is listed.
     */
    val fileLock = Any()

    /**
     * A single listener shared by every bot button; bindButtons also stores each button's
     * MessageButton in that view's tag.
     */
    val buttonClickListener: ActionClickListener3= ActionClickListener3(this, 15)


    /**
     * Runs after the property initializers above, so audioPlayerState, uiHandler, downloadListener
     * and buttonClickListener already exist. MessageDiffCallback receives the session type as it
     * is at construction; assigning searchState later does not change the value the callback
     * holds. Each addItemType pairs a number returned by resolveItemType with the layout that is
     * inflated for it.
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
        fileOpener = PermissionHelper(activity)

        adapterCallback = messageListener
        this.changeAppsListener = changeAppsListener

        dataMonitor = EmojiReactionComparator(false)

        setDiffCallback(MessageDiffCallback(context, searchState))

        // 设置 item type 以及对应的 type id
        addItemType(0, R.layout.msg_list_system_prompt)
        addItemType(1, R.layout.msg_list_sent_date)
        // Types 11 (unsupported message) and 12 (plain text) share one layout, as do 111 and 112;
        // they differ only in which binders convert runs.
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
        // Types 25 and 28 have no counterpart at an offset of 100, because resolveItemType returns
        // them before the offset is added.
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
        // the download URL from getWpsDownloadInfo. With local saving on, WPS is not checked.
        val notLocalSave = !AppPreferences.isLocalSaveMediaOn()
        if (notLocalSave) {
            val result = DeviceUtils.getWpsDownloadInfo(context)
            // getWpsDownloadInfo must return a non-null Boolean first value, or this cast throws.
            val installed = result.first as Boolean
            val downloadUrl = result.second
            if (!installed) {
                val dialog = AlertDialogBuilder(activity)
                dialog.setMessage(R.string.wps_download)
                dialog.setPositiveButton(R.string.progress_btn_init)
                dialog.positiveAction = DialogAction(12, downloadUrl, this)
                dialog.show(false)
            } else {
                (activity as BaseActivity).setAppForeground(false)
                if (TextUtils.isEmpty(path)) {
                    LogHelper.logWithValue("#openFile, path is ", path, TAG)
                } else {
                    // orEmpty only satisfies the type; the isEmpty check above has already ruled
                    // out null.
                    val file = File(path.orEmpty())
                    if (file.exists() && !file.isDirectory) {
                        // A regular file that exists is opened through OpenFileAction once
                        // permission is granted; a missing path or a directory is only logged.
                        fileOpener.requestPermissions(FILE_PERMISSIONS, OpenFileAction(2, this, path), true)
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
                fileOpener.requestPermissions(FILE_PERMISSIONS, OpenFileAction(2, this, path), true)
            } else {
                LogHelper.logWithValue("#openFile, file is invalid: ", path, TAG)
            }
        }
    }

    /**
     * 判断消息所在的条目当前是否在列表中可见
     * @param chatMessage 聊天消息
     */
    fun  isItemVisible(chatMessage: ChatMessage3): Boolean {
        activity.application as WeldaBexApplication
        val currentActivity = WeldaBexApplication.currentActivity
        var visible = false
        // Every session type except history requires ChattingActivity to be the current activity,
        // while history requires MessageHistoryActivity. A finishing activity, or any mismatch,
        // returns false without reading positions.
        if (!activity.isFinishing && (searchState.isNormalChat() && currentActivity is ChattingActivity
                    || searchState.isLocalSearch() && currentActivity is ChattingActivity
                    || searchState.isRemoteSearch() && currentActivity is ChattingActivity
                    || searchState.isOther() && currentActivity is ChattingActivity
                    || searchState.isHistory() && currentActivity is MessageHistoryActivity)
        ) {
            // Normal chat and local search match rows by primaryId; history, remote search and
            // other sources match by uniqueKey.
            val index = if (!searchState.isHistory() && !searchState.isRemoteSearch() && !searchState.isOther()) {
                data.indexOfFirst { !it.isSeparator && chatMessage.primaryId == it.message.primaryId }
            } else {
                data.indexOfFirst { !it.isSeparator && chatMessage.uniqueKey == it.message.uniqueKey }
            }
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                // Example: with first 10 and last 18, index 12 gives true, while index 20, or -1
                // for a message not in data, gives false whenever rows are visible.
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
        // The message must be in data: it is looked up by ChatItem equality, and the instance
        // stored in the list is used from here on, not the argument. indexOf returns -1 for a
        // missing message and the lookup then throws.
        val index = data.indexOf(ChatItem(chatMessage))
        val realMessage = data[index].message
        // wcf消息直接交给监听者处理
        if ("wcf" == realMessage.messageType) {
            // A wcf message without a unique key returns without doing anything.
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
        // An empty mediaPath counts as not downloaded and goes to the download branch.
        val mediaFile: File? = if (!TextUtils.isEmpty(realMessage.mediaPath)) {
            File(realMessage.mediaPath)
        } else {
            null
        }

        // The ChatFileViewModel is keyed by the message's uniqueKey, so each file message has its
        // own model within the activity, and a second call for the same message reuses its
        // download state.
        val fileViewModel = ViewModelProvider(activity).get<ChatFileViewModel>(realMessage.uniqueKey.toString(), ChatFileViewModel::class.java)
        val isDownloading = fileViewModel.downloadingFlag

        // An existing regular file opens unless the model still reports a download in progress; a
        // null downloadingFlag value counts as not downloading.
        if (mediaFile != null && !mediaFile.isDirectory && mediaFile.exists()) {
            val downloading = isDownloading.value
            if (downloading == null || !downloading) {
                openFile(realMessage.mediaPath)
            }
        } else {
            // Observers from an earlier tap are removed before new ones are added, so tapping
            // again does not stack observers on the same LiveData. Every observer is tied to the
            // activity's lifecycle.
            isDownloading.removeObservers(activity)
            fileViewModel.progress.removeObservers(activity)
            fileViewModel.pendingOpen.removeObservers(activity)
            fileViewModel.downloadFailed.removeObservers(activity)
            isDownloading.observe(activity, Observer(ProgressVisibilityUpdater(realMessage, this)))

            fileViewModel.progress.observe(activity, Observer(ProgressValueUpdater(realMessage, this)))

            fileViewModel.pendingOpen.observe(activity, Observer(ContentLoadedAction(realMessage, this)))

            fileViewModel.downloadFailed.observe(activity) {
                loadingHelper.showToast(R.string.messagecomposer_download_file_failure)
            }

            // Starts the download with the message's sentDate and the current searchState; the two
            // trailing flags are passed as true.
            fileViewModel.downloadFile(realMessage, realMessage.sentDate, searchState, true, true)
        }
    }

    /**
     * 判断动态的标签是否可用: 先查对应的设置，再查允许的标签列表
     * @param moment 动态
     */
    fun isMomentTagAllowed(moment: Moment): Boolean {
        // Scopes 3 and 4 share one setting; any other scope starts as false.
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
        // When the setting says no, the stored JSON array is scanned for an object whose "tag"
        // integer equals the scope; entries without "tag" read as -1. Example: scope 2 with its
        // setting off and a stored array of [{"tag":2}] returns true.
        val tags = JsonUtils.parseArray(AppPreferences.getAllowedMomentTags())
        if (tags != null) {
            for (i in 0 until tags.size()) {
                if (JsonUtils.getInt(-1, JsonUtils.getObjectAt(i, tags), "tag") == moment.scope) {
                    return true
                }
            }
            // Both remaining returns give allowed, which is always false at this point.
            return allowed
        }
        return allowed
    }


    /**
     * Per album id, a pair of (time stamp the cover was resolved for, local cover path or null). A
     * null entry or a null path means no cover, and a first value of Long.MAX_VALUE marks an
     * invalidated entry. Read and written under lock.
     */
    @JvmField val albumCoverCache = LongSparseArray<Pair2<Long, String?>>()



    /**
     * Sends a partial update whose Bundle holds only the key "diff_cancel_highlight" (the value is
     * never read). The payload pass of convert then rebinds the text, file, OGP or WPS part of
     * types 12, 20, 26 and 32 and their +100 pairs; other types are not notified, and -1 returns
     * at once. The rebind highlights again if searchKeyword and lastMessageId still match the
     * message, so change those first for the highlight to clear.
     */
    fun refreshItemAt(pos: Int) {
        if (pos == -1) return
        val ii = data[pos]
        val m = Bundle()
        m.putString("diff_cancel_highlight", "")
        when (getMessageViewType(ii)) {
            12, 20, 26, 32, 112, 120, 126, 132 -> {
                notifyItemChanged(pos, m)
            }
        }
    }

    /**
     * Drops pending moment fetches, all per-album state and the OGP cache. Only albumLoadedTimes
     * and albumCoverCache are cleared under lock.
     */
    fun clearCaches() {
        pendingMessages.clear()
        albumLastTimes.clear()
        synchronized(lock) {
            albumLoadedTimes.clear()
            albumCoverCache.clear()
        }
        cache.clear()
    }

    /**
     * Stores the cover for an album id (the parameter named messageId). A null file records no
     * cover; otherwise the album cache path built from the file's id and extension is stored,
     * stamped with the album's current albumLastTimes value, or 0 if it has none. bindAlbumMessage
     * serves this path until a newer album event raises albumLastTimes above the stamp. Ends with
     * notifyDataSetChanged, which RecyclerView requires on the main thread.
     */
    fun updateFile(messageId: Long, file: WFile?) {
        synchronized(lock) {
            if (file == null) {
                albumCoverCache.put(messageId, null)
            } else {
                val path = FileUtils.buildFilePath(
                    FileUtils.CacheType.ALBUM, false,
                    file.fileId, file.extension
                )
                albumCoverCache.put(messageId, Pair2(albumLastTimes.get(messageId, 0L), path))
            }
        }

        notifyDataSetChanged()
    }

    // Marks the album cover entry with Long.MAX_VALUE unless it is already marked, then notifies the handler
    fun invalidateAlbumCover(messageId: Long) {
        synchronized(lock) {
            val entry = albumCoverCache.get(messageId)
            // This check stops repeated calls from posting another full refresh while the entry is
            // already invalidated. Trace afterwards: bindAlbumMessage reads a newTime of
            // Long.MAX_VALUE and a cached first of Long.MAX_VALUE, so the entry is not stale; its
            // null path shows the no-photo text (hidden for album_del) and no loader starts.
            // recordAlbumTime only ever raises the time, so this holds until markDone or
            // clearCaches.
            if (entry == null || entry.first != Long.MAX_VALUE) {
                albumLastTimes.put(messageId, Long.MAX_VALUE)
                albumCoverCache.put(messageId, Pair2(Long.MAX_VALUE, null))
                uiHandler.sendEmptyMessage(103)
            }
        }
    }

    val itemStates = HashMap<Any?, Any?>()
    /**
     * Reactions keyed by message id, passed to bindEmojiReactions by every full bind.
     * bindEmojiReactions dereferences it with !!, so it must be set before any row is bound while
     * reactions are enabled, unless that row's message is recalled.
     */
    @JvmField var emojiReactions: Map<Long, ArrayList<EmojiReactionList>>? = null

    /** The session type under another name, which nothing assigns: the type 25 row reads searchState. */
    lateinit var sessionType: ChatSessionType


    /**
     * Full bind for one row. The holder is registered in viewHolders under the message's
     * getMessageText key after any older key pointing at it is dropped, so later lookups by key
     * reach the row the message is currently drawn in. Padding is reset, then the type from
     * getMessageViewType selects a fixed sequence of bind helpers; a type without a branch gets
     * only the padding.
     */
    override fun convert(holder: BaseViewHolder, item: ChatItem) {
        val viewHolder = holder as ViewHolder
        val chatItem = item
        Logger2.log("MessageDetailAdapter", "#convert, without payloads")
        val message = chatItem.message
        // Only message items are recorded, keyed by their text. Two items with the same text
        // share one key, so the holder bound last replaces the earlier one.
        viewHolders.values.removeAll { it === viewHolder }
        if (!chatItem.isSeparator) {
            viewHolders[getMessageText(message)] = viewHolder
        }
        val context = context
        val leftPadding =
            context.resources.getDimension(R.dimen.margin_14).toInt()
        val rightPadding =
            context.resources.getDimension(R.dimen.margin_16).toInt()
        val topPadding = context.resources.getDimension(R.dimen.margin_7).toInt()
        viewHolder.itemView.setPadding(leftPadding, topPadding, rightPadding, topPadding)
        val itemType = getMessageViewType(chatItem)
        when (itemType) {
            11 -> {
                bindUnreadLine(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                viewHolder.setText(R.id.message_detail_tv, R.string.msg_type_upsupport_version)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            12 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            13 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindLocationItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            14 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindStampMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            15 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindImageMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            // Type 16 is the voice row (messageType d). bindPhotoMessage draws its play state and
            // duration, reaching the holder through viewHolders.
            16 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                // bindPhotoMessage takes no holder; it finds this row through the viewHolders
                // entry registered at the top of convert, and that entry must exist for anything
                // to be drawn.
                bindPhotoMessage(message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            // Call rows skip bindOwnMessageDate, so no sent time is written for them.
            17 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCallItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            18, 19 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCloudFileItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            20 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindFileMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            21 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindNoteItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            22 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindAlbumMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            23 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindMomentMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            24 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTaskMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            25 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTranslation(viewHolder, message)
                val tvMsg =
                    viewHolder.getView<TextView>(R.id.message_detail_tv)
                val replyBtnsLayout =
                    viewHolder.getView<LinearLayout>(R.id.reply_btns_layout)
                val replyBtn1 = viewHolder.getView<Button>(R.id.reply_btn_1)
                val replyBtn2 = viewHolder.getView<Button>(R.id.reply_btn_2)
                replyBtnsLayout.visibility = View.VISIBLE
                // no longer centered vertically once the reply buttons show
                val params = tvMsg.layoutParams as RelativeLayout.LayoutParams
                params.removeRule(RelativeLayout.CENTER_VERTICAL)
                tvMsg.layoutParams = params
                if (searchState.isHistory()) {
                    replyBtn1.isEnabled = false
                    replyBtn2.isEnabled = false
                } else {
                    replyBtn1.setOnClickListener(ActivityClickRouter(this, 16))
                    replyBtn2.setOnClickListener(ViewClickRouter(this, 16))
                }
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            26 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindOgpMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            27 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindDailyReport(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            28 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindButtons(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            29 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                bindRefMessage(viewHolder, message)
                refreshThanksEffect(viewHolder, message)
            }

            30 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindOgpMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                bindRefMessage(viewHolder, message)
            }

            // Unlike the other types from 11 to 34, type 31 does not call bindMultiSelect, so it
            // gets no click listener or check icon binding; type 131 likewise skips it.
            31 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindFileMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            32 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindWpsFileMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            33 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCardItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
            }

            // eas_share rows (34 and 134) bind neither emoji reactions nor the thanks effect.
            34 -> {
                bindUnreadLine(viewHolder, message)
                bindLongClickListener(viewHolder, message)
                bindOwnReadState(viewHolder, message)
                bindOwnMessageDate(viewHolder, message)
                bindOwnSendState(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEasItem(viewHolder, message)
            }

            // Rows at offset 100 show their status through bindSentStatus and their recall line
            // through bindRecallDate. Type 111 binds no long-click listener.
            111 -> {
                bindSentStatus(viewHolder, message)
                viewHolder.setText(R.id.message_detail_tv, R.string.msg_type_upsupport_version)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            // In full binds, bindThanksAnimation runs only for 112, 114 and 129; the payload pass
            // also runs it when the sent status changes to 4.
            112 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
                bindThanksAnimation(viewHolder, message)
            }

            113 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindLocationItem(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            114 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindStampMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
                bindThanksAnimation(viewHolder, message)
            }

            115 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindImageMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            116 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindPhotoMessage(message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            // 117, 121 and 122 skip bindRecallDate, so msg_recall_date keeps the state it already
            // has.
            117 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCallItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            119, 118 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCloudFileItem(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            120 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindSendProgress(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindFileMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            121 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindNoteItem(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            122 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindAlbumMessage(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            123 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindMomentMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            124 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindTaskMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            126 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindOgpMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            127 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindDailyReport(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            129 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindTranslation(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                bindRefMessage(viewHolder, message)
                refreshThanksEffect(viewHolder, message)
                bindThanksAnimation(viewHolder, message)

            }

            130 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindOgpMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                bindRefMessage(viewHolder, message)
                refreshThanksEffect(viewHolder, message)
            }

            131 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindFileMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            132 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindWpsFileMessage(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            133 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindCardItem(viewHolder, message)
                bindRecallDate(viewHolder, message)
                bindEmojiReactions(
                    viewHolder,
                    message,
                    emojiReactions
                )
                refreshThanksEffect(viewHolder, message)
            }

            134 -> {
                bindLongClickListener(viewHolder, message)
                bindSentStatus(viewHolder, message)
                bindMultiSelect(viewHolder, message)
                bindEasItem(viewHolder, message)
                bindRecallDate(viewHolder, message)
            }

            // Chooses the today string, the yesterday string, date and weekday for dates this
            // year, or a date with year and weekday for older ones. calToday is today's midnight
            // and calYesterday is one day earlier. Example: 10:00 yesterday is not after today's
            // midnight but is after yesterday's midnight, so it shows the yesterday string.
            1 -> {
                val ts = chatItem.getTime()
                val calDate = Calendar.getInstance()
                calDate.time = Date(ts)
                val calToday = Calendar.getInstance() // now
                calToday[Calendar.HOUR_OF_DAY] = 0
                calToday[Calendar.MINUTE] = 0
                calToday[Calendar.SECOND] = 0
                calToday[Calendar.MILLISECOND] = 0 // zero for hour...millisecond
                var date: String
                // after is strict, so a timestamp exactly at midnight falls into the older bucket:
                // 00:00:00.000 today is labeled as yesterday.
                if (calDate.after(calToday)) {
                    date = context.getString(R.string.date_today)
                } else {
                    val calYesterday = Calendar.getInstance()
                    calYesterday.time = calToday.time
                    calYesterday.add(Calendar.DATE, -1)
                    if (calDate.after(calYesterday)) {
                        date =
                            AppContext.getContext()
                                .getString(R.string.date_yesterday)
                    } else {
                        // Language codes ending in ja or zh put the date before the weekday; every
                        // other language puts the weekday first.
                        val locale = context.resources.configuration.locale
                        val isChinese =
                            locale.language.endsWith("ja")
                                    || locale.language.endsWith("zh")
                        // calThisYear is midnight on January 1 of the current year; only dates
                        // strictly after it count as this year.
                        val calThisYear = Calendar.getInstance()
                        calThisYear.time = calToday.time
                        calThisYear[Calendar.MONTH] = Calendar.JANUARY
                        calThisYear[Calendar.DAY_OF_MONTH] = 1
                        if (calDate.after(calThisYear)) {
                            val dateStr = DateUtils.formatDateTime(
                                AppContext.getContext(),
                                calDate.timeInMillis, DateUtils.FORMAT_SHOW_DATE
                            )
                            val weekdayStr = DateUtils.formatDateTime(
                                AppContext.getContext(),
                                calDate.timeInMillis,
                                DateUtils.FORMAT_SHOW_WEEKDAY
                            )
                            date =
                                if (isChinese) dateStr + " " + weekdayStr else weekdayStr + " " + dateStr
                        } else {
                            val dateStr = DateUtils.formatDateTime(
                                AppContext.getContext(),
                                calDate.timeInMillis, DateUtils.FORMAT_SHOW_YEAR
                            )
                            val weekdayStr = DateUtils.formatDateTime(
                                AppContext.getContext(),
                                calDate.timeInMillis,
                                DateUtils.FORMAT_SHOW_WEEKDAY
                            )
                            date =
                                if (isChinese) dateStr + " " + weekdayStr else weekdayStr + " " + dateStr
                        }
                    }
                }
                viewHolder.setText(R.id.msg_date_tv, date)
                // Date rows are made non-clickable; message rows set clickable again through
                // bindMultiSelect.
                viewHolder.itemView.isClickable = false
            }

            // System notice rows. The text depends on messageType; an unlisted type, or call_video
            // outside a group chat, leaves the text view's contents untouched.
            0 -> {
                bindUnreadLine(viewHolder, message)
                val tvMsg =
                    viewHolder.getView<TextView>(R.id.message_detail_tv)
                when (message.messageType) {
                    "ext_login" -> tvMsg.text = context.getString(
                        R.string.external_chat_link_login,
                        message.extLoginName
                    )

                    "ext_del" -> tvMsg.text = context.getString(
                        R.string.external_chat_link_deleted
                    )

                    "h" -> {
                        tvMsg.text = SmsAdapter.SystemMessageFormatter.getGroupJoinContent(
                            context, message
                        )
                    }

                    "i" -> {
                        tvMsg.text = SmsAdapter.SystemMessageFormatter.getGroupQuitContent(
                            context, message
                        )
                    }

                    "re_owner" -> {
                        tvMsg.text = SmsAdapter.SystemMessageFormatter.getReOwnerContent(
                            context, message
                        )
                    }

                    "nw_album_d" -> {
                        // An album-deleted notice also drops all cover state for that album
                        // through markDone. A missing album_id reads as -1 and unparseable content
                        // as 0, and either value is passed on.
                        val json = JsonUtils.parseObject(message.getText())
                        val albumId =
                            json?.let { JsonUtils.getLongValue(it, "album_id", -1L) }
                                ?: 0L
                        tvMsg.text = context.getString(
                            R.string.sms_del_album_by_admin,
                            json?.let {
                                JsonUtils.getStringValue(
                                    it,
                                    "title",
                                    null
                                )
                            }
                        )
                        markDone(albumId)
                    }

                    "call_video" -> {
                        // The notice names the group sender, resolved through getSenderName so
                        // that deleted or hidden members get the matching label.
                        if (message.isGroupChat) {
                            tvMsg.text = context.getString(
                                R.string.group_vcall_of_others_over,
                                getSenderName(
                                    buddyManager.getBuddy(message.groupSender)
                                )
                            )
                        }
                    }
                }
                viewHolder.itemView.isClickable = false
            }

            // Recall notice: for messages with a scope the ExtBuddy name is used; otherwise the
            // buddy's displayName, or the invisible label when the buddy is hidden from this user.
            // A null or empty result also falls back to the invisible label.
            99 -> {
                val tvHint =
                    viewHolder.getView<TextView>(R.id.message_detail_tv)
                // Group chats name groupSender as the sender; one-to-one chats name contactId.
                val senderId =
                    if (message.isGroupChat) message.groupSender else message.contactId
                var senderName: String? = null
                if (message.hasScope()) {
                    var buddy = message.extBuddy
                    if (buddy == null) {
                        buddy = buddyManager.getExtBuddy(senderId)
                    }
                    if (buddy != null) senderName = buddy.name
                } else {
                    var buddy = message.buddyDetail
                    if (buddy == null) {
                        buddy = buddyManager.getBuddyDetail(senderId)
                    }
                    if (buddy != null && !buddy.isVisibleTo(context, false)) {
                        senderName = context.getString(R.string.message_sender_invisible)
                    } else if (buddy != null) {
                        senderName = buddy.displayName
                    }
                }
                if (TextUtils.isEmpty(senderName)) {
                    senderName = context.getString(R.string.message_sender_invisible)
                }
                tvHint.text = context.getString(
                    R.string.message_recall_time_other, senderName,
                    DateTimeUtils.formatTimestamp(
                        message.recallDate, DateTimeUtils.TimeFormat.MIN
                    )
                )
                // stop any media
                val mediaPath = message.mediaPath
                if (mediaPath != null && mediaPath == audioPlayerState.path) {
                    audioPlayerState.reset()
                }
                // board opened for this message
                val board = bottomButtonBoard
                if (board != null) {
                    // showMessageMenu stores the message's uniqueKey as the board title, which is
                    // parsed back here; a non-numeric title would make toLong throw.
                    val tag = board.title
                    // The bottom board is dismissed only when its tag matches this message's
                    // uniqueKey.
                    if (tag.toLong() == message.uniqueKey) {
                        board.dismiss()
                    }
                }
                // stop audio playing for this message
                val ses = viewModel.chatSession
                // Stops text-to-speech when the chat session's targetId equals this message's
                // messageId as a string.
                if (ses != null && ses.targetId == message.messageId.toString()) {
                    ses.tts.stop()
                }
            }
        }
    }





    val cachedKeys = HashSet<Any>()
    val cachedItems = ArrayList<Any>()
    val extraItems = ArrayList<Any>()
    /**
     * Maps getMessageText keys to the holder last bound for that key. convert moves a recycled
     * holder to its new message's key, so every holder appears under at most one key; a message
     * never bound has no entry, and callers then return early.
     */
    val viewHolders = HashMap<String, ViewHolder>()
    lateinit var dataCallback: DataCallback
    /**
     * Listeners told of each list swap in submitMessages, receiving the old list and the new data.
     */
    val diffCallbacks = ArrayList<ListChangeCallback<ChatItem>>()

    /**
     * Replaces every registered diff callback with diffCb. A null diffCb keeps the existing
     * callbacks.
     */
    fun submitMessages(messages: List<ChatItem>, diffCb: ListChangeCallback<ChatItem>?) {
        // Date separators and album times are computed before the diff runs.
        val sortedList = buildDisplayList(messages)
        if (diffCb != null) {
            diffCallbacks.let {
                it.clear()
                it.add(diffCb)
            }
        }
        // oldList keeps the list object from before setDiffNewData replaces data, so the callbacks
        // receive both the old and the new list.
        val oldList = data
        setDiffNewData(sortedList) {
            diffCallbacks.forEach { it.onListsChanged(oldList, data) }
        }
        // autoScroll is raised only after this submit; the buildDisplayList call above used its
        // earlier value.
        autoScroll = true
    }


    /**
     * Partial rebind driven by diff keys. Only payloads[0] is read and it must be a Bundle, so
     * every change for a row has to be merged into that one Bundle. Each key present rebinds just
     * its part, and several keys can apply in one pass in the order below.
     */
    override fun convert(holder: BaseViewHolder, item: ChatItem, payloads: List<Any>) {
        val h = holder as ViewHolder
        val ci = item
        val bundle = payloads[0] as Bundle
        val message = ci.message

        if (bundle.containsKey("diff_unread_line")) {
            bindUnreadLine(h, message)
        }
        // read-receipt ui will be changed when message's sent status changed,
        // also changed when message delivered/read by others
        if (bundle.containsKey("diff_sent_status") || bundle.containsKey(
                "diff_sent_time"
            ) || bundle.containsKey(
                "diff_read_count"
            ) || bundle.containsKey("diff_loc_update")
        ) {
            // Only own messages (ChatMessage3 names them incoming, as MessageDiffCallback reads them)
            // of a view type other than 0 show a sent status. For others', only the sent time text is refreshed.
            if (message.isIncoming() && getMessageViewType(ci) != 0) {
                bindSentStatus(h, message)
                // diff_ogp is read as a Boolean and matters only when one of the four keys above
                // is also present.
                if (bundle.getBoolean("diff_ogp", false)) {
                    Logger2.debug(TAG, "#onBindViewHolder, payloads, update ogp")
                    bindOgpMessage(h, message)
                }

                // The send progress ring is rebound only for types 115, 116 and 120, and only when
                // diff_sent_status is present.
                if (bundle.containsKey("diff_sent_status") && (getMessageViewType(
                        ci
                    ) == 115
                            || getMessageViewType(ci) == 116
                            || getMessageViewType(ci) == 120)
                ) {
                    bindSendProgress(h, message)
                }
                if (bundle.containsKey("diff_loc_update")) {
                    bindLocationItem(h, message)
                }
            } else if (message.isOutgoing() && bundle.containsKey("diff_sent_time")) {
                setSentTimeText(h, message)
            }
        }

        // When the message is recalled, bindEmojiReactions returns before it would dereference the
        // null map passed here. For messageType u (transfer-file rows) the cloud-drive upload
        // strip is hidden as well.
        if (bundle.containsKey("diff_recall_date")) {
            bindRecallDate(h, message);
            bindEmojiReactions(h, message, null)
            val isNote = "u" == message.messageType
            if (isNote) {
                val noteLayout =
                    h.getView<ViewGroup>(R.id.uploadCloudDriveLayout)
                noteLayout.visibility = View.GONE
            }
        }
        // Only supported messages of messageType 0 rebind on diff_content; every other type
        // ignores the key.
        if (bundle.containsKey("diff_content")) {
            if (!ci.message.isUnsupportedMessage) {
                if (message.messageType == "0") {
                    bindTranslation(h, message)
                }
            }
        }
        if (bundle.containsKey("diff_file_exp") || bundle.containsKey(
                "diff_file_online_operation"
            )
        ) {
            bindFileMessage(h, message)
        }
        if (bundle.containsKey("diff_timeline_update")) {
            bindMomentMessage(h, message)
        }

        // Rebinds only the part that can carry a search highlight; types not listed ignore the
        // key.
        if (bundle.containsKey("diff_cancel_highlight")) {
            when (getMessageViewType(ci)) {
                12,
                112 -> bindTranslation(h, message)

                20,
                120 -> bindFileMessage(h, message)

                26,
                126 -> bindOgpMessage(h, message)

                32,
                132 -> bindWpsFileMessage(h, message)
            }
        }

        // Recall rows (99) end the whole payload pass here, so later keys in the same Bundle are
        // skipped for them.
        if (bundle.containsKey("diff_emoji_reaction")) {
            if (getMessageViewType(ci) == 99) {
                return
            }
            bindEmojiReactions(h, message, emojiReactions)
            // The scroll is requested 500 ms later through uiHandler, so it runs on the main
            // thread after the reaction row has been redrawn.
            uiHandler.postDelayed(Runnable() {
                run {
                    adapterCallback.onScrollToBottom()
                }
            }, 500)
        }

        if (bundle.containsKey("diff_translation")) {
            when (getMessageViewType(ci)) {
                99 -> {
                    return
                }

                26,
                30,
                126,
                130 -> bindOgpMessage(h, message)

                // Button rows also rebind their buttons, because bindButtons draws the per-button
                // translations.
                28 -> {
                    bindTranslation(h, message)
                    bindButtons(h, message)
                }

                else -> bindTranslation(h, message)
            }
        }
        if (bundle.containsKey("diff_buttons")) {
            bindButtons(h, message)
        }

        if (bundle.containsKey("diff_ref_recall")) {
            bindRefMessage(h, message)
        }

        if (bundle.containsKey("diff_multi_select")) {
            bindMultiSelect(h, message)
        }

        // Status 4 on a text, stamp or reference message with content reruns bindThanksAnimation,
        // which still decides through its one-time id lists whether to play.
        if (bundle.containsKey("diff_sent_status") ) {
            val newStatus =
                bundle.getInt("diff_sent_status", -1)
            val isThanksTarget =
                "0" == message.messageType || "b" == message.messageType || "ref" == message.messageType
            if (newStatus == 4 && isThanksTarget && message.content != null) {
                bindThanksAnimation(h, message);
            }
        }
    }

    /**
     * Resets the voice row to its idle state: play icon (the white one when isOutgoing), no
     * background, and the duration as mm:ss. Example: 75 seconds shows 01:15, and 6000 seconds
     * shows 100:00. Does nothing when the message's key has no bound holder.
     */
    fun updateAudioDuration(message: ChatMessage3) {
        val err = getMessageText(message)
        val viewHolder = viewHolders[err] ?: return
        val timerView = viewHolder.getView<TextView>(R.id.message_detail_tv)
        val thumb = viewHolder.getView<ImageView>(R.id.photo_thumb_iv)
        if (message.isOutgoing()) {
            thumb.setImageResource(R.drawable.icon_24_audio_play_white)
        } else {
            thumb.setImageResource(R.drawable.icon_24_audio_play)
        }
        thumb.setBackgroundResource(0)

        val seconds = message.getDuration()
        timerView.setText(java.lang.String.format("%02d:%02d", seconds / 60, seconds % 60))

        timerView.setVisibility(View.VISIBLE)
    }

    /**
     * Swaps in the right or left playing animation and starts it; the drawable must be an
     * AnimationDrawable or the cast throws. The row's detail text view, which may be null, is then
     * handed to audioPlayerState as its timer view, with showTotalDuration off.
     */
    fun startAudioAnimation(message: ChatMessage3) {
        val err = getMessageText(message)
        val viewHolder = viewHolders[err] ?: return
        val timerView = viewHolder.getViewOrNull<TextView>(R.id.message_detail_tv)
        val thumb = viewHolder.getView<ImageView>(R.id.photo_thumb_iv)
        if (message.isOutgoing()) {
            thumb.setImageResource(R.drawable.talk_playing_right_animation)
        } else {
            thumb.setImageResource(R.drawable.talk_playing_left_animation)
        }
        val drawable = thumb.drawable
        (drawable as AnimationDrawable).start()
        audioPlayerState.timerView = timerView
        audioPlayerState.showTotalDuration = false
    }

    /**
     * Rows whose layout lacks balloon_layout get no listener; getViewOrNull keeps them from
     * throwing.
     */
    fun bindLongClickListener(h: ViewHolder, m: ChatMessage3) {
        val longClickTarget = h.getViewOrNull<ViewGroup>(R.id.balloon_layout)
        if (longClickTarget != null) {
            longClickTarget.setOnLongClickListener(
                MessageLongClickListener(this, m, 0)
            )
        }
    }

    /**
     * The library asks for each position's type here; it uses the same mapping as convert, so the
     * inflated layout and the binder branch agree for the data at that moment.
     */
    override fun getDefItemViewType(position: Int): Int {
        val ci = data[position]
        val itemType = getMessageViewType(ci)
        Logger2.verbose(TAG, "#getDefItemViewType, position " + position + ", itemType " + itemType)
        return itemType
    }

    /**
     * Shows the read-detail link only for group messages sent within the last 20 days by server
     * time, with the receipt setting on. History, remote search, a pending refresh, multi-select
     * mode and hidden contacts hide it first. Example: a group message sent 21 days ago is hidden,
     * one sent 19 days ago is shown.
     */
    fun bindReadReceipt(h: ViewHolder, message: ChatMessage3) {
        val tvMessageReadDetail = h.getView<TextView>(R.id.message_read_detail_tv)

        // chat history don't need display read receipt ui
        if (searchState.isHistory || searchState.isRemoteSearch || hasPendingRefresh || multiSelectMode || message.isContactHidden(
                context
            )
        ) {
            tvMessageReadDetail.visibility = View.GONE
            return
        }
        val date = Date(message.sentDate)
        val beforetwentyday = Calendar.getInstance()
        beforetwentyday.timeInMillis = DateTimeUtils.getServerTimeMillis(context)
        beforetwentyday.add(Calendar.DATE, -20)
        if (date.time < beforetwentyday.time.time) {
            tvMessageReadDetail.visibility = View.GONE
        } else {
            tvMessageReadDetail.visibility =
                if (message.isGroupChat && AppPreferences.defaultPrefs
                        .getBoolean("on_off_show_receipt", true)
                ) View.VISIBLE else View.GONE
            tvMessageReadDetail.setOnClickListener(
                MessageActionListener(
                    this, message, 2
                )
            )
        }
    }

    /**
     * Puts the row into or out of selection mode: an Interceptable item view intercepts touches
     * while multiSelectMode is on, the row always gets the same click listener and is made
     * clickable, and the check icon shows only in that mode.
     */
    fun bindMultiSelect(holder: ViewHolder, message: ChatMessage3) {
        val itemView = holder.itemView
        if (itemView is Interceptable) {
            itemView.setIntercept(multiSelectMode)
        }
        holder.itemView.setOnClickListener(
            ActionClickListener6(
                7,
                this,
                holder
            )
        )
        holder.itemView.isClickable = true

        val cb = holder.getView<ImageView>(R.id.multi_select_iv)
        if (!multiSelectMode) {
            cb.visibility = View.GONE
        } else {
            cb.visibility = View.VISIBLE
            cb.isEnabled = message.canForward(context)
            // The icon is enabled only for forwardable messages and is selected when
            // expandedMessageKeys holds the message's uniqueKey.
            cb.isSelected = expandedMessageKeys.contains(message.uniqueKey)
        }
    }

    /**
     * Status line for rows at offset 100. Status 0 hides the time and the status text and shows
     * the failure mark (except in history), whose click goes to MessageActionListener. Other
     * statuses show the time and a status word, and along the way may change readCount and
     * sentStatus on the message object itself.
     */
    fun bindSentStatus(holder: ViewHolder, message: ChatMessage3) {

        val tvSentTime = holder.getView<TextView>(R.id.message_sent_time_tv)
        var tvSentStatus = holder.getViewOrNull<TextView>(R.id.txt_sentstatus)
        var imgMarkFailed = holder.getViewOrNull<ImageView>(R.id.imgMarkFailed)

        // Both status views are optional in the layouts, hence getViewOrNull and the null checks.
        if (message.sentStatus == 0) {
            tvSentTime.visibility = View.GONE

            if (tvSentStatus != null) {
                tvSentStatus!!.visibility = View.GONE
            }
            if (imgMarkFailed != null) {
                if (searchState.isHistory) {
                    imgMarkFailed!!.visibility = View.GONE
                } else {
                    imgMarkFailed!!.visibility = View.VISIBLE
                }
            }

            imgMarkFailed?.setOnClickListener(
                MessageActionListener(
                    this, message, 1
                )
            )
        } else {
            // referenceMessage persists across binds and holds the bound group message with the
            // highest readCount seen. Example: a reference sent 10:05 with readCount 3 makes a
            // group message sent 10:00 with readCount 1 show 3; one sent 10:10 with readCount 1
            // keeps 1.
            if (referenceMessage == null) {
                referenceMessage = message
            }
            var date = Date(referenceMessage!!.sentDate)
            if (referenceMessage!!.readCount < message.readCount && message.isGroupChat) {
                referenceMessage = message
                date = Date(referenceMessage!!.sentDate)
            }
            val sentDate = Date(message.sentDate)
            // compareTo below 1 means the message was sent no later than the reference.
            if (sentDate.compareTo(date) < 1 && referenceMessage!!.readCount > message.readCount && message.isGroupChat) {
                message.readCount = referenceMessage!!.readCount
            }

            tvSentTime.visibility = View.VISIBLE
            tvSentTime.text = DateTimeUtils.formatDate(sentDate, DateTimeUtils.TimeFormat.HOUR_MIN)
            // With any of these set, the status text hides and none of the status logic below
            // runs.
            val hideReadStatus =
                hasPendingRefresh || multiSelectMode || searchState.isHistory || searchState.isRemoteSearch
            if (tvSentStatus != null) {
                tvSentStatus!!.visibility = if (hideReadStatus) View.GONE else View.VISIBLE
            }
            if (imgMarkFailed != null) {
                imgMarkFailed!!.visibility = View.GONE
            }

            if (!hideReadStatus) {
                // Statuses 4 and -1 hide the time; both show the sending string below.
                if (message.sentStatus == 4 || message.sentStatus == -1) {
                    tvSentTime.visibility = View.GONE
                }

                // a delivered message in a chat with oneself counts as read
                if (!message.isGroupChat && 1 == message.sentStatus) {
                    if (AppPreferences.getUid() == message.contactId) {
                        message.sentStatus = 3
                    }
                }

                // Any group read count above 0 raises the status to 3, changing the message
                // object.
                if (message.isGroupChat && message.readCount > 0 && message.sentStatus != 3) {
                    message.sentStatus = 3;
                }

                if (tvSentStatus != null) {
                    // 1 and 2 read as sent, 3 as read (with the count for visible group messages),
                    // -1 and 4 as sending, and any other value as empty text.
                    val statusStr: String = when (message.sentStatus) {
                        -1 -> context.getString(R.string.msg_sending)

                        1, 2 -> context.getString(
                            R.string.msg_sent
                        )

                        3 ->
                            if (message.isGroupChat && !message.isContactHidden(context) && message.readCount > 0) {
                                context.getString(
                                    R.string.msg_read_with_count,
                                    message.readCount
                                )
                            } else {
                                context.getString(R.string.msg_read)
                            }

                        4 -> context.getString(R.string.msg_sending)
                        else -> ""
                    }
                    tvSentStatus!!.text = statusStr

                    // set click listener according to read status.
                    if (message.isGroupChat && !message.isContactHidden(context) && message.readCount > 0 && AppPreferences.defaultPrefs
                            .getBoolean("on_off_show_receipt", true)
                    ) {
                        // Only in this case is the status text blue and tappable; every other case
                        // greys it out and removes the listener, so a recycled row keeps no old
                        // listener.
                        tvSentStatus.setTextColor(context.resources.getColor(R.color.blue))
                        tvSentStatus!!.isEnabled = true
                        tvSentStatus!!.isClickable = true
                        tvSentStatus!!.setOnClickListener(
                            ClickActionListener3(
                                15, this, message
                            )
                        )
                    } else {
                        tvSentStatus.setTextColor(context.resources.getColor(R.color._2ed_gray))
                        tvSentStatus!!.isEnabled = false
                        tvSentStatus!!.isClickable = false
                        tvSentStatus!!.setOnClickListener(null)
                    }

                    // old messages can't be read, by noway
                    val d1month = Calendar.getInstance()
                    d1month.timeInMillis =
                        DateTimeUtils.getServerTimeMillis(WeldaBexApplication.instance)
                    d1month.add(Calendar.MONTH, -1)
                    // Server time is used; a message sent more than one calendar month ago hides
                    // its status.
                    val olderThanOneMonth = sentDate.time < d1month.time.time
                    if (olderThanOneMonth) {
                        tvSentStatus!!.visibility = View.GONE
                    }

                    // these message types keep the sent status hidden while they are still being sent
                    val isHighlightMessage =
                        ("c" == message.messageType || "d" == message.messageType
                                || "e" == message.messageType || "u" == message.messageType)
                    if (message.isOutgoing() && 4 == message.sentStatus && isHighlightMessage) {
                        tvSentStatus!!.visibility = View.GONE
                    }
                }
            }
        }

        // A recalled message ends with both status views hidden, whatever the branches above set.
        if (message.isRecalled) {
            if (tvSentStatus != null) {
                tvSentStatus!!.visibility = View.GONE
            }
            if (imgMarkFailed != null) {
                imgMarkFailed!!.visibility = View.GONE
            }
        }
    }

    /**
     * Finds the running transfer job through unnamed.RequestManager by this message's
     * getMessageText key. A job receives a weak reference to the ring so it can update progress,
     * and the ring shows the job's current progress; without a job the ring hides, except in the
     * outgoing status-4 case below.
     */
    fun bindSendProgress(h: ViewHolder, m: ChatMessage3) {
        val pb = h.getView<CircleProgressBar>(R.id.progressBar1)
        pb.max = 100

        val job = unnamed.RequestManager.getInstance(activity!!.application)
            .getTask(getMessageText(m)) as TransferProgressController?

        pb.setTag(R.id.progressBar1, getMessageText(m))

        // the running task keeps a weak reference to the bar to report its progress
        val progress = if (job != null) {
            job.progressBarRef = WeakReference(pb)
            job.progress
        } else {
            0
        }
        if (m.isOutgoing()) {
            if (m.sentStatus == 4) {
                if (job != null) {
                    pb.visibility = View.VISIBLE
                    pb.progress = progress
                } else {
                    // An outgoing status-4 message with no job and no cloud file id has its sent
                    // status reset in the database, and when that changes something both message
                    // change notifications are sent.
                    if (TextUtils.isEmpty(m.getCloudFileId())) {
                        val updated: Boolean = buddyManager.resetSentStatus(m)
                        if (updated) {
                            ChatDatabase.notifyChange2("chatmessage", m.contactId)
                            ChatDatabase.notifyChange2(
                                "chatmessage_latest_target",
                                null
                            )
                        }
                    }
                }
            } else {
                if (job != null) {
                    pb.visibility = View.VISIBLE
                    pb.progress = progress
                } else {
                    pb.visibility = View.GONE
                }
            }
        } else {
            if (job != null) {
                pb.visibility = View.VISIBLE
                pb.progress = progress
            } else {
                pb.visibility = View.GONE
            }
        }

        // The failure mark wins over the ring. Call this after bindSentStatus, which sets the
        // mark's visibility, as the rows for types 115, 116 and 120 do.
        val imgMarkFailed = h.getViewOrNull<ImageView>(R.id.imgMarkFailed)
        if (imgMarkFailed != null && imgMarkFailed.visibility == View.VISIBLE && pb.visibility == View.VISIBLE) {
            pb.visibility = View.GONE
        }
    }

    /**
     * Rows of types 11 to 34 never show a read status; the view may be absent, hence
     * getViewOrNull.
     */
    fun bindOwnReadState(h: ViewHolder, m: ChatMessage3) {
        h.getViewOrNull<TextView>(R.id.txt_sentstatus)?.visibility = View.GONE
    }

    /**
     * The time view is made visible first, since setSentTimeText leaves visibility alone.
     */
    fun bindOwnMessageDate(h: ViewHolder, m: ChatMessage3) {
        h.getView<TextView>(R.id.message_sent_time_tv).visibility = View.VISIBLE
        setSentTimeText(h, m)
    }

    /**
     * Only the avatar and sender name are bound; these rows show no send state.
     */
    fun bindOwnSendState(h: ViewHolder, m: ChatMessage3) {
        bindSenderAvatar(h, m)
    }

    /**
     * A recalled message shows its recall time and hides the sent status; otherwise only the
     * recall line hides and the status is left to bindSentStatus. Both views must exist in the
     * layout, since getView is used.
     */
    fun bindRecallDate(h: ViewHolder, m: ChatMessage3) {
        val tvRecallDate = h.getView<TextView>(R.id.msg_recall_date)
        val tvSentStatus = h.getView<TextView>(R.id.txt_sentstatus)

        if (m.isRecalled) {
            tvRecallDate.text = context.getString(
                R.string.message_recall_time_self,
                DateTimeUtils.formatTimestamp(m.recallDate, DateTimeUtils.TimeFormat.MIN)
            )
            tvRecallDate.visibility = View.VISIBLE
            tvSentStatus.visibility = View.GONE
        } else {
            tvRecallDate.visibility = View.GONE
        }
    }

    /**
     * Sets the avatar's click and long-click listeners, prepares the sender-name stub, then binds
     * the sender at once, or asks the view model to fill in the missing buddy object and hands
     * BindItemAction this holder to complete the bind.
     */
    fun bindSenderAvatar(h: ViewHolder, m: ChatMessage3) {

        val imgSender = h.getView<ImageView>(R.id.sender_avatar_iv)
        val senderNV = h.getView<ViewStub>(R.id.senderNameVS)

        var contactIdToGetNickname = ""
        var hasNickname = false
        // Group chats use groupSender, one-to-one chats contactId.
        contactIdToGetNickname = if (m.isGroupChat) m.groupSender else m.contactId
        // A non-empty consult chatroom title for contactId also makes the name line appear.
        val title = buddyManager.getConsultChatroomTitle(m.contactId)

        imgSender.setOnClickListener(SenderClickListener(m, this, contactIdToGetNickname, 5))
        imgSender.setOnLongClickListener(MessageLongClickListener2(this, m, 1))

        // show nick name of contact
        if (null != m.buddyDetail) {
            var showName = false
            // show the sender name in group chats, consult chats or for assistant accounts

                showName =
                    m.isGroupChat || title.length > 0 || m.buddyDetail!!.isBot()

            // The stub is inflated once per holder and kept in footerView; it starts INVISIBLE
            // here, and bindSender decides whether it is shown.
            if (showName) {
                if (h.footerView == null) {
                    h.footerView = senderNV.inflate()
                }
                if (h.footerView != null) {
                    h.footerView!!.visibility = View.INVISIBLE
                    hasNickname = true
                }
            }
        }
        // A holder reused for a message without a name line must hide the already inflated view,
        // or the previous name line stays on screen.
        if (!hasNickname && h.footerView != null) {
            h.footerView!!.visibility = View.GONE
        }

        // Messages with a scope need extBuddy and all others buddyDetail; when that object is
        // missing, the sender is filled in asynchronously and bound through the callback.
        if (m.hasScope() && null != m.extBuddy || !m.hasScope() && null != m.buddyDetail) {
            bindSender(h, m)
        } else {
            Logger2.debug(
                TAG,
                "#setCommonView4SenderNameThumb, to download buddy(" + m.contactScope + ", " + m.contactId + ")"
            )
            val cb = BindItemAction(m, h, this)
            viewModel.viewModelScope.launch {
                viewModel.fillMsgSender(m, cb)
            }
        }
    }


    /**
     * Inflates the unread divider stub the first time it is needed and caches it in contentView;
     * afterwards it is only toggled. A null or empty localUniqueKey never matches, so a null
     * anchorId shows no divider.
     */
    fun bindUnreadLine(h: ViewHolder, m: ChatMessage3) {
        val ul = h.getView<ViewStub>(R.id.unread_viewstub)
        val showUnreadLine =
            !m.localUniqueKey.isNullOrEmpty() && m.localUniqueKey == anchorId
        if (showUnreadLine) {
            if (h.contentView == null) {
                h.contentView = ul.inflate()
            } else {
                h.contentView!!.visibility = View.VISIBLE
            }
        } else {
            // if we don't explicitly hide the unread layout, it might remain visible although
            // already marked read.
            if (h.contentView != null) {
                h.contentView!!.visibility = View.GONE
            }
        }
    }






    /**
     * Fills the link-preview card from OGPData. When PanelUtil reports that the URL matches the
     * preview data, the raw text and divider hide so only the card shows. A long press on the card
     * is forwarded to balloon_layout, whose listener bindLongClickListener sets.
     */
    fun bindOgpCard(url: String, data: OGPData, holder: ViewHolder) {
        val balloonLayout = holder.getView<ViewGroup>(R.id.balloon_layout)
        val ogpContentTv = holder.getView<TextView>(R.id.ogp_content_tv)
        val ogpDivider = holder.getView<View>(R.id.ogp_divider)
        val ogpDetailLayout = holder.getView<ViewGroup>(R.id.ogp_detail_layout)
        val ogpImageIv = holder.getView<ImageView>(R.id.ogp_image_iv)
        val ogpTitleTv = holder.getView<TextView>(R.id.ogp_title_tv)
        val ogpDescTv = holder.getView<TextView>(R.id.ogp_desc_tv)
        if (PanelUtil.matchesOGPUrl(url, data)) {
            ogpContentTv.visibility = View.GONE
            ogpDivider.visibility = View.GONE
        } else {
            ogpContentTv.visibility = View.VISIBLE
            ogpDivider.visibility = View.VISIBLE
        }
        ogpDetailLayout.visibility = View.VISIBLE
        ogpDetailLayout.setOnClickListener(ActionClickListener7(19, data, this))
        ogpDetailLayout.setOnLongClickListener(LongClickForwarder(balloonLayout))
        // An empty title falls back to the content URL.
        ogpTitleTv.text = if (TextUtils.isEmpty(data.title)) data.contentUrl else data.title
        ogpDescTv.text = data.description
        val imageUrl: String? = data.image
        GlideImageLoader.loadLinkIcon(imageLoader, ogpImageIv, imageUrl)
    }

    /**
     * Reloads details for the current chat target in viewModelScope; chatTargetId must be set, or
     * !! throws.
     */
    fun reloadDetails() {
        val model = viewModel
        val chatId = model.chatTargetId!!
        val isGroup = model.isGroupLike
        model.viewModelScope.launch {
            model.reloadDetailsBlock(chatId, isGroup)
        }
    }

    /**
     * Loads the avatar, then handles the name line: for group messages whose isIncoming is false
     * it shows the name and optional status, and in every other case it hides footerView.
     */
    fun bindSender(
        holder: ViewHolder,
        message: ChatMessage3
    ) {
        val avatarView = holder.getView<ImageView>(R.id.sender_avatar_iv)
        val senderNameTv = holder.getViewOrNull<TextView>(R.id.sender_name_tv)
        val senderNameStub = holder.getView<ViewStub>(R.id.senderNameVS)
        val senderStatusTv = holder.getViewOrNull<TextView>(R.id.sender_status)
        val balloonLayout = holder.getViewOrNull<ViewGroup>(R.id.balloon_layout)
        val senderBuddy = message.buddyDetail
        val myBuddyId = buddyManager.getServiceName(message.contactId)
        // isInternal is true when the buddy is visible to this user; a null buddy counts as not
        // visible.
        val isInternal = if (senderBuddy != null) senderBuddy.isVisibleTo(context, false) else false
        avatarView.background = null
        var avatarObj : Buddy? = null
        val defaultAvatarResId = if (senderBuddy != null) {
            senderBuddy.displayed = true
            avatarObj = if (isInternal && !senderBuddy.hasDeleted) senderBuddy else null
            if (senderBuddy.isOfficialAccount()) {
                R.drawable.icon_40_avatar7
            } else if (senderBuddy.isExternal()) {
                R.drawable.icon_40_avatar6
            } else {
                R.drawable.icon_40_avatar2
            }
        } else {
            R.drawable.icon_40_avatar2
        }
        var defaultRes = defaultAvatarResId
        var loaded = false
        if (senderBuddy != null) {
            // Both branches load the same service icon from contactId; only a non-null buddy
            // reaches them. Every other case loads the buddy's avatar, or the default when the
            // buddy is hidden or deleted.
            if (message.isGroupChat && myBuddyId.isNotEmpty()) {
                GlideImageLoader.loadEmployeeServicesIcon(imageLoader, avatarView, message.contactId)
                defaultRes = R.drawable.icon_48_employee_services // 客服样式
                loaded = true
            } else if (senderBuddy.isOfficialAccount()) {
                GlideImageLoader.loadEmployeeServicesIcon(imageLoader, avatarView, message.contactId)
                defaultRes = R.drawable.icon_48_employee_services // 客服样式
                loaded = true
            }
        }
        if (!loaded) {
            GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, avatarView, true, avatarObj, defaultRes)
        }
        if (message.isGroupChat && !message.isIncoming()) {
            holder.footerView?.isVisible = true
            senderNameTv?.text = buildSenderName(false, true, senderBuddy, null, isInternal, message.isGroupChat)
            // Service chats and official accounts hide the name text and give the balloon an
            // 8-pixel left margin; setMargins takes raw pixels, not dp.
            if (myBuddyId.isNotEmpty() || (senderBuddy != null && senderBuddy.isOfficialAccount())) {
                senderNameTv?.isVisible = false
                if (balloonLayout?.layoutParams is ConstraintLayout.LayoutParams) {
                    val layoutParams = balloonLayout?.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.setMargins(8, 0, 0, 0)
                    balloonLayout.layoutParams = layoutParams
                } else if (balloonLayout?.layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = balloonLayout?.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins(8, 0, 0, 0)
                    balloonLayout.layoutParams = layoutParams
                }
            } else {
                senderNameTv?.isVisible = true
                if (balloonLayout?.layoutParams is ConstraintLayout.LayoutParams) {
                    val layoutParams = balloonLayout?.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.reset()
                    balloonLayout.layoutParams = layoutParams
                } else if (balloonLayout?.layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = balloonLayout?.layoutParams as RelativeLayout.LayoutParams
                    balloonLayout.layoutParams = layoutParams
                }
            }
            if (senderStatusTv != null) {
                if (multiSelectMode) {
                    senderStatusTv.visibility = View.GONE
                } else {
                    if (senderBuddy != null
                        && !senderBuddy.hasDeleted
                        && senderBuddy.isVisibleToMe(context)
                        && !senderBuddy.status.isNullOrEmpty()
                        && AppPreferences.prefs.getBoolean("show_status_flag", true)
                    ) {
                        senderStatusTv.visibility = View.VISIBLE
                        var statusText = senderBuddy.status
                        // Status text is cut to 15 characters plus an ellipsis, line breaks become
                        // spaces, and the result is wrapped in parentheses. Example: "On leave
                        // until Monday" (21 characters) becomes "(On leave until ...)".
                        if (senderBuddy.status.length > 15) {
                            statusText = senderBuddy.status.substring(0, 15) + "..."
                        }
                        val matcher = Pattern.compile("\\r\\n|\\r|\\n").matcher(statusText)
                        val singleLine = matcher.replaceAll(" ")
                        senderStatusTv.text = String.format("(%s)", singleLine)
                    } else {
                        senderStatusTv.visibility = View.GONE
                    }
                }
            }
        } else {
            holder.footerView?.isVisible = false
        }
    }

    /**
     * Text: a coloured label for the album event (red for delete and remove, with a background for
     * delete) followed by the title. Cover: served from albumCoverCache when fresh; otherwise a
     * placeholder shows and an AlbumCoverLoader starts on the default executor, unless a load for
     * the same time stamp was already started.
     */
    fun bindAlbumMessage(holder: ViewHolder, message: ChatMessage3) {
        val balloonLayout = holder.getViewOrNull<ViewGroup>(R.id.balloon_layout)
        val messageDetailTv = holder.getView<TextView>(R.id.message_detail_tv)
        val albumCoverIv = holder.getView<ImageView>(R.id.album_cover_iv)
        val albumNoPhotoTv = holder.getView<TextView>(R.id.album_no_photo_tv)

        val fromServer = JsonUtils.parseObject(message.content)
        if (fromServer == null) {
            messageDetailTv.text = ""
            albumCoverIv.visibility = View.GONE
            albumNoPhotoTv.visibility = View.VISIBLE
            balloonLayout!!.setOnClickListener(null)
            return
        }

        val albumTitle = JsonUtils.getString(fromServer, "title", null)
        var textToHighlight : String? = null
        var useBackground = false
        var textColorResId = R.color.light_blue
        when (message.messageType) {
            "album_new" -> {
                textToHighlight = context.getString(R.string.chat_album_message_create)
            }
            "album_add" -> {
                textToHighlight = context.getString(R.string.chat_album_message_add)
            }
            "album_del" -> {
                textToHighlight = context.getString(R.string.chat_album_message_delete)
                textColorResId = R.color.red
                useBackground = true
            }
            "album_rm" -> {
                textToHighlight = context.getString(R.string.chat_album_message_remove)
                textColorResId = R.color.red
            }
        }
        messageDetailTv.text = SearchHighlighter.highlight(
            context, textToHighlight, textColorResId,useBackground, albumTitle)

        // Without album_id there is nothing to open or load.
        if (!fromServer.has("album_id")) {
            albumCoverIv.visibility = View.GONE
            albumNoPhotoTv.visibility = View.VISIBLE
            balloonLayout!!.setOnClickListener(null)
            return
        }

        val id : Long = JsonUtils.getLong(fromServer, "album_id", -1L)
        // is_group equal to 1 marks a group album; a missing field reads -1 and counts as not a
        // group.
        val isGroup : Boolean = JsonUtils.getInt(-1, fromServer, "is_group") == 1
        balloonLayout!!.setOnClickListener(ResendMessageClickListener(message, this, isGroup, id))

        val isDeleted = "album_del" == message.messageType
        val newTime : Long = albumLastTimes.get(id, 0L)
        synchronized(lock) {
            val placeHolderResId = if (AppPreferences.isMediaIpAllowed(FileType.PHOTO))
                R.drawable.icon_40_image_placeholder
            else R.drawable.icon_40_image_placeholder_forbidden
            // Example: an entry stamped 100 with newTime 100 shows its cached path; after a newer
            // album message raises newTime to 200, the entry is removed and a reload starts below.
            if (albumCoverCache.indexOfKey(id) >= 0) {
                // cache hit
                val cache = albumCoverCache.get(id)
                if (cache != null && cache.first < newTime) {
                    albumCoverCache.remove(id)
                } else {
                    val path = cache?.second
                    // Deleted albums show neither a cover nor the no-photo text; an empty path
                    // shows the no-photo text.
                    if (isDeleted || TextUtils.isEmpty(path)) {
                        albumCoverIv.visibility = View.GONE
                        albumNoPhotoTv.visibility = if (isDeleted) View.GONE else View.VISIBLE
                    } else {
                        albumCoverIv.visibility = View.VISIBLE
                        albumNoPhotoTv.visibility = View.GONE
                        GlideImageLoader.loadPhotoImage(
                            appContext,
                            imageLoader,
                            albumCoverIv,
                            path,
                            placeHolderResId
                        )
                    }
                    return
                }
            }

            albumCoverIv.visibility = View.VISIBLE
            GlideImageLoader.loadPhotoImage(appContext, imageLoader, albumCoverIv, null, placeHolderResId)
            albumNoPhotoTv.visibility = View.GONE
            // We need the cover
            if (albumLoadedTimes.indexOfKey(id) >= 0 && (albumLoadedTimes.get(
                    id,
                    0L
                )) >= newTime
            ) {
                // We already have a thread to do it, or we have it already.
                return
            }
            // The time is recorded under lock before the loader starts, so two binds cannot both
            // start a loader for the same stamp.
            albumLoadedTimes.put(id, newTime)
        }
        // The loader is started outside the lock and receives this row's cover view along with the
        // album id and stamp.
        ThreadPools.defaultExecutor.execute(
            AlbumCoverLoader(
                this,
                id,
                albumCoverIv,
                newTime
            )
        )
    }

    /**
     * Binds the voice row through the holder registered in viewHolders and does nothing when the
     * key has no holder. The thumb, balloon and text share one click listener and one long-click
     * listener. If audioPlayerState is playing this mediaPath, the playing animation resumes;
     * otherwise the idle icon and duration are drawn.
     */
    fun bindPhotoMessage(message: ChatMessage3) {
        val holder = viewHolders[getMessageText(message)] ?: return
        val balloonLayout = holder.getView<ViewGroup>(R.id.balloon_layout)
        val messageDetailTv = holder.getView<TextView>(R.id.message_detail_tv)
        val photoThumbIv = holder.getView<ImageView>(R.id.photo_thumb_iv)
        val photoBtnListener = MessageItemClickListener(this, message, 1)
        val photoBtnLongListener = MessageLongClickListener(this, message, 1)
        photoThumbIv.setOnClickListener(photoBtnListener)
        photoThumbIv.setOnLongClickListener(photoBtnLongListener)
        balloonLayout.setOnClickListener(photoBtnListener)
        messageDetailTv.setOnClickListener(photoBtnListener)
        messageDetailTv.setOnLongClickListener(photoBtnLongListener)
        if (!message.mediaPath.isNullOrEmpty() &&
            message.mediaPath == audioPlayerState.path) {
            // play the animation
            startAudioAnimation(message)
        } else {
            updateAudioDuration(message)
        }
    }

    /**
     * Bot buttons come from message.attachments or, when that is null, from the bot_buttons table
     * by uniqueKey; the loaded list is stored back on the message, so the query runs at most once
     * per message object. Translations from footerItems with a matching itemId appear under each
     * button, blue when done and red on error, and the translate icon shows if any finished.
     */
    fun bindButtons(holder: ViewHolder, message: ChatMessage3) {
        val buttonsLayout = holder.getView<LinearLayout>(R.id.buttons_layout)
        var buttons = message.attachments
        if (buttons == null) {
            val key = message.uniqueKey
            buttons = ArrayList<MessageButton>()
            // When the database is unavailable an empty list is still stored, so this message
            // object does not query again.
            if (!buddyManager.isUnavailable()){
                val c : Cursor? = buddyManager.database.rawQuery("select event_id, item_id, content, data, button_type from bot_buttons where unique_key=?", arrayOf(key.toString()))
                // Query errors are swallowed; the cursor is closed and the database released in
                // finally either way.
                try{
                    if (c != null && c.moveToFirst()) {
                        do {
                            buttons.add(
                                MessageButton(
                                    c.getString(0),
                                    c.getString(1),
                                    c.getString(2),
                                    c.getString(3),
                                    c.getInt(4)
                                )
                            )
                        } while (c.moveToNext())
                    }
                } catch (ignore: Exception) {
                } finally {
                    ChatDatabase.closeCursor(c)
                    buddyManager.release()
                }
            }
            message.attachments = buttons
        }
        // No buttons hides the whole button area and leaves the translate icon as it was.
        if (buttons.size == 0) {
            buttonsLayout.visibility = View.GONE
            return
        }
        val itemsFromServer = mutableListOf<TranslationResult>()
        for (bean in footerItems) {
            if (bean.messageId == message.uniqueKey && !TextUtils.isEmpty(bean.itemId)) {
                itemsFromServer.add(bean)
            }
        }
        buttonsLayout.visibility = View.VISIBLE
        var hasTranslatedResult = false
        // Slot views are looked up by name (button_0 to button_3, or stub_button_0 to
        // stub_button_3 before inflation), so the layout must use these ids. A stub is inflated
        // the first time its slot is needed, and buttons past the fourth are not shown.
        for (i in 0 until 4) {
            var buttonView = buttonsLayout.findViewById<View?>(
                context.resources.getIdentifier(
                    "button_$i",
                    "id",
                    context.packageName
                )
            )
            if (buttonView == null) {
                val stubView = buttonsLayout.findViewById<ViewStub>(
                    context.resources.getIdentifier(
                        "stub_button_$i",
                        "id",
                        context.packageName
                    )
                )
                if (stubView != null) {
                    stubView.inflate()
                    buttonView = buttonsLayout.findViewById(stubView.inflatedId)
                }
            }
            if (buttonView != null) {
                if (i < buttons.size) {
                    buttonView.visibility = View.VISIBLE
                    val button = buttons[i]
                    (buttonView.findViewById<View>(R.id.button_translation_origin_text) as TextView).text =
                        button.content
                    buttonView.setOnClickListener(buttonClickListener)
                    buttonView.setOnLongClickListener(MessageLongClickListener2(this, message, 0))
                    buttonView.tag = button // Store the button object in the view's tag

                    var topDivider = buttonView.findViewById<View>(R.id.button_top_divider)

                    // Set the visibility based on the condition and index
                    if (i == 0 && TextUtils.isEmpty(message.content)) {
                        topDivider.visibility = View.GONE
                    } else {
                        topDivider.visibility = View.VISIBLE
                    }

                    val translationAnswerLayout = buttonView.findViewById<View>(R.id.button_item_translation_layout)
                    var hasAnswer = false
                    // If several results match one button, the last one's text and colour remain.
                    for (itemBean in itemsFromServer) {
                        if (itemBean.itemId == button.itemId) {
                            translationAnswerLayout.visibility = View.VISIBLE

                            val textView =
                                translationAnswerLayout.findViewById<View>(R.id.button_translation_result_text) as TextView
                            textView.text = itemBean.text
                            val status = itemBean.status
                            if (status === TranslationResult.Status.STATUS_DEFAULT) {
                                ColorUtil.setTextColor(context, R.color.blue, textView)
                                hasTranslatedResult = true
                            } else if (status === TranslationResult.Status.STATUS_ERROR) {
                                ColorUtil.setTextColor(context, R.color.red, textView)
                            }

                            hasAnswer = true
                        }
                    }

                    if (!hasAnswer) {
                        translationAnswerLayout.visibility = View.GONE
                    }
                } else {
                    buttonView.visibility = View.GONE
                }
            }
        }
        if (hasTranslatedResult) {
            holder.setVisible(R.id.translate_icon_iv, true)
        } else {
            holder.setGone(R.id.translate_icon_iv, true)
        }
    }


    interface Callback {
        fun onMessageChecked(message: ChatMessage3, checked: Boolean, id: Long)

        fun onOpenMessage(message: ChatMessage3)

        fun onForwardMessage(message: ChatMessage3)

        fun onSelectionModeChanged(enabled: Boolean)

        fun onScrollToMessage(messageId: Long)

        fun onLoadMore()

        fun onToolbarStateChanged(visible: Boolean, animate: Boolean)

        fun onRefresh()

        fun onResendMessage(message: ChatMessage3)

        fun onReplyMessage(message: ChatMessage3)

        fun onKeyboardStateChanged(shown: Boolean)

        fun onItemClick(position: Int, id: Long)

        fun onOpenLink(url: String)

        fun onDeleteMessage(message: ChatMessage3)

        fun onStartActivity(message: ChatMessage3, intent: Intent)

        fun onMenuItemClick(position: Int, message: ChatMessage3)

        fun onShowProfile(userId: Long)
    }



    



    /*
     * Call
     */

    fun bindCallItem(vh: ViewHolder, msg: ChatMessage3) {
        // Both directions set the same texts and differ only in the icon: the blue video and white
        // call icons when isIncoming, the plain ones otherwise. A call without a duration shows
        // the cancelled string.
        val layout = vh.getView<View>(R.id.layout_call)
        val textView = vh.getView<TextView>(R.id.duration_tv)

        layout.setOnClickListener(MessageItemClickListener(this@MessageDetailAdapter, msg, 0))
        layout.setOnLongClickListener(MessageLongClickListener2(this@MessageDetailAdapter, msg, 0))

        val iv = layout.findViewById<ImageView>(R.id.img_call)

        if (msg.isIncoming()) {
            iv.setImageResource(
                    if (msg.isVideoCall) R.drawable.icon_24_video_blue
                    else R.drawable.icon_24_call_white)

            if (msg.hasCallDuration()) {
                val time = DateTimeUtils.formatDuration(msg.callDuration)
                val text = if (msg.isVideoCall)
                    context.getString(R.string.chat_video_call_duration, time)
                else context.getString(R.string.chat_audio_call_duration, time)
                textView.text = text
            } else {
                textView.setText(
                        if (msg.isVideoCall) R.string.chat_video_call_cancel
                        else R.string.chat_audio_call_cancel)
            }
        } else {
            iv.setImageResource(
                    if (msg.isVideoCall) R.drawable.icon_24_video
                    else R.drawable.icon_24_call)

            if (msg.hasCallDuration()) {
                val time = DateTimeUtils.formatDuration(msg.callDuration)
                val text = if (msg.isVideoCall)
                    context.getString(R.string.chat_video_call_duration, time)
                else context.getString(R.string.chat_audio_call_duration, time)
                textView.text = text
            } else {
                textView.setText(
                        if (msg.isVideoCall) R.string.chat_video_call_cancel
                        else R.string.chat_audio_call_cancel)
            }
        }
    }

    /*
    * business card
    */

    fun bindCardItem(vh: ViewHolder, msg: ChatMessage3) {
        // Name and company come from card_name and card_company_or_other in the JSON content; any
        // other messageType, or empty content, clears both fields.
        val layout = vh.getView<ViewGroup>(R.id.balloon_layout)
        vh.setText(R.id.cardNameTV,
                if ("card" == msg.messageType && !TextUtils.isEmpty(msg.content))
                    JsonUtils.getString(JsonUtils.parseObject(msg.content), "card_name", "")
                else "")
        vh.setText(R.id.cardCompanyOrOtherTV,
                if ("card" == msg.messageType && !TextUtils.isEmpty(msg.content))
                    JsonUtils.getString(JsonUtils.parseObject(msg.content), "card_company_or_other", "")
                else "")
        layout.setOnClickListener(MessageActionListener(msg, this@MessageDetailAdapter))
    }

    /*
    * EAS
    */

    fun bindEasItem(vh: ViewHolder, msg: ChatMessage3) {
        // The title comes from shareTitle; the detail link and the balloon share one
        // UploadClickListener.
        vh.setText(R.id.eas_content_tv, msg.shareTitle)
        val listener = UploadClickListener(6, this, msg)
        vh.getView<View>(R.id.eas_show_detail_tv).setOnClickListener(listener)
        vh.getView<ViewGroup>(R.id.balloon_layout).setOnClickListener(listener)
    }

    /*
    * emoji reaction
    */

    fun bindEmojiReactions(
            vh: ViewHolder, item: ChatMessage3,
            reactions: Map<Long, ArrayList<EmojiReactionList>>?
    ) {
        // Draws a message's reaction chips and may queue the thanks effect.
        val emojiLayout = vh.getView<LinearLayout>(R.id.emoji_list)

        // This return comes before reactions is read, so with reactions disabled or a recalled
        // message a null map is harmless.
        if (!AppPreferences.isReactionFlag() || item.isRecalled) {
            emojiLayout.visibility = View.GONE
            return
        }

        if (reactions!!.isEmpty() || item.isOlderThanWeek) {
            emojiLayout.visibility = View.GONE
        } else {
            // Reactions are keyed by messageId and a missing key counts as empty. Collections.sort
            // reorders the list stored in the map itself.
            val em = reactions[item.messageId] ?: ArrayList<EmojiReactionList>()
            Collections.sort(em, dataMonitor)

            if (em.size == 0) {
                emojiLayout.visibility = View.GONE
            } else {
                emojiLayout.visibility = View.VISIBLE
                val btnEmojiMore = emojiLayout.findViewById<ImageButton>(R.id.btn_emoji_more)
                val gridEmojiLayout = emojiLayout.findViewById<GridLayout>(R.id.grid_emoji_layout)
                // Chips are rebuilt from scratch on every bind, so a recycled row keeps none of
                // the old ones.
                gridEmojiLayout.removeAllViews()
                val myUID = AppPreferences.getUid()

                for (emojiReactionList in em) {
                    val emojiButtonView = LayoutInflater.from(activity).inflate(
                            R.layout.btn_item_emoji, emojiLayout.parent as ViewGroup, false)
                    val btnEmoji = emojiButtonView.findViewById<TextView>(R.id.btn_emoji)

                    val shownReactionUserCount = emojiReactionList.reactionTypes.size
                    // Example: 150 reacting users show 99+, and 12 show 12. The chip is selected
                    // when the current uid is in reactionTypes.
                    val showCount = if (shownReactionUserCount > 99) "99+" else
                        emojiReactionList.reactionTypes.size.toString()
                    btnEmoji.text = String.format(
                            "%s %s", EmojiReaction.emojiForType(emojiReactionList.messageId), showCount)

                    btnEmoji.setOnClickListener(ClickHandler(
                            this@MessageDetailAdapter,
                            item, emojiReactionList, 2))
                    btnEmoji.isSelected = emojiReactionList.reactionTypes.contains(myUID)
                    gridEmojiLayout.addView(emojiButtonView)
                }

                if (item.isIncoming()) {
                    btnEmojiMore.visibility = View.VISIBLE
                    btnEmojiMore.setOnClickListener(
                            MessageClickListener(
                                    this@MessageDetailAdapter, item, 0))
                } else {
                    btnEmojiMore.visibility = View.GONE
                }
            }

            // This block runs even when no chips were drawn, as long as the strip was not hidden
            // by age or an empty map. It requires auto-translation to be usable and the view model
            // to be outside self chats, chats with a display title and active-buddy chats.
            if (AppPreferences.canUseAutoTranslation()) {
                if (!viewModel.isSelfChat && !viewModel.hasDisplayTitle && !viewModel.isBuddyActive) {
                    val uniqueKey = item.messageId.toString()
                    buddyManager.getLastGetReactionsTimestamp(uniqueKey)

                    // A stored reaction that is not shown yet is the newest one
                    val dataReaction = buddyManager.getEmojiReactions(item.messageId)
                    var lastEmojiReaction = if (dataReaction.size > em.size) {
                        val dataCompare = ArrayList<String>(10)
                        dataCompare.addAll(em.map { it.messageId })
                        val setCompare = dataCompare.toSet()
                        (dataReaction.keys.toSet() - setCompare).toList().last() as String
                    }
                    else null

                    // Triggers when the stored reaction missing from the drawn list is a thank-you
                    // tag, or when the message id is in typedNames. typedNames is cleared after
                    // every pass, so one entry triggers at most once.
                    val isThankYouReactionTag = ThankYouReactions.isReactionTag(lastEmojiReaction)
                    val isContainsAutoTranslationUniqueKeys = viewModel.typedNames.contains(item.messageId.toString())

                    if (isThankYouReactionTag || isContainsAutoTranslationUniqueKeys) {
                        val emojiReaction = vh.getView<LinearLayout>(R.id.emoji_list)
                                .findViewById<GridLayout>(R.id.grid_emoji_layout)
                        val thankView = activity.layoutInflater.inflate(R.layout.thanks_effect, null)
                        val thankAnimation = thankView.findViewById<LottieAnimationView>(R.id.animation_view)

                        // The animation is 120 by 120 pixels and pulled up 20 pixels; these are
                        // raw pixel values.
                        val layoutParams = LinearLayout.LayoutParams(120, 120)
                        layoutParams.setMargins(0, -20, 0, 0)
                        layoutParams.gravity = Gravity.CENTER
                        thankAnimation.layoutParams = layoutParams

                        // ThanksEffectTask adds the view after 500 ms on the main looper.
                        Handler(Looper.getMainLooper()).postDelayed(ThanksEffectTask(
                                emojiReaction, thankView,
                                this, thankAnimation, 1), 500L)
                    }

                    viewModel.typedNames.clear()
                }
            }
        }
    }

    /**
     * Decides whether a reaction notification for this chat flashes this row. The row qualifies
     * when it is the view model's primaryId, when the notification's messageId equals its
     * uniqueKey, or when the reaction's userId equals its messageId. An incoming reaction
     * (reactionType 2) highlights the row unless the anchor message is newer; every other
     * qualifying case reloads details instead.
     */
    fun refreshThanksEffect(vh: ViewHolder, item: ChatMessage3) {
        if (item.contactId.isEmpty()) return

        val aid = anchorId
        var anchorIsNewer: Boolean
        val anchorMessage: ChatMessage3?
        if (aid != null) {
            // Without a loadable anchor message, a non-empty anchorId counts as newer (no
            // highlight) and a null or empty one as older.
            anchorIsNewer = aid.isNotEmpty()
            anchorMessage = buddyManager.getMessageByLocalUniqueKey(aid)
        } else {
            anchorMessage = null
            anchorIsNewer = false
        }
        val emojiReactNotification = buddyManager.getEmojiReactNotification(item.contactId, item.isGroupChat)
        val incomingEmojiReaction = emojiReactNotification.reactionType == 2
        val emojiReaction = buddyManager.getEmojiReaction(emojiReactNotification.sequence)

        // Highlight only when the reaction is not older than the anchor message
        if (anchorMessage != null) {
            val notificationDate = Date(emojiReactNotification.timestamp)
            // Example: anchor sent at 12:00 and notification at 11:59 means the anchor is newer
            // and details reload; a notification at 12:01 gives a highlight.
            anchorIsNewer = Date(anchorMessage.sentDate).compareTo(notificationDate) > 0
        }

        // The primaryId case is checked first and returns, so a row matching several cases is
        // handled once.
        if (item.primaryId == viewModel.primaryId) {
            if (incomingEmojiReaction && !anchorIsNewer) highlightMessage(vh)
            else reloadDetails()
            return
        }

        if (incomingEmojiReaction && emojiReactNotification.messageId == item.uniqueKey) {
            if (!anchorIsNewer) highlightMessage(vh)
            else reloadDetails()
            return
        }

        if (incomingEmojiReaction && emojiReaction.userId == item.messageId) {
            if (!anchorIsNewer) highlightMessage(vh)
            else reloadDetails()
        }
    }
    

    /**
     * ItemFactory hook: the load-more module is built by passing this adapter to
     * ChannelRegistry.wrapAdapter.
     */
    override fun create(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return ChannelRegistry.wrapAdapter(adapter)
    }

    /**
     * Renders a Google Apps item parsed from content. Kind 2 is drawn as a file with an icon and
     * size; any other kind as a calendar event with a time range and optional location.
     * resolveItemType chooses type 18 when the content contains "calendar" and 19 otherwise.
     */
    fun bindCloudFileItem(vh: ViewHolder, item: ChatMessage3) {
        val textView = vh.getViewOrNull<TextView>(R.id.message_detail_tv)
        val textTitle = vh.getView<TextView>(R.id.textTitle)
        val textPreview = vh.getView<Button>(R.id.btn_preview)
        val ivIcon = vh.getView<ImageView>(R.id.imageViewIcon)

        val googleAppsItem = GoogleAppsItem(item.content)
        textTitle.text = googleAppsItem.title
        textPreview.setOnClickListener(TaskDetailAction(
                this@MessageDetailAdapter, googleAppsItem, item, 5))
        textPreview.setOnLongClickListener(
                MessageLongClickListener(this@MessageDetailAdapter, item, 0))

        // Folders hide the size; the size text "Unknown" hides it with INVISIBLE, which keeps its
        // space.
        if (googleAppsItem.kind == 2) {
            val textSize = vh.getView<TextView>(R.id.textSize)
            ivIcon.setImageResource(GoogleAppsItem.getIconResId(googleAppsItem.fileType))
            when (googleAppsItem.fileType) {
                GoogleAppsItem.FileType.Folder -> textSize.visibility = View.GONE
                else -> {
                    when (googleAppsItem.sizeText) {
                        "Unknown" -> textSize.visibility = View.INVISIBLE
                        else -> {
                            textSize.visibility = View.VISIBLE
                            textSize.text = googleAppsItem.sizeText
                        }
                    }
                }
            }
        } else {
            val textTime = vh.getView<TextView>(R.id.textTime)
            val textLocation = vh.getView<TextView>(R.id.textLocation)

            // textTitle was already set above; events replace a null title with the no-title
            // string.
            if (googleAppsItem.title == null)
                textTitle.text = context.getString(R.string.ga_no_title)
            textTime.text = CalendarEventUtils.formatTimeRange(
                    context, googleAppsItem.startTime,
                    googleAppsItem.endTime, googleAppsItem.allDay, true)
            when {
                TextUtils.isEmpty(googleAppsItem.location) -> textLocation.visibility = View.GONE
                else -> {
                    textLocation.visibility = View.VISIBLE
                    textLocation.text = context.getString(R.string.ga_location) + ": " +
                            googleAppsItem.location
                }
            }
        }
    }

    /**
     * Address and coordinates come from the JSON content; missing content leaves both coordinates
     * at 0.0 and shows six dots. The click listener receives these values even when they are the
     * defaults.
     */
    fun bindLocationItem(vh: ViewHolder, msg: ChatMessage3) {
        val tvMsg = vh.getView<TextView>(R.id.message_detail_tv)

        var address: String? = null
        var longitude = 0.0
        var latitude = 0.0

        val json = if (TextUtils.isEmpty(msg.content)) null else JsonUtils.parseObject(msg.content)
        if (json != null) {
            address = JsonUtils.getString(json, "address", null)
            longitude = JsonUtils.getDouble(json, "longitude")
            latitude = JsonUtils.getDouble(json, "latitude")
        }

        if (TextUtils.isEmpty(address))
            tvMsg.text = "......"
        else
            tvMsg.text = address

        tvMsg.setOnClickListener(MessageLocationClickListener(
                this@MessageDetailAdapter,
                latitude, longitude, address))
        tvMsg.setOnLongClickListener(MessageLongClickListener2(this@MessageDetailAdapter, msg, 1))
    }

    /**
     * The label chip is red with a background for note_d and light blue otherwise, followed by the
     * title. NoteClickListener gets the noteId and action 0 for note_c or 2 for any other type.
     */
    fun bindNoteItem(vh: ViewHolder, msg: ChatMessage3) {
        val layout = vh.getViewOrNull<ViewGroup>(R.id.balloon_layout)
        val tvMsg = vh.getView<TextView>(R.id.message_detail_tv)

        val json = JsonUtils.parseObject(msg.content) ?: run {
            tvMsg.text = ""
            layout?.setOnClickListener(null)
            return
        }
        val title = JsonUtils.getString(json, "title", null)
        val prefix = if ("note_d" == msg.messageType)
            context.getString(R.string.chat_note_delete)
        else context.getString(R.string.chat_note)
        tvMsg.text = SearchHighlighter.buildLabelChip(context, prefix,
                if ("note_d" == msg.messageType) R.color.red
                else R.color.light_blue,
                "note_d" == msg.messageType,
                title)

        // Without note_id the balloon gets no click action.
        if (!json.has("note_id")) {
            layout!!.setOnClickListener(null)
            return
        }
        val noteId = JsonUtils.getLong(json, "note_id", -1L)
        val action = if ("note_c" == msg.messageType) 0 else 2
        layout?.setOnClickListener(
                NoteClickListener(this@MessageDetailAdapter, noteId, action))
    }






    /**
     * localUniqueKeys for which an OGP parse was started; bindOgpMessage never starts a second
     * parse for the same key, even after a failed one.
     */
    val parsedOgpKeys = HashSet<String>()


    /**
     * uniqueKeys of the messages selected in multi-select mode. bindMultiSelect marks their check
     * icons, exitMultiSelectMode clears the set, and LinkedHashSet keeps selection order.
     */
    val expandedMessageKeys: LinkedHashSet<Long> = LinkedHashSet()

    /**
     * localUniqueKeys of quoted blocks shown at full length; showRefMessage limits all others to
     * one line.
     */
    @JvmField val expandedRefKeys = ArrayList<String>()







    /**
     * Cleared together with the selection in exitMultiSelectMode.
     */
    val pendingItems = ArrayList<ChatMessage3>()





    /**
     * Binds a text row with a link: bindOgpText sets the text, then the card is drawn from ogpData
     * when present. Without ogpData the card hides and, the first time for each localUniqueKey,
     * ReportInvalidPayloadsTask parses the link on the default executor, delivering its result on
     * the main thread to OgpDataConsumer. The translation area is set last.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindOgpMessage(
        holder: ViewHolder,
        qk: ChatMessage3
    ) {
        val content = holder.getView<TextView>(R.id.ogp_content_tv)
        val ogpDivider = holder.getView<View>(R.id.ogp_divider)
        val detailLayout = holder.getView<ViewGroup>(R.id.ogp_detail_layout)
        val translationLayout =
            holder.getViewOrNull<LinearLayout>(R.id.translation_layout)
        val progressBar =
            holder.getViewOrNull<ProgressBar>(R.id.progress_bar)
        val translationTv =
            holder.getViewOrNull<TextView>(R.id.translation_result_text)
        val translationIconIv =
            holder.getViewOrNull<ImageView>(R.id.translate_icon_iv)
        bindOgpText(holder, qk)
        val ctx = context
        val listener = ContentTouchListener(this, qk, ctx)
        content.setOnTouchListener(listener)
        detailLayout.setTag(R.id.view_tag, qk.localUniqueKey)
        if (qk.ogpData != null) {
            Logger2.debug("MessageDetailAdapter", "set ogp data from db")
            bindOgpCard(qk.text, qk.ogpData, holder)
        } else {
            Logger2.debug("MessageDetailAdapter", "set ogp data, will parse url...")
            content.visibility = View.VISIBLE
            ogpDivider.visibility = View.GONE
            detailLayout.visibility = View.GONE
            // Messages without a unique key are never parsed.
            if (qk.hasUniqueKey()) {
                if (parsedOgpKeys.contains(qk.localUniqueKey)) {
                    Logger2.debug(
                        "MessageDetailAdapter",
                        "has parsed ogp failure(do nothing), $qk"
                    )
                } else {
                    parsedOgpKeys.add(qk.localUniqueKey)
                    Logger2.debug("MessageDetailAdapter", "to parse ogp, $qk")
                    // An Observable, as the parse completes with no item when the page has no preview.
                    CreateObservable<Any>(ReportInvalidPayloadsTask(3, qk, this))
                        .subscribeOn(Schedulers.from(ThreadPools.defaultExecutor))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(OgpDataConsumer<Any>(qk, holder, this), Functions.ON_ERROR_MISSING)
                }
            }
        }
        // An outgoing message whose OGP url equals its text shows no translation
        if (qk.isOutgoing && qk.ogpData != null) {
            val stringify = PanelUtil.getOGPData(qk)
            val originMsg = qk.text
            val match: Boolean = PanelUtil.matchesOGPUrl(originMsg, stringify)
            if (match) {
                translationLayout?.visibility = View.GONE
                translationIconIv?.visibility = View.GONE
                progressBar?.visibility = View.GONE
                return
            }
        }
        // Takes the first footerItems entry for this uniqueKey, including error entries, unlike
        // bindTranslation, which skips entries with error text.
        val msgTranslationItem = footerItems.find { it.messageId == qk.uniqueKey }
        if (msgTranslationItem != null && msgTranslationItem.status != TranslationResult.Status.STATUS_IN_PROGRESS) {
            translationLayout?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
            translationTv?.text = msgTranslationItem.text
            translationTv?.let { ColorUtil.setTextColor(ctx, R.color.translation_result_blue, it) }
            translationIconIv?.visibility = View.VISIBLE
            if (msgTranslationItem.status == TranslationResult.Status.STATUS_ERROR) {
                translationTv?.let { ColorUtil.setTextColor(ctx, R.color.red, it) }
                translationIconIv?.visibility = View.GONE
            }
            translationTv?.setOnTouchListener(listener)
        } else {
            translationLayout?.visibility = View.GONE
            translationIconIv?.visibility = View.GONE
            // The progress bar shows only for ioType 1 with a translation in progress; other
            // ioTypes leave the bar as it was.
            if (qk.ioType == 1) {
                if (msgTranslationItem != null && msgTranslationItem.status == TranslationResult.Status.STATUS_IN_PROGRESS) {
                    progressBar?.visibility = View.VISIBLE
                } else {
                    progressBar?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Linkifies the text and, for the current search hit whose text does not match the preview
     * URL, highlights the keyword: highlightLocal in local search, highlightRemote in remote
     * search, blue when isOutgoing and dark blue otherwise.
     */
    fun bindOgpText(
        holder: ViewHolder,
        qk: ChatMessage3
    ) {
        val contentTv = holder.getView<TextView>(R.id.ogp_content_tv)
        val content = MyUrlSpan.linkify(qk.text)
        if (lastMessageId != -1L && !TextUtils.isEmpty(searchKeyword)) {
            if ((searchState.isLocalSearch() && lastMessageId == qk.primaryId ||
                        searchState.isRemoteSearch() && lastMessageId == qk.uniqueKey) &&
                !PanelUtil.matchesOGPUrl(
                    qk.text,
                    qk.ogpData
                )
            ) {
                if (searchState.isLocalSearch()) {
                    var color = R.color.dark_blue
                    if (qk.isOutgoing) {
                        color = R.color.blue
                    }
                    SearchHighlighter.highlightLocal(searchKeyword, content, false, color, true)
                } else {
                    var color = R.color.dark_blue
                    if (qk.isOutgoing) {
                        color = R.color.blue
                    }
                    SearchHighlighter.highlightRemote(searchKeyword, content, false, color)
                }
            }
        }
        contentTv.text = content
    }


    /**
     * Adds items to the end without diffing, inserting a date separator before each item whose day
     * differs from the item before it. Example: last row at 23:50 on day 1 and new items at 23:55
     * and 00:10 give the rows 23:55, separator, 00:10.
     */
    fun appendData(dataList: List<ChatItem>) {
        if (dataList.isEmpty()) {
            return
        }
        val size = data.size
        val list = ArrayList<ChatItem>()
        // The first new item is compared with the current last row's sentDate; an empty adapter
        // starts from -1.
        var lastTime = if (data.isEmpty()) -1L else data.last().message.sentDate
        for (ii in dataList) {
            val sameDay = DateTimeUtils.isSameDay(lastTime, ii.message.sentDate)
            val message = ii.message
            // A date separator goes before the first message of each day
            if (!sameDay) {
                val separator = ChatItem(null)
                separator.date = message.sentDate
                list.add(separator)
            }
            list.add(ii)
            // Thumbnails of photo and video messages are preloaded only here, not in prependData.
            preloadItem(ii)
            lastTime = message.sentDate
        }
        data.addAll(list)
        notifyItemRangeInserted(size, list.size)
    }

    /**
     * Photo and video rows. The thumb box is sized from the thumbnail file's pixel size, fitted
     * into the full box or, for small images, half of it. A missing or unreadable thumbnail gets
     * the full box and a placeholder; when media is allowed and no thumbnail file exists,
     * startPreviewTask fetches one.
     */
    fun bindImageMessage(holder: ViewHolder, qk: ChatMessage3) {
        val videoPlayIv = holder.getView<ImageView>(R.id.video_play_iv)
        val photoThumbIv = holder.getView<ImageView>(R.id.photo_thumb_iv)
        val isVideo = qk.messageType == "e"
        val allowed: Boolean
        if (isVideo) {
            allowed = AppPreferences.isMediaIpAllowed(FileType.VIDEO)
            videoPlayIv.visibility = View.VISIBLE
            if (allowed) {
                videoPlayIv.setImageResource(R.drawable.icon_40_video_play)
            } else {
                videoPlayIv.setImageResource(R.drawable.icon_40_video_play_forbidden)
            }
        } else {
            allowed = AppPreferences.isMediaIpAllowed(FileType.PHOTO)
            videoPlayIv.visibility = View.GONE
        }
        // A missing thumbPath is generated first, so later checks see the expected path.
        if (TextUtils.isEmpty(qk.thumbPath)) {
            qk.generateThumbPath()
        }
        val placeholderRes = if ("e" == qk.messageType) {
            R.drawable.shape_chat_default_img_bg
        } else if (allowed) {
            R.drawable.shape_image_placeholder
        } else {
            R.drawable.shape_image_placeholder_prohibit
        }
        val resources: Resources = appContext.resources
        val maxWidth = resources.getDimensionPixelSize(R.dimen.item_chat_img_width)
        val maxHeight = resources.getDimensionPixelSize(R.dimen.item_chat_img_height)
        val thumbPath = qk.thumbPath
        if (allowed && !TextUtils.isEmpty(thumbPath) && DispatchAdapter.fileExists(thumbPath)) {
            val options = BitmapFactory.Options()
            // inJustDecodeBounds reads only the size, so no bitmap is allocated.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(qk.thumbPath, options)
            val outWidth = options.outWidth
            val outHeight = options.outHeight
            Logger2.info(
                "i00",
                "#calculateThumbWH, picWidth $outWidth, picHeight $outHeight, maxWidth $maxWidth, maxHeight $maxHeight"
            )
            val thumbSize: IntArray?
            if (outWidth > 0 && outHeight > 0) {
                // Small pictures get half of the maximum box
                var targetWidth = maxWidth / 2
                var targetHeight: Int
                // Example with a 400 by 300 box: a 150 by 100 thumb is narrower than 200 and
                // shorter than 150, so it fits 200 by 150; ratios 0.75 and 0.67 give 200 by 133. A
                // 150 by 200 thumb is tall, so it fits the full box; ratios 0.375 and 0.67 give
                // 225 by 300.
                if (outWidth < targetWidth) {
                    targetHeight = maxHeight / 2
                    if (outHeight >= targetHeight) {
                        targetHeight = maxHeight
                        targetWidth = maxWidth
                    }
                } else {
                    targetHeight = maxHeight
                    targetWidth = maxWidth
                }
                thumbSize = IntArray(2)
                val widthF = outWidth.toFloat()
                val widthRatio = widthF * 1.0f / targetWidth
                val heightF = outHeight.toFloat()
                val heightRatio = 1.0f * heightF / targetHeight
                if (widthRatio >= heightRatio) {
                    thumbSize[0] = targetWidth
                    thumbSize[1] = (heightF / widthRatio).toInt()
                } else {
                    thumbSize[0] = (widthF / heightRatio).toInt()
                    thumbSize[1] = targetHeight
                }
                Logger2.info("i00", "#calculateThumbWH, resultWidth " + thumbSize[0] + ", resultHeight " + thumbSize[1])
            } else {
                thumbSize = null
            }
            // A result rounding to 0 falls back to the full box; for example, a 10000 by 1 image
            // fitted to width 400 gets height 0.
            if (thumbSize != null && thumbSize[0] > 0 && thumbSize[1] > 0) {
                val layoutParams = photoThumbIv.layoutParams
                layoutParams.width = thumbSize[0]
                layoutParams.height = thumbSize[1]
                photoThumbIv.layoutParams = layoutParams
                Logger2.debug("i00", "#loadImage(msg), target view(w*h): " + thumbSize[0] + " * " + thumbSize[1])
                photoThumbIv.setBackgroundResource(placeholderRes)
                imageLoader.asBitmap().load(qk.thumbPath).listener(ViewTargetListener(photoThumbIv)).into(photoThumbIv)
            } else {
                val layoutParams = photoThumbIv.layoutParams
                layoutParams.width = maxWidth
                layoutParams.height = maxHeight
                photoThumbIv.layoutParams = layoutParams
                photoThumbIv.setImageDrawable(null)
                photoThumbIv.setBackgroundResource(placeholderRes)
            }
        } else {
            val layoutParams = photoThumbIv.layoutParams
            layoutParams.width = maxWidth
            layoutParams.height = maxHeight
            photoThumbIv.layoutParams = layoutParams
            Logger2.debug("i00", "#loadImage(msg), target view(default): $maxWidth * $maxHeight")
            photoThumbIv.setImageDrawable(null)
            photoThumbIv.setBackgroundResource(placeholderRes)
        }
        // The preview download starts when the thumbnail path is null or the file is gone,
        // whichever branch drew the view.
        if (allowed && (qk.thumbPath == null || !File(qk.thumbPath).exists())) {
            startPreviewTask(qk)
        }
        photoThumbIv.setOnClickListener(MessageDetailClickListener(allowed, this, qk))
        photoThumbIv.setOnLongClickListener(MessageLongClickListener2(this, qk, 1))
        // The play icon forwards taps and long presses to the thumb.
        videoPlayIv.setOnClickListener { photoThumbIv.performClick() }
        videoPlayIv.setOnLongClickListener(LongClickForwarder(photoThumbIv))
    }

    /**
     * Inserts older items at the top with their own separators. It relies on the current first row
     * being a date separator, since whatever row sits at that index is removed when its day
     * matches the last new item.
     */
    fun prependData(dataList: List<ChatItem>) {
        if (dataList.isEmpty()) {
            return
        }
        val list = ArrayList<ChatItem>()
        var lastTime = -1L
        for (ii in dataList) {
            val sameDay = DateTimeUtils.isSameDay(lastTime, ii.message.sentDate)
            val message = ii.message
            if (!sameDay) {
                val separator = ChatItem(null)
                separator.date = message.sentDate
                list.add(separator)
            }
            list.add(ii)
            lastTime = message.sentDate
        }
        val empty = data.isEmpty()
        data.addAll(0, list)
        notifyItemRangeInserted(0, list.size)
        // Example: old rows [separator day 5, message day 5]; prepending messages from days 4 and
        // 5 yields [separator 4, message 4, separator 5, message 5, old separator 5, ...], and the
        // old separator is removed.
        if (!empty) {
            // Drop the old leading separator when the new items end on the same day
            val oldFirst = data[list.size]
            val newLast = list[list.size - 1]
            if (DateTimeUtils.isSameDay(oldFirst.time, newLast.time)) {
                data.removeAt(list.size)
                notifyItemRemoved(list.size)
            }
        }
    }

    /**
     * Shows the quoted message block. A loaded reference that is recalled or has its sender is
     * drawn at once by showRefMessage. Otherwise a negative refId hides the block, and any other
     * refId shows a spinner while loadRefMessage runs in viewModelScope and reports to
     * RefMessageCallback.
     */
    fun bindRefMessage(holder: ViewHolder, qk: ChatMessage3) {
        val refChildLayout = holder.getView<ViewGroup>(R.id.refChildLayout)
        refChildLayout.setTag(R.id.view_tag, qk.refId)
        val refSenderLayout = holder.getView<ViewGroup>(R.id.refSenderLayout)
        val refSenderTv = holder.getView<TextView>(R.id.refSenderTV)
        val refContentTv = holder.getView<TextView>(R.id.refContentTV)
        val refLoadingBar = holder.getView<ProgressBar>(R.id.refLoadingIV)
        val refMessage = qk.referredMessage
        // && binds tighter than ||, so this reads as: non-null and either recalled or with its
        // sender present.
        if (refMessage != null && refMessage.isRecalled || refMessage != null && !refMessage.isBuddyMissing) {
            showRefMessage(qk.localUniqueKey, refMessage, refChildLayout, refSenderLayout, refSenderTv, refContentTv, refLoadingBar)
        } else {
            Logger2.info("MessageDetailAdapter", "#setView4Ref, refMsg is null, or sender is null")
            if (qk.refId < 0L) {
                refChildLayout.visibility = View.GONE
                refLoadingBar.visibility = View.GONE
                return
            }
            // INVISIBLE rather than GONE keeps the block's space while it loads.
            refChildLayout.visibility = View.INVISIBLE
            refLoadingBar.visibility = View.VISIBLE
            val callback = RefMessageCallback(qk, refChildLayout, this, refSenderLayout, refSenderTv, refContentTv, refLoadingBar)
            val model = viewModel
            model.viewModelScope.launch { loadRefMessage(qk, model, callback) }
        }
    }

    /**
     * Clears the selection state, rebinds all rows so the check icons hide, then tells the host.
     */
    fun exitMultiSelectMode() {
        multiSelectMode = false
        expandedMessageKeys.clear()
        pendingItems.clear()
        notifyDataSetChanged()
        adapterCallback.onSelectionModeChanged(false)
    }

    /**
     * Three cases: a recalled reference shows the recall text, a reference without a unique key
     * shows the not-found text on one line, and any other shows its sender and text and becomes
     * tappable. Collapsed blocks show one line, and keys in expandedRefKeys show every line.
     */
    fun showRefMessage(
        key: String, refMessage: ChatMessage3, refChildLayout: ViewGroup, refSenderLayout: ViewGroup,
        refSenderTv: TextView, refContentTv: TextView, loadingBar: ProgressBar
    ) {
        val recalled = refMessage.isRecalled
        val list = expandedRefKeys
        val maxLines = Int.MAX_VALUE
        val ctx = context
        if (recalled) {
            refChildLayout.visibility = View.VISIBLE
            loadingBar.visibility = View.GONE
            refSenderLayout.visibility = View.GONE
            refContentTv.text = ctx.getString(R.string.chat_ref_recall)
            refContentTv.maxLines = if (!list.contains(key)) 1 else maxLines
        } else if (!refMessage.hasUniqueKey()) {
            refChildLayout.visibility = View.VISIBLE
            loadingBar.visibility = View.GONE
            refSenderLayout.visibility = View.GONE
            refContentTv.text = ctx.getString(R.string.chat_ref_not_found)
            refContentTv.maxLines = 1
        } else {
            refChildLayout.visibility = View.VISIBLE
            loadingBar.visibility = View.GONE
            refSenderLayout.visibility = View.VISIBLE
            refSenderTv.text = buildSenderName(
                refMessage.hasScope(), refMessage.isOutgoing, refMessage.buddyDetail,
                refMessage.extBuddy, null, refMessage.isGroupChat
            )
            refContentTv.text = refMessage.text
            refContentTv.maxLines = if (!list.contains(key)) 1 else maxLines
            refChildLayout.setOnClickListener(MultiActionClickListener(refContentTv, this, key, 3))
        }
    }

    /**
     * Resets the audio player state; showMessageMenu calls it before building the menu.
     */
    fun releaseResources() {
        audioPlayerState.reset()
    }

    fun notifyListener() {
        adapterCallback.onNotified()
    }
















    /**
     * The title names the report's creator and the date line shows f_report_date in preference to
     * report_date, autosized uniformly between 9 and 13 sp. Unparseable content resets every field
     * and listener.
     */
    fun bindDailyReport(holder: ViewHolder, item: ChatMessage3) {
        val container = holder.getView<ViewGroup>(R.id.balloon_layout)
        val header = holder.getView<TextView>(R.id.message_detail_tv)
        val dateText = holder.getView<TextView>(R.id.report_date)
        val deleteLabel = holder.getView<TextView>(R.id.delete_label)

        val message = item
        val extra = JsonUtils.parse(message.content)

        if (extra == null) {
            header.text = context.getString(R.string.daily_title_another_report_edit, "")
            dateText.visibility = View.GONE
            deleteLabel.visibility = View.GONE
            container.setOnClickListener(null)
            container.setOnLongClickListener(null)
            return
        }

        // report_id defaults to -1 and creator_uid to null; both are passed to ReportClickListener
        // without further checks.
        val reportId = JsonUtils.getInt(-1, extra, "report_id")
        val uid = JsonUtils.getString(extra, "creator_uid", null)
        val owner: Buddy? = ChatDatabase.getInstance(context).getBuddy(uid)

        deleteLabel.visibility = View.GONE
        val titleName = when {
            // A missing or hidden creator shows the invisible label under a structure limit
            // without member display; otherwise it shows the deleted prefix with the stored name,
            // or a bracketed deleted label with an empty name.
            owner == null || owner.hidden -> {
                val appPreferences = AppPreferences.getInstance(context)
                if (AppPreferences.isStructureLimitOn() && !AppPreferences.isShowLimitGroupMember()) {
                    context.getString(R.string.message_sender_invisible)
                } else {
                    deleteLabel.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(owner?.name)) {
                        deleteLabel.text = context.getString(R.string.prefix_deleted)
                        owner?.name ?: ""
                    } else {
                        deleteLabel.text = "[" + context.getString(R.string.message_sender_deleted) + "]"
                        ""
                    }
                }
            }

            else -> {
                if (owner.isVisibleTo(context, false)) {
                    owner.name
                } else {
                    context.resources.getString(R.string.message_sender_invisible)
                }
            }
        }

        header.text = context.getString(R.string.daily_title_another_report_edit, titleName)

        dateText.visibility = View.VISIBLE
        when {
            extra.has("f_report_date") -> {
                val formatText = ColorUtil.prefixWith(":", BuddyProfileLauncher.formatDate(activity, JsonUtils.getString(extra, "f_report_date", null)))
                dateText.text = context.getString(R.string.daily_submit_date, formatText)
                // The arguments are min 9, max 13, step 1, in unit 2 (sp). Below O_MR1, only an
                // AppCompatTextView is autosized.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    dateText.setAutoSizeTextTypeUniformWithConfiguration(9, 13, 1, 2)
                } else if (dateText is AppCompatTextView) {
                    dateText.setAutoSizeTextTypeUniformWithConfiguration(9, 13, 1, 2)
                }
            }
            extra.has("report_date") -> {
                val formatText = ColorUtil.prefixWith(":", BuddyProfileLauncher.formatDate(activity, JsonUtils.getString(extra, "report_date", null)))
                dateText.text = context.getString(R.string.daily_submit_date, formatText)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    dateText.setAutoSizeTextTypeUniformWithConfiguration(9, 13, 1, 2)
                } else if (dateText is AppCompatTextView) {
                    dateText.setAutoSizeTextTypeUniformWithConfiguration(9, 13, 1, 2)
                }
            }
            else -> {
                dateText.visibility = View.GONE
            }
        }

        container.setOnClickListener(ReportClickListener(this, reportId, uid))
        container.setOnLongClickListener(MessageLongClickListener2(this, message, 2))
    }

    /**
     * Warms Glide's cache with the thumbnail of photo and video messages; separator rows and
     * messages without thumbPath are skipped.
     */
    fun preloadItem(item: ChatItem) {
        val message = item.message ?: return
        if ((message.messageType == "c" || message.messageType == "e") && !message.thumbPath.isNullOrEmpty()) {
            imageLoader.load(message.thumbPath).preload()
        }
    }

    /**
     * Forgets all cover state for one album, so its next bind treats it as never loaded.
     */
    fun markDone(albumId: Long) {
        synchronized(lock) {
            albumCoverCache.remove(albumId)
            albumLoadedTimes.remove(albumId)
            albumLastTimes.remove(albumId)
        }
    }

    /**
     * Builds the row list: a date separator before each message that starts a new day, album times
     * recorded per message, then optional read-count spreading and reuse of cached OGP data. A
     * null input gives an empty list.
     */
    fun buildDisplayList(messages: List<ChatItem>?): ArrayList<ChatItem> {
        val items = ArrayList<ChatItem>()
        messages ?: return items
        var lastDate = -1L
        for (item in messages) {
            val message = item.message
            if (!DateTimeUtils.isSameDay(lastDate, message.sentDate)) {
                // date separator entry
                val dateItem = ChatItem(null)
                dateItem.date = message.sentDate
                items.add(dateItem)
            }
            items.add(item)
            recordAlbumTime(item)
            lastDate = message.sentDate
        }

        // Walking from newest to oldest, oldData tracks the row with the highest readCount seen so
        // far, and each older group row gets its count raised to match; recalled rows are set to
        // 0. Example, newest first: A at 10:10 with 4, B at 10:05 with 2, C at 10:00 with 5; B
        // becomes 4, and C keeps 5 and becomes the new reference.
        if (autoScroll) {
            var oldData: ChatMessage3? = null
            for (item in items.reversed()) {
                // Date rows carry no message.
                if (item.message == null) continue
                if (oldData == null) {
                    oldData = item.message
                }
                if (oldData.isRecalled()) {
                    oldData.readCount = 0
                }
                if (item.message.isRecalled()) {
                    item.message.readCount = 0
                }
                var date = Date(oldData.sentDate)
                if (oldData.readCount < item.message.readCount) {
                    date = Date(item.message.sentDate)
                    oldData = item.message
                }
                if (Date(item.message.sentDate).compareTo(date) < 1 && oldData.readCount > item.message.readCount
                    && item.message.isGroupChat && !oldData.isRecalled()) {
                    item.message.readCount = oldData.readCount
                }
            }
        }

        // Only outgoing link messages whose ogpData is still null take the cached entry, and only
        // when the cache holds their localUniqueKey.
        if (cache.isNotEmpty()) {
            for (chatItem in items) {
                val item = chatItem.message ?: continue
                if (item.isOutgoing && item.ogpData == null) {
                    if (PanelUtil.getOGPData(item) != null) {
                        if (cache.containsKey(item.localUniqueKey)) {
                            item.ogpData = cache[item.localUniqueKey] as OGPData?
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * Builds a Stamp from the packid and stampid in the content, tags the view with its local path
     * under glide_tag, and loads it through Glide as a StampRequest fitted to the view.
     */
    fun bindStampMessage(holder: ViewHolder, message: ChatMessage3) {
        val imageView = holder.getView<ImageView>(R.id.photo_thumb_iv)
        val extra = JsonUtils.parse(message.content)
        val chatStamp = extra?.let {
            val packstr = JsonUtils.getString(it, "packid", null)
            val stampid = JsonUtils.getString(it, "stampid", null)
            Stamp().apply {
                // A missing or non-numeric packid becomes 0.
                packId = NumberUtils.parseIntOrDefault(0, packstr)
                stampId = stampid
            }
        }
        chatStamp?.let { imageView.setTag(R.id.glide_tag, it.getLocalPath(false)) }

        // Unparseable content loads a null model, so Glide shows the default stamp placeholder.
        val request = imageLoader.asBitmap()
            .load(chatStamp?.let { StampRequest().apply { stamp = it; hasTransition = false } })
            .placeholder(R.drawable.default_stamp)
            .transform(FitCenter())
        request.into(BitmapImageTarget(imageView))

        imageView.setOnLongClickListener(MessageLongClickListener(this, message, 1))
        imageView.setOnClickListener(MessageClickListener(this, message, 1))
    }

    /**
     * For album event messages, keeps the newest sentDate for each album_id. Example: album 7 seen
     * at 100 and then at 90 keeps 100; a later message at 120 raises it to 120.
     */
    fun recordAlbumTime(item: ChatItem) {
        val msg = item.message
        if (msg.messageType in listOf(
                "album_new",
                "album_add",
                "album_rm",
                "album_del")) {
            // Unparseable content and messages without album_id are skipped.
            val extra = JsonUtils.parse(msg.content) ?: return
            if (!extra.has("album_id")) return
            val albumId = JsonUtils.getLong(extra, "album_id", -1L)
            if (albumLastTimes.indexOfKey(albumId) >= 0) {
                if (albumLastTimes.get(albumId)!! < msg.sentDate) {
                    albumLastTimes.put(albumId, msg.sentDate)
                }
            } else {
                albumLastTimes.put(albumId, msg.sentDate)
            }
        }
    }

    /**
     * Task link row: the title as a label chip, the assignee's name (red for deleted members) and
     * the due date, shown in red once it is past.
     */
    fun bindTaskMessage(holder: ViewHolder, message: ChatMessage3) {
        val container = holder.getView<ViewGroup>(R.id.balloon_layout)
        val header = holder.getView<TextView>(R.id.message_detail_tv)
        val assignee = holder.getView<TextView>(R.id.task_assignee)
        val expiration = holder.getView<TextView>(R.id.task_expiration_date)

        val extra = JsonUtils.parse(message.content)

        if (extra == null) {
            header.text = ""
            assignee.text = context.getString(R.string.task_management_task_assignee) + " : "
            expiration.setText(R.string.task_no_timelimit)
            expiration.setTextColor(context.resources.getColor(R.color._2ed_gray))
            container.setOnClickListener(null)
            container.setOnLongClickListener(null)
            return
        }

        val resTaskId = JsonUtils.getLong(extra, "task_id", -1L)
        val resTitle = JsonUtils.getString(extra, "title", null)
        val resAssignedUid = JsonUtils.getString(extra, "assigned_uid", null)

        header.text = SearchHighlighter.buildLabelChip(context, context.getString(R.string.task), R.color.light_blue, false, resTitle)

        val assignName = getSenderName(ChatDatabase.getInstance(context).getBuddy(resAssignedUid))

        // Deleted members are recognised by comparing the returned string with the
        // name_deleted_member string.
        if (assignName != context.getString(R.string.name_deleted_member)) {
            assignee.text = context.getString(R.string.task_management_task_assignee) + " : " + assignName
        } else {
            val assigneeBuilder = SpannableStringBuilder()
            assigneeBuilder.append(context.getString(R.string.task_management_task_assignee) + " : ")
            val start = assigneeBuilder.length
            assigneeBuilder.append(assignName)
            assigneeBuilder.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.red)), start, assigneeBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            assignee.text = assigneeBuilder
        }

        val isTaskExpired: Boolean
        if (extra.has("expiration_timestamp")) {
            // expiration_timestamp is multiplied by 1000 before it is compared with
            // System.currentTimeMillis; for example, 1,000 becomes 1,000,000.
            val resExpirationTimestamp = JsonUtils.getLong(extra, "expiration_timestamp", -1L) * 1000
            isTaskExpired = System.currentTimeMillis() > resExpirationTimestamp
            expiration.text = context.getString(R.string.task_management_due_date) + " : " + DateTimeUtils.formatTimestamp(resExpirationTimestamp, DateTimeUtils.TimeFormat.YEAR_MONTH_DAY)
        } else {
            isTaskExpired = false
            expiration.setText(R.string.task_no_timelimit)
        }

        expiration.setTextColor(context.resources.getColor(if (isTaskExpired) R.color.red else R.color._2ed_gray))
        container.setOnClickListener(TaskClickListener(this, resTaskId))
        container.setOnLongClickListener(MessageLongClickListener2(this, message, 1))
    }

    /**
     * fileIds for which downloadFile has started a DownloadFileTask; a repeated request for a
     * listed id returns at once.
     */
    val downloadingFileIds = ArrayList<String>()

    /**
     * The check and add happen under fileLock; the task itself runs on the default executor.
     */
    @SuppressLint("StaticFieldLeak")
    fun downloadFile(data: ImageLoadRequest, callback: ImageLoadRequest.Transformer) {
        synchronized(fileLock) {
            if (downloadingFileIds.contains(data.fileId)) {
                return
            }
            downloadingFileIds.add(data.fileId)
        }
        DownloadFileTask(data, this@MessageDetailAdapter, callback).executeOnExecutor(ThreadPools.defaultExecutor)
    }

    /**
     * Starts a thumbnail download from the message's cloud thumbnail id unless there is no id or a
     * task with the same getMessageText key already exists. The new task reports to
     * downloadListener.
     */
    fun startPreviewTask(message: ChatMessage3) {
        val cloudFileID = message.getThumbnailCloudId()

        if (TextUtils.isEmpty(cloudFileID)) return

        val downloader = unnamed.RequestManager.getInstance(activity.application)
        val runningTask = downloader.getTask(getMessageText(message))

        if (runningTask != null) return
        if (TextUtils.isEmpty(message.thumbPath)) message.generateThumbPath()

        // If the message's row is bound, its ring is reset to 0 and shown, and the task holds it
        // through a weak reference.
        val newTask = downloader.createTask(4, searchState, message, downloadListener)

        getProgressBar(message)?.let { progressBar ->
            with(progressBar) {
                setProgress(0)
                visibility = View.VISIBLE
            }
            newTask.progressBarRef = WeakReference<CircleProgressBar>(progressBar)
        }
    }

    /**
     * Text rows: linkified text, a search highlight for the current hit, and the translation area.
     * A finished or failed result hides the plain text and shows the original with its
     * translation; otherwise the plain text shows (hidden when content is empty) and the
     * translation views hide.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindTranslation(holder: ViewHolder, message: ChatMessage3) {
        val header = holder.getView<TextView>(R.id.message_detail_tv)
        val translationLayout = holder.getViewOrNull<LinearLayout>(R.id.translation_layout)
        val progressBar = holder.getViewOrNull<ProgressBar>(R.id.progress_bar)
        val originText = holder.getViewOrNull<TextView>(R.id.translation_origin_text)
        val translationText = holder.getViewOrNull<TextView>(R.id.translation_result_text)
        val translationIcon = holder.getViewOrNull<ImageView>(R.id.translate_icon_iv)
        val translationBottomLine = holder.getViewOrNull<View>(R.id.translation_divider)

        val builder = MyUrlSpan.linkify(message.text)

        var translationTask: TranslationResult? = null

        // The first entry for this uniqueKey with empty error text is used; entries with error
        // text are skipped.
        for (item in footerItems) {
            if (item.messageId == message.uniqueKey) {
                if (TextUtils.isEmpty(item.error)) {
                    translationTask = item
                    break
                }
            }
        }
        // Local search highlights every keyword match; remote search highlights em tags returned
        // with the result.
        if (!TextUtils.isEmpty(searchKeyword) && lastMessageId != -1L) {
            var matchId = false
            if (searchState.isLocalSearch()) {
                if (lastMessageId == message.primaryId) {
                    matchId = true
                }
            } else if (searchState.isRemoteSearch()) {
                if (lastMessageId == message.uniqueKey) {
                    matchId = true
                }
            }

            if (matchId) {
                val color = if (message.isOutgoing) R.color.blue else R.color.dark_blue
                if (searchState.isLocalSearch()) {
                    SearchHighlighter.highlightMatches(searchKeyword!!, builder, false, color, true)
                } else {
                    SearchHighlighter.highlightEmTags(searchKeyword!!, builder, false, color)
                }
            }
        }
        val touchListener = ContentTouchListener(this, message, context)
        if (translationTask != null && translationTask.status != TranslationResult.Status.STATUS_IN_PROGRESS) { // show translation layout
            header.visibility = View.GONE
            translationLayout?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
            translationText?.visibility = View.VISIBLE

            originText?.text = builder
            translationText?.text = translationTask.text
            translationText?.let { ColorUtil.setTextColor(context, R.color.translation_result_blue, it) }
            translationIcon?.visibility = View.VISIBLE
            translationBottomLine?.visibility = View.VISIBLE
            if (translationTask.status == TranslationResult.Status.STATUS_ERROR) {
                translationText?.let { ColorUtil.setTextColor(context, R.color.red, it) }
                translationIcon?.visibility = View.GONE
            }
            originText?.setOnTouchListener(touchListener)
            translationText?.setOnTouchListener(touchListener)
        } else {
            if (!TextUtils.isEmpty(message.content)) {
                header.visibility = View.VISIBLE
                header.text = builder
                header.setOnTouchListener(touchListener)
            } else {
                header.visibility = View.GONE
            }
            translationLayout?.visibility = View.GONE
            translationText?.visibility = View.GONE
            translationBottomLine?.visibility = View.GONE
            translationIcon?.visibility = View.GONE

            // The progress bar shows only for ioType 1 with a translation in progress; other
            // ioTypes leave it as it was.
            if (message.ioType == 1) {
                if (translationTask != null && translationTask.status == TranslationResult.Status.STATUS_IN_PROGRESS) {
                    progressBar?.visibility = View.VISIBLE
                } else {
                    progressBar?.visibility = View.GONE
                }
            }
        }
    }

    // The thanks animation plays at most once per message. A message qualifies when its
    // localUniqueKey is found and removed from viewModel.contactIds, or its uniqueKey is found
    // and removed from the stored offline id list. An incoming message that matches neither and
    // has a sentStatus other than 4 gets the animation hidden.
    fun bindThanksAnimation(holder: ViewHolder, message: ChatMessage3) {
        if (message.content == null) {
            return
        }
        val animationView = holder.getViewOrNull<LottieAnimationView>(R.id.animation_view)

        if (!AppPreferences.isThanksEffectShown()) {
            return
        }

        // Self chats, chats with a display title, active-buddy chats and groups with at most one
        // member never play it; a group message with a null contactId also returns.
        viewModel.let {
            when {
                it.isSelfChat -> return
                it.hasDisplayTitle -> return
                it.isBuddyActive -> return
                message.isGroupChat -> {
                    message.contactId?.let { groupId ->
                        if (buddyManager.getGroupMemberCount(groupId) <= 1) return
                    } ?: return
                }
            }

            var match = false
            val iterator = it.contactIds.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item == message.localUniqueKey) {
                    match = true
                    iterator.remove()
                    it.contactIds.remove(item)
                    break
                }
            }
            // The stored list is a comma-separated string of uniqueKeys with trailing empty parts
            // dropped. Example: "12,34," gives [12, 34]; matching 12 removes it and writes "34"
            // back. Every entry must be numeric for toLong.
            val offlineMessagesIdsStr = AppPreferences.defaultPrefs.getString("thanks_offline_msg_id_array", "")!!
            var ids = ArrayList<String>()
            if (offlineMessagesIdsStr.isNotEmpty()) {
                ids = ArrayList(offlineMessagesIdsStr.split(",").dropLastWhile { part -> part.isEmpty() })
            }

            val iterator2 = ids.iterator()
            while (iterator2.hasNext()) {
                val item = iterator2.next()
                if (item.toLong() == message.uniqueKey) {
                    match = true
                    iterator2.remove()
                    //update SharedPreferences
                    val offlineMessagesIdsStr = AppPreferences.defaultPrefs.getString("thanks_offline_msg_id_array", "")!!
                    if (offlineMessagesIdsStr.isNotEmpty()) {
                        val offlineMessagesIds: ArrayList<String> = ArrayList(offlineMessagesIdsStr.split(",").dropLastWhile { part -> part.isEmpty() })
                        offlineMessagesIds.remove(item)
                        val editor = AppPreferences.defaultPrefs.edit()
                        editor.putString("thanks_offline_msg_id_array", TextUtils.join(",", offlineMessagesIds))
                        editor.apply()
                    }
                    break
                }
            }

            if (message.sentStatus != 4 && message.isIncoming && !match) {
                if (animationView?.visibility != View.GONE)
                    animationView?.visibility = View.GONE
                return
            }

            var matchThanksWords = false
            val content = message.content
            // The content qualifies if it contains any thank word, or if its packid and stampid
            // pair is listed in reactionTagMap.
            val isReactionContent = ThankYouReactions.thankWords.any { word -> content.contains(word) }
            // The pattern needs both values as quoted digit strings with packid appearing before
            // stampid in the text.
            val pattern = Pattern.compile("\"packid\"\\s*:\\s*\"(\\d+)\".*\"stampid\"\\s*:\\s*\"(\\d+)\"")
            val matcher = pattern.matcher(content)
            var packId: String? = null
            var stampsId: Int? = null
            if (matcher.find()) {
                packId = matcher.group(1)
                stampsId = matcher.group(2).toInt()
            }
            if (packId != null && ThankYouReactions.reactionTagMap.containsKey(packId)) {
                val stampIds = ThankYouReactions.reactionTagMap[packId] as IntArray
                if (stampsId!! in stampIds) {
                    matchThanksWords = true
                }
            }

            if (isReactionContent || matchThanksWords) {
                showThanksAnimation(animationView)
            }
        }
    }



    /**
     * Moment ids for which bindMomentMessage has started a MomentFetchTask; read and written there
     * under lock.
     */
    val pendingMessages = ArrayList<Long>()


    /**
     * A null or deleted buddy gets the deleted-member label, unless a structure limit hides
     * members, which gives the invisible label. A visible buddy gets its displayName, or empty
     * text when that is null; any other buddy gets the invisible label.
     */
    fun getSenderName(buddy: Buddy?): String {
        return if (buddy == null || buddy.hasDeleted) {
            if (!AppPreferences.isStructureLimitOn()) return context.getString(R.string.name_deleted_member)
            if (AppPreferences.isShowLimitGroupMember()) context.getString(R.string.name_deleted_member) else context.getString(
                R.string.message_sender_invisible
            )
        } else if (buddy.isVisibleTo(context, false)) {
            buddy.displayName ?: ""
        } else {
            context.getString(R.string.message_sender_invisible)
        }
    }

    /**
     * Moment link row: markup-stripped text as a label chip, the creator's name and a media
     * preview. With qk.moment present, MediaKind.classify chooses the preview; without it, a
     * MomentFetchTask fetches the moment once per id unless the content has
     * local_flag_timeline_not_exits.
     */
    fun bindMomentMessage(holder: ViewHolder, qk: ChatMessage3) {
        val bubble = holder.getView<ViewGroup>(R.id.balloon_layout)
        val momentContentTv = holder.getView<TextView>(R.id.message_detail_tv)
        val creatorTv = holder.getView<TextView>(R.id.moment_creator)
        val photoVideoLayout = holder.getView<ViewGroup>(R.id.photo_video_layout)
        val mediaLayout = holder.getView<ViewGroup>(R.id.media_layout)
        val msg = JsonUtils.parse(qk.content)
        if (msg == null) {
            momentContentTv.text = ""
            creatorTv.text = context.getString(R.string.moment_multilink_creator, "")
            bubble.setOnClickListener(null)
            bubble.setOnLongClickListener(null)
            return
        }
        // A missing moment_id becomes -1, which is still used for the click and the fetch.
        val postId = JsonUtils.getLong(msg, "moment_id", -1L)
        val postContentStr = JsonUtils.getString(msg, "content", "")
        SpannableString(postContentStr)
        // Strip the rich-text markup tags from the moment text
        val content: String = SpanHelper.stripTags(
            "(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])",
            SpanHelper.stripTags(
                "(.u]((.|\\\\s|\\n)+?)..u])",
                SpanHelper.stripTags(
                    "(.b]((.|\\\\s|\\n)+?)..b])",
                    SpanHelper.stripTags(
                        "(.fm((.|\\\\s|\\n)+?)..fm])",
                        SpanHelper.stripTags(
                            "(.fs((.|\\\\s|\\n)+?)..fs])",
                            SpanHelper.stripTags("(.fl]((.|\\\\s|\\n)+?)..fl])", postContentStr)
                        )
                    )
                )
            )
        )
        val postCreatorUid = JsonUtils.getString(msg, "creator_uid", null)
        momentContentTv.text = SearchHighlighter.buildLabelChip(
            context,
            context.getString(R.string.timeline),
            R.color.light_blue,
            false,
            content
        )
        val moment = qk.moment
        if (moment != null) {
            val layout = holder.getView<ViewGroup>(R.id.photo_video_layout)
            val iv = holder.getView<ImageView>(R.id.photo_thumb_iv)
            val ivPlay = holder.getView<ImageView>(R.id.video_play_iv)
            val mediaLayout = holder.getView<ViewGroup>(R.id.media_layout)
            val mediaIcon = holder.getView<ImageView>(R.id.media_icon_iv)
            val mediaName = holder.getView<TextView>(R.id.media_name_tv)
            // Photo and video thumbnails come from the timeline cache and are downloaded through
            // downloadFile when missing and media is allowed; files, voice and location show an
            // icon with a single line.
            val result = MediaKind.classify(moment)
            val type = result.first
            when (type) {
                MediaKind.Type.PHOTO -> {
                    val attach = result.second as WFile
                    layout.visibility = View.VISIBLE
                    iv.visibility = View.VISIBLE
                    ivPlay.visibility = View.GONE
                    mediaLayout.visibility = View.GONE
                    // localPath is written onto the WFile object taken from the moment.
                    attach.localPath =
                        FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, true, attach.fileId, attach.extension)
                    val tk: FileType = FileType.PHOTO
                    val default =
                        if (AppPreferences.isMediaIpAllowed(tk)) R.drawable.icon_40_image_placeholder else R.drawable.icon_40_image_placeholder_forbidden
                    if (TextUtils.isEmpty(attach.localPath) || !DispatchAdapter.fileExists(attach.localPath)) {
                        GlideImageLoader.loadPhotoImage(context, imageLoader, iv, null, default)
                        if (AppPreferences.isMediaIpAllowed(tk)) {
                            downloadFile(
                                ImageLoadRequest(
                                    context, imageLoader,
                                    FileUtils.CacheType.TIMELINE, attach.fileId, attach.extension, iv
                                ), AdapterCallback(this, 24)
                            )
                        }
                    } else {
                        GlideImageLoader.loadPhotoImage(context, imageLoader, iv, attach.localPath, default)
                    }
                }

                MediaKind.Type.VIDEO -> {
                    val attach = result.second as WFile
                    layout.visibility = View.VISIBLE
                    iv.visibility = View.VISIBLE
                    ivPlay.visibility = View.VISIBLE
                    val type: FileType = FileType.VIDEO
                    if (AppPreferences.isMediaIpAllowed(type)) ivPlay.setImageResource(R.drawable.icon_40_video_play) else ivPlay.setImageResource(
                        R.drawable.icon_40_video_play_forbidden
                    )
                    mediaLayout.visibility = View.GONE
                    // Video thumbnails are cached as jpg under the attachment's file id.
                    val path: String =
                        FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, true, attach.fileId, "jpg")
                    if (TextUtils.isEmpty(path) || !DispatchAdapter.fileExists(path)) {
                        GlideImageLoader.loadVideoImage(context, imageLoader, iv, null)
                        if (AppPreferences.isMediaIpAllowed(type)) {
                            downloadFile(
                                ImageLoadRequest(
                                    context, imageLoader,
                                    FileUtils.CacheType.TIMELINE, attach.fileId, "jpg", iv
                                ), AdapterCallback(this, 16)
                            )
                        }
                    } else {
                        GlideImageLoader.loadVideoImage(context, imageLoader, iv, path)
                    }
                }

                MediaKind.Type.FILE -> {
                    val wFile = result.second as WFile
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.VISIBLE
                    GlideImageLoader.loadPhotoImage(
                        context, imageLoader,
                        mediaIcon, null, FileUtils.getFileIconRes(
                            20, FileUtils.getDocTypeIndex(
                                wFile.extension
                            )
                        )
                    )
                    mediaName.text = wFile.title
                }

                MediaKind.Type.VOICE -> {
                    val accessory = result.second as WFile
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.VISIBLE
                    GlideImageLoader.loadPhotoImage(
                        context, imageLoader, mediaIcon,
                        null, R.drawable.icon_48_audio
                    )
                    // Example: a duration of 125 shows 02:05.
                    mediaName.text = String.format(
                        Locale.getDefault(), "%02d:%02d",
                        accessory.duration / 60, accessory.duration % 60
                    )
                }

                MediaKind.Type.LOCATION -> {
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.VISIBLE
                    GlideImageLoader.loadPhotoImage(
                        context, imageLoader, mediaIcon, null,
                        R.drawable.icon_48_location
                    )
                    mediaName.text = moment.location
                }

                MediaKind.Type.TEXT -> {
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.GONE
                }

                else -> {
                    layout.visibility = View.GONE
                    mediaLayout.visibility = View.GONE
                }
            }
        } else {
            photoVideoLayout.visibility = View.GONE
            mediaLayout.visibility = View.GONE
            // A moment already being fetched is not requested again; the pending check is made
            // under lock.
            if (!msg.has("local_flag_timeline_not_exits")) {
                val localId = qk.primaryId
                // A moment that is already being fetched is not requested again
                var alreadyPending = false
                synchronized(lock) {
                    if (pendingMessages.contains(postId)) {
                        alreadyPending = true
                    } else {
                        pendingMessages.add(postId)
                    }
                }
                if (!alreadyPending) {
                    MomentFetchTask(this, postId, localId).executeOnExecutor(
                        ThreadPools.defaultExecutor,
                        *arrayOfNulls(0)
                    )
                }
            }
        }
        // The creator's name is looked up through WebServerIF's database by creator_uid.
        val wo = WebServerIF.getInstance(context)
        val remoteBuddyId = postCreatorUid
        val creator: Buddy? = wo.database.getBuddy(remoteBuddyId)
        val creatorName = getSenderName(creator)
        creatorTv.text = context.getString(
            R.string.moment_multilink_creator,
            creatorName
        )
        bubble.setOnClickListener(MessageDetailClickListener2(this, postId))
        bubble.setOnLongClickListener(LongClickListener(1, this, qk))
    }

    /**
     * 构建反馈邮件的主题与正文
     */
    fun buildFeedbackContent(qk: ChatMessage3): Pair<String, String> {
        val res = context.resources

        // The subject carries today's date; the body lists one line per value, each built from its
        // own format string.
        val feedbackSubject = res.getString(
            R.string.chat_call_feedback_subject,
            DateTimeUtils.formatDate(Date(), DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH)
        )

        val prefs = AppPreferences.getInstance()
        val compId = AppPreferences.getCompanyId().lowercase(Locale.getDefault())
        var userId = AppPreferences.getMyLoginId().lowercase(Locale.getDefault())
        // Example: company id "abc" and login id "abc_user1" give the user id "user1"; a login id
        // without that prefix is kept whole.
        if (userId.startsWith("${compId}_", false)) {
            userId = userId.substring(compId.length + 1)
        }

        var appVersion: String? = null
        // A missing package leaves appVersion null, and null is passed to the format string.
        try {
            val appContext = WeldaBexApplication.instance
            val packageInfo: PackageInfo = appContext.packageManager.getPackageInfo(
                appContext.packageName, 0
            )
            appVersion = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val compIdStr = res.getString(
            R.string.chat_call_feedback_company_id, compId
        )
        val userIdStr = res.getString(R.string.chat_call_feedback_user_id, userId)
        val osVersionStr = res.getString(
            R.string.chat_call_feedback_os_version, Build.VERSION.RELEASE
        )
        val appVersionStr = res.getString(
            R.string.chat_call_feedback_app_version, appVersion
        )
        val msgIdStr = res.getString(
            R.string.chat_call_feedback_msg_id, qk.uniqueKey
        )
        val dateStr = res.getString(
            R.string.chat_call_feedback_date,
            DateTimeUtils.formatTimestamp(qk.sentDate, DateTimeUtils.TimeFormat.SECOND)
        )

        // channel_id comes from the JSON content; empty content gives null.
        val channelId = if (TextUtils.isEmpty(qk.content)) {
            null
        } else {
            val o: JsonObject? = JsonUtils.parse(qk.content)
            JsonUtils.getString(o, "channel_id", null)
        }
        val callId = res.getString(R.string.chat_call_feedback_call_id, channelId)

        val durationStr = res.getString(
            R.string.chat_call_feedback_duration, qk.getCallDuration()
        )

        val additionalInfo = res.getString(R.string.chat_call_feedback_additional_info)

        val content = """
            $compIdStr
            $userIdStr
            $osVersionStr
            $appVersionStr
            $msgIdStr
            $dateStr
            $callId
            $durationStr
            $additionalInfo
        """.trimIndent()
        return Pair(feedbackSubject, content)
    }

    /**
     * Transfer-file row: type icon, file name (with a background highlight for the current search
     * hit), size, expiry line and the cloud-drive upload strip. The expiry line hides for
     * permanent files, turns red once expired, and otherwise shows the expiry date in orange
     * within a day of expiry and grey before that.
     */
    fun bindFileMessage(holder: ViewHolder, qk: ChatMessage3) {
        val body = holder.getView<ViewGroup>(R.id.balloon_layout)
        val fileIcon = holder.getView<ImageView>(R.id.file_type_icon)
        val fileName = holder.getView<TextView>(R.id.file_name)
        val fileSize = holder.getView<TextView>(R.id.file_size)
        val expDate = holder.getView<TextView>(R.id.file_expiration)
        val uploadCloudDriveLayout: ViewGroup =
            holder.getView<ViewGroup>(R.id.uploadCloudDriveLayout)
        val uploadCloudDriveIV = holder.getView<ImageView>(R.id.uploadCloudDriveIV)
        val uploadCloudDriveTV = holder.getView<TextView>(R.id.uploadCloudDriveTV)
        val resId = FileUtils.getFileIconRes(48, qk.getMediaType())
        fileIcon.setImageResource(resId)
        if (lastMessageId != -1L && !TextUtils.isEmpty(searchKeyword)) {
            if (searchState.isLocalSearch() && lastMessageId == qk.primaryId ||
                searchState.isRemoteSearch() && lastMessageId == qk.uniqueKey
            ) {
                val colorSpan =
                    BackgroundColorSpan(context.resources.getColor(R.color.blue))
                val ssb = SpannableStringBuilder(qk.getFileName())
                ssb.setSpan(colorSpan, 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                fileName.text = ssb
            } else {
                fileName.text = qk.getFileName()
            }
        } else {
            fileName.text = qk.getFileName()
        }
        // getFileSize is multiplied by 1024 before formatting; for example, 2048 becomes
        // 2,097,152.
        fileSize.text =
            FileUtils.formatSize(qk.getFileSize() * 1024L, FileUtils.SizeUnit.KB)
        val cache = qk.getFileAvailability(context)
        val res = context.resources
        var expStr: String?
        when (cache) {
            FileUtils.CacheState.ALWAYS -> expDate.visibility = View.GONE
            FileUtils.CacheState.OUT_OF_DATE -> {
                expDate.visibility = View.VISIBLE
                expDate.setTextColor(res.getColor(R.color.red))
                expDate.setText(R.string.msg_transfer_file_outofdate)
            }

            FileUtils.CacheState.AVAILABLE -> {
                expDate.visibility = View.VISIBLE
                if (DateTimeUtils.isWithinNextDay(context, qk.getExpireTime())) {
                    ColorUtil.setTextColor(context, R.color.orange, expDate)
                } else {
                    ColorUtil.setTextColor(context, R.color._2ed_gray, expDate)
                }
                expStr = qk.getExpireDateText()
                expDate.text = context.getString(
                    R.string.msg_transfer_file_expiration,
                    expStr
                )
            }

            else -> {}
        }
        // The upload strip needs a normal chat or search, a message that is not recalled and has
        // no scope, cloud drive enabled, a file that has not expired, a unique key and an office
        // document extension; WPS must also be active and bound, and the contact not hidden.
        if ((searchState.isNormalChat() || searchState.isLocalSearch() || searchState.isRemoteSearch()) &&
            !qk.isRecalled() &&
            !qk.hasScope() &&
            viewModel.isCloudDriveEnabled() &&
            FileUtils.CacheState.OUT_OF_DATE != cache &&
            qk.hasUniqueKey() &&
            FileUtils.isOfficeDocExtension(qk.getFileExtension())
        ) {
            if (AppPreferences.isWpsCooperationActive() &&
                AppPreferences.isWpsAuthBound() &&
                !qk.isContactHidden(context)
            ) {
                uploadCloudDriveLayout.visibility = View.VISIBLE
                if (qk.hasWpsFile()) {
                    uploadCloudDriveIV.visibility = View.GONE
                    uploadCloudDriveTV.text =
                        context.getString(R.string.msg_file_uploaded_cloud_drive)
                } else {
                    uploadCloudDriveIV.visibility = View.VISIBLE
                    uploadCloudDriveTV.text =
                        context.getString(R.string.msg_file_upload_cloud_drive)
                }
                uploadCloudDriveLayout.setOnClickListener(UploadClickListener(5, this, holder))
            } else {
                uploadCloudDriveLayout.visibility = View.GONE
            }
        } else {
            uploadCloudDriveLayout.visibility = View.GONE
        }
        body.setOnClickListener(BoardClickListener(10, this, qk))
    }

    /**
     * A fresh copy of the message rows without date separators; changing it does not touch data.
     */
    val visibleMessages: ArrayList<ChatItem>
        get() {
            val items = data
            val visibles = ArrayList<ChatItem>()
            for (ii in items) {
                if (!ii.isSeparator) {
                    visibles.add(ii)
                }
            }
            return ArrayList(visibles)
        }

    /**
     * Finds the bound holder and the message for a messageId in two passes over data and updates
     * the highlight; nothing happens if the message is not in data or its key has no bound holder.
     */
    fun refreshItemById(uniqueId: Long) {
        var holder: ViewHolder? = null
        for (ii in data) {
            val qk = ii.message
            if (ii.isSeparator) continue
            if (qk.messageId == uniqueId) {
                holder = viewHolders[getMessageText(qk)]
                break
            }
        }
        var message: ChatMessage3? = null
        for (ii in data) {
            val qk = ii.message
            if (ii.isSeparator) continue
            if (qk.messageId == uniqueId) {
                message = qk
                break
            }
        }
        if (holder != null && message != null) {
            updateHighlight(holder, message)
        }
    }

    /**
     * Yellow when the chat session's targetId equals this messageId as a string, transparent
     * otherwise; without a session the background is left alone.
     */
    fun updateHighlight(holder: ViewHolder, qk: ChatMessage3) {
        val highlightState = viewModel.chatSession ?: return
        val messageId = qk.messageId
        if (highlightState.targetId == messageId.toString()) {
            holder.itemView.setBackgroundColor(
                context.resources.getColor(R.color.message_highlight_yellow)
            )
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * History passes false, so every history message takes a type from 11 to 34, or 99 when
     * recalled.
     */
    fun getMessageViewType(ii: ChatItem): Int {
        return resolveItemType(ii, !searchState.isHistory())
    }

    /**
     * Example: outside history, an own text with a link maps to 26 + 100 = 126; a recalled text
     * that is not own maps to 99; an unknown messageType maps to 0, the system notice row.
     */
    fun resolveItemType(ii: ChatItem, showOutgoing: Boolean): Int {
        if (ii.isSeparator) return 1
        val m = ii.message
        // An own message (ioType 0 or 5, which ChatMessage3 names incoming, as JsonHelper stores it) takes
        // the own row (type + 100), which tells its recall (bindRecallDate); another's recalled one is its recall notice.
        val own = showOutgoing && m.isIncoming
        if (m.isRecalled && !own) return 99
        val base = when (m.messageType) {
            // A text holding one link takes the link-preview row before its preview is fetched (bindOgpMessage fetches it once sent).
            "0" -> if (m.isUnsupportedMessage) 11 else if (m.ogpData != null || PanelUtil.getOGPData(m) != null) 26 else 12
            "ref" -> if (m.ogpData != null || PanelUtil.getOGPData(m) != null) 30 else 29
            "a" -> 13
            "b" -> 14
            "c", "e" -> 15
            "d" -> 16
            "j", "call_video", "call_voice" -> 17
            "x" -> if (m.content.contains("calendar")) 18 else 19
            "u" -> 20
            "note_c", "note_d" -> 21
            "album_add", "album_del", "album_new", "album_rm" -> 22
            "sendmoment" -> 23
            "send_task" -> 24
            "secure_btn" -> return 25
            "sendreport" -> 27
            "button" -> return 28
            "wps_update" -> 31
            "wcf" -> 32
            "card" -> 33
            "eas_share" -> 34
            else -> return 0
        }
        // Types 25 and 28 return before this line and never get the +100 offset; every other own
        // type does.
        return if (own) base + 100 else base
    }

    /**
     * The icon is chosen from getMediaType: 0 text, 1 and 5 word, 2, 6 and 8 spreadsheet, 3 and 7
     * presentation, 4 PDF, anything else generic. The name highlight and size work as in
     * bindFileMessage, and a tap runs openOrDownloadFile.
     */
    fun bindWpsFileMessage(holder: ViewHolder, qk: ChatMessage3) {
        val body = holder.getView<ViewGroup>(R.id.balloon_layout)
        val fileIcon = holder.getView<ImageView>(R.id.file_type_icon)
        val fileName = holder.getView<TextView>(R.id.file_name)
        val fileSize = holder.getView<TextView>(R.id.file_size)
        val expDate = holder.getView<ImageView>(R.id.wpsCloudOperationIV)
        val uploadCloudDriveTV = holder.getView<TextView>(R.id.wpsCloudOperationTV)
        var iconRes = DrawableIds.icon_50_other
        when (qk.getMediaType()) {
            0 -> iconRes = DrawableIds.icon_50_wps_text
            1, 5 -> iconRes = DrawableIds.icon_50_wps_word
            2, 8, 6 -> iconRes = DrawableIds.icon_50_wps_xls
            3, 7 -> iconRes = DrawableIds.icon_50_wps_ppt
            4 -> iconRes = DrawableIds.icon_50_wps_pdf
        }
        fileIcon.setImageResource(iconRes)
        if (lastMessageId != -1L && !TextUtils.isEmpty(searchKeyword)) {
            if (searchState.isLocalSearch() && lastMessageId == qk.primaryId ||
                searchState.isRemoteSearch() && lastMessageId == qk.uniqueKey
            ) {
                val colorSpan =
                    BackgroundColorSpan(context.resources.getColor(R.color.blue))
                val ssb = SpannableStringBuilder(qk.getFileName())
                ssb.setSpan(colorSpan, 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                fileName.text = ssb
            } else {
                fileName.text = qk.getFileName()
            }
        } else {
            fileName.text = qk.getFileName()
        }
        fileSize.text =
            FileUtils.formatSize(qk.getFileSize() * 1024L, FileUtils.SizeUnit.KB)
        body.setOnClickListener { openOrDownloadFile(qk) }
    }


    /**
     * Builds the bottom menu for a message: each flag below decides one button, and the board is
     * shown only if at least one of the flags in the check further down holds. Any open board is
     * dismissed first; the new one keeps the message's uniqueKey as its title so a recall row for
     * that message can dismiss it.
     */
    fun showMessageMenu(message: ChatMessage3) {
        if (multiSelectMode) return
        // The message must be in data; indexOf returns -1 otherwise and the lookup throws.
        val post = data[data.indexOf(ChatItem(message))].message
        releaseResources()
        if (post.isOutgoing && !post.hasPrimaryId()) // for outgoing waiting~
            return
        var shouldShowCopy =
            "0" == post.messageType || "ref" == post.messageType
        val isCallPost =
            ("j" == post.messageType || "call_voice" == post.messageType || "call_video" == post.messageType) && post.getCallDuration() > 0
        shouldShowCopy = shouldShowCopy || isCallPost // combine them, for simplify
        val shouldShowRef =
            if (viewModel.canShowAttachments() && (searchState!!.isNormalChat || searchState!!.isLocalSearchOnly
                        || searchState!!.isOther)
                && ("0" == post.messageType || "ref" == post.messageType) && !post.isContactHidden(
                    context
                ) && post.hasPrimaryId() && !post.isRecalled
            ) true else false
        // check if this message can use translation
        val flagNormal = searchState!!.isNormalChat || searchState!!.isLocalSearch || searchState!!.isRemoteSearch || searchState!!.isOther
        val shouldShowTranslation =
            if ((flagNormal) && post.isOutgoing) {
                AppPreferences.canUseTranslation() && (("0" == post.messageType &&
                        (post.ogpData == null || !PanelUtil.matchesOGPUrl(
                            post.getText(),
                            PanelUtil.getOGPData(post)
                        )))
                        || ("ref" == post.messageType && (post.ogpData == null ||
                        !PanelUtil.matchesOGPUrl(
                            post.getText(),
                            PanelUtil.getOGPData(post)
                        )))
                        || "secure_btn" == post.messageType || "button" == post.messageType)
            } else false
        val shouldShowForwardOrDelete: Boolean =
            post.isSupportedType() && !post.isContactHidden(context)
        // Receipt details: group messages that are not recalled, not hidden, not calls, wcf or
        // eas_share, outside history, and either isOutgoing or isIncoming while sending. With
        // receipts on, the source must not be remote search and must be other, or the room must
        // exist and be neither inactive nor disbanded; messages older than one month by server
        // time are excluded.
        val shouldShowDetail =
            if (post.isGroupChat && !post.isRecalled && !post.isContactHidden(context) && "call_voice" != post.messageType && "call_video" != post.messageType && "wcf" != post.messageType && "eas_share" != post.messageType
                && (post.isOutgoing || post.isIncoming && post.isSendInProgress) && !searchState!!.isHistory
            ) {
                if (AppPreferences.defaultPrefs.getBoolean("on_off_show_receipt", true)) {
                    val room = post.groupChatRoom
                    val flag = !searchState!!.isRemoteSearch &&
                            (searchState!!.isOther || room != null && !room.isInactive() && !room.isDisbanded)
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = DateTimeUtils.getServerTimeMillis(
                        WeldaBexApplication.instance
                    )
                    cal.add(Calendar.MONTH, -1)
                    if (Date(post.sentDate).before(cal.time)) false else flag
                } else false
            } else false
        // Show Multi Select in normal chat
        val shouldShowMultiselect = if (searchState!!.isNormalChat &&
            !post.hasScope() && !post.isContactHidden(context) && post.canForward(context)
        ) {
            true
        } else {
            false
        }
        val shouldShowDelete =
            if (searchState!!.isNormalChat || searchState!!.isLocalSearch) true else false
        // Recall needs input to be allowed, a normal chat or local search, and a visible,
        // non-recalled isIncoming message with status 1 or 3 and one of the listed types, with the
        // recall setting on.
        val shouldShowRecall = if (viewModel.isInputAllowed &&
            (searchState!!.isNormalChat || searchState!!.isLocalSearch)
        ) {
            post.isIncoming && !post.isContactHidden(context) &&
                    (post.sentStatus == 1 || post.sentStatus == 3) &&
                    !post.isRecalled &&
                    AppPreferences.defaultPrefs.getBoolean("on_off_message_recall", false) &&
                    (("0" == post.messageType || "ref" == post.messageType || "c" == post.messageType ||
                            "u" == post.messageType || "b" == post.messageType || "d" == post.messageType ||
                            "e" == post.messageType || "a" == post.messageType || "x" == post.messageType ||
                            "sendmoment" == post.messageType || "send_task" == post.messageType ||
                            "sendreport" == post.messageType || "wps_update" == post.messageType
                            ) || "wcf" == post.messageType || "eas_share" == post.messageType)
        } else {
            false
        }

        // Reaction
        val isReactionAllowed =
            (searchState!!.isNormalChat || searchState!!.isLocalSearch || searchState!!.isOther) &&
                    post.isOutgoing && !post.hasScope() && !post.isContactHidden(context) &&
                    !("5" == post.messageType || "3" == post.messageType ||
                            "j" == post.messageType || "call_voice" == post.messageType || "call_video" == post.messageType
                            || "wps_update" == post.messageType || "wcf" == post.messageType || "eas_share" == post.messageType) &&
                    viewModel.isInputAllowed &&
                    (System.currentTimeMillis() - post.sentDate <= 604800000L &&
                            AppPreferences.isReactionFlag())
        val isFavoriteAllowed =
            !searchState!!.isHistory && post.hasPrimaryId() && !post.isRecalled && !post.hasScope() && !post.isContactHidden(context) && ("0" == post.messageType ||
                    "ref" == post.messageType || "d" ==
                    post.messageType || "c" == post.messageType || "e" == post.messageType || "a" == post.messageType
                    || "u" == post.messageType)
        var isSaveToNoteAllowed =
            !searchState!!.isHistory && post.hasPrimaryId() && !post.isRecalled && !post.hasScope() && !post.isContactHidden(
                context
            ) &&
                    AppPreferences.defaultPrefs.getBoolean("on_off_use_note", true) &&
                    viewModel.isInputAllowed &&
                    ("0" == post.messageType || "ref" == post.messageType)


        // Do not save note on a frozen and disbanded or a read-only chat room
        val room = post.groupChatRoom
        if (room != null && (room.isInactive() && room.isDisbanded || room.isSendRestricted())) {
            isSaveToNoteAllowed = false
        }
        // isSaveToNoteAllowed and shouldShowTranslation alone do not make the menu appear.
        if (!(shouldShowCopy || shouldShowRef || shouldShowForwardOrDelete || shouldShowDelete || shouldShowRecall || isReactionAllowed
                    || isCallPost || isFavoriteAllowed || shouldShowMultiselect || shouldShowDetail)
        ) {
            return
        }
        if (bottomButtonBoard != null) {
            bottomButtonBoard!!.dismiss()
        }
        val dialog = BottomButtonBoard(activity)
        // recall rows read this title back with toLong and compare it with their uniqueKey.
        dialog.title = post.uniqueKey.toString()
        if ("e" == post.messageType) {
            dialog.addButton(
                0,
                context.getString(R.string.video_save),
                0, NoteMenuClickListener(dialog, this, post, 0)
            )
        }
        val appCtx = appContext
        if (shouldShowCopy) dialog.addButton(
            0,
            appCtx.resources.getString(R.string.message_menu_copy),
            0, CopyFeedbackClickListener(
                dialog, isCallPost,
                this, post
            )
        )
        if (shouldShowRef) dialog.addButton(
            0,
            appCtx.resources.getString(R.string.message_menu_ref),
            0,
            ClickHandler(this, post, dialog, 3)
        )
        if (isSaveToNoteAllowed) dialog.addButton(
            0,
            context.resources.getString(R.string.message_menu_save_as_note),
            0, NoteMenuClickListener(dialog, this, post, 1)
        )
        // Among the footerItems for this message, error entries are skipped and an in-progress
        // entry wins. No entry offers translation, an entry in progress gives a button that only
        // closes the board, and a finished one offers to hide the translation.
        if (shouldShowTranslation) {
            var item: TranslationResult? = null
            var status = TranslationResult.Status.STATUS_ERROR
            for (i in footerItems) {
                if (i.messageId != post.uniqueKey) continue
                val currentStatus = i.status
                if (currentStatus == TranslationResult.Status.STATUS_ERROR) continue
                item = i
                status = currentStatus
                if (currentStatus == TranslationResult.Status.STATUS_IN_PROGRESS) break
            }
            if (item == null) {
                // no record
                dialog.addButton(
                    0,
                    context.getString(R.string.translation),
                    0,
                    MessageActionHandler(dialog, this, post, 1)
                )
            } else if (status == TranslationResult.Status.STATUS_IN_PROGRESS) {
                // in progress
                dialog.addButton(
                    0,
                    context.getString(R.string.translation),
                    0,
                    View.OnClickListener { dialog.dismiss() }
                )
            } else if (item.status == TranslationResult.Status.STATUS_DEFAULT) {
                dialog.addButton(
                    0,
                    context.getString(R.string.translation_hide),
                    0, ClickActionListener2(dialog, item, 7)
                )
            }
        }
        if (shouldShowForwardOrDelete) {
            dialog.addButton(
                0,
                context.resources.getString(R.string.message_menu_forward),
                0,
                MessageMenuClickListener(dialog, this, post, 1)
            )
        }
        if (shouldShowRecall) {
            dialog.addButton(
                0,
                context.resources.getString(R.string.message_menu_recall),
                0, MessageActionClickListener(dialog, this, post)
            )
        }
        // Reactions need a normal chat, local search or other source, an isOutgoing message
        // without scope whose contact is visible, a type outside the excluded list, input allowed,
        // the reaction flag on, and at most 604,800,000 ms (seven days) since sending.
        if (isReactionAllowed) {
            dialog.addButton(
                0,
                context.getString(R.string.emoji_reaction_title),
                0, ClickActionListener5(dialog, this, post, 4)
            )
        }
        if (isCallPost) dialog.addButton(
            0,
            context.getString(R.string.message_menu_call_feedback),
            0, MessageActionHandler(dialog, this, post, 0)
        )
        if (isFavoriteAllowed) {
            dialog.addButton(
                0,
                context.getString(R.string.message_menu_favorite),
                0, ClickActionListener(dialog, post, this, 6)
            )
        }
        if (shouldShowMultiselect) {
            dialog.addButton(
                0,
                context.getString(R.string.message_menu_multi_select),
                0, TaskDetailAction(dialog, this, post, 6)
            )
        }
        if (shouldShowDetail) dialog.addButton(
            0,
            context.resources.getString(R.string.message_menu_show_receipt),
            0, MessageMenuClickListener(dialog, this, post, 0)
        )
        if (shouldShowDelete) dialog.addButton(
            0,
            context.resources.getString(R.string.message_menu_delete),
            1, MessageActionClickListener(dialog, post, this)
        )
        bottomButtonBoard = dialog
        dialog.show()
    }

    /**
     * The progress ring of the message's bound row, or null when the key has no holder or the
     * layout has no ring.
     */
    fun getProgressBar(i: ChatMessage3): CircleProgressBar? {
        val untypedHolder = viewHolders[this.getMessageText(i)]
        val holder = untypedHolder as BaseViewHolder?
        return holder?.getViewOrNull(R.id.progressBar1)
    }

    /**
     * Plays the voice file: a different path resets the player and attaches this row's text view
     * and a DownloadCallback before play; the same path calls play again without resetting.
     * Returns early without a mediaPath or a bound holder.
     */
    fun loadDetailText(message: ChatMessage3) {
        if (TextUtils.isEmpty(message.mediaPath)) return
        val untypedHolder = viewHolders[this.getMessageText(message)]
        val holder = untypedHolder as BaseViewHolder?
        if (null == holder) return
        val textView =
            holder.getView<TextView>(R.id.message_detail_tv)
        if (message.mediaPath != audioPlayerState.path) {
            audioPlayerState.reset()
            audioPlayerState.timerView = textView
            audioPlayerState.showTotalDuration = false
            audioPlayerState.listener = DownloadCallback(message, this)
            audioPlayerState.play(message.getDuration().toLong(), message.mediaPath)
        } else {
            audioPlayerState.play(message.getDuration().toLong(), message.mediaPath)
        }
    }
    /**
     * When isBuddy and isGroupChat are both true, the ExtBuddy's name is used. Otherwise the buddy
     * decides: deleted buddies get a red deleted suffix, and hidden ones the invisible label. A
     * non-null visible overrides the isVisibleTo check.
     */
    fun buildSenderName(
        isBuddy: Boolean,
        isGroupChat: Boolean,
        buddy: Buddy?,
        extBuddy: ExtBuddy?,
        visible: Boolean?,
        bDisableInvisible: Boolean
    ): SpannableString {
        var name = ""
        var senderNameText: SpannableString = SpannableString(name)
        if (isBuddy && isGroupChat) {
            if (extBuddy != null) {
                senderNameText = SpannableString(extBuddy.name)
            }
        } else {
            if (buddy != null) {
                name = if (null == buddy.displayName) "" else buddy.displayName
                if (buddy.hasDeleted) {
                    val postFix =
                        context.getString(R.string.messagecomposer_title_postfix_deleted)
                    val changedString = name + postFix
                    senderNameText = SearchHighlighter.colorSubstring(
                        context.resources.getColor(R.color.red),
                        changedString, postFix
                    )
                } else {
                    // isVisibleTo receives the negation of bDisableInvisible.
                    val isVisible = visible ?: buddy.isVisibleTo(context, !bDisableInvisible)
                    if (isVisible) {
                        senderNameText = SpannableString(name)
                    } else {
                        senderNameText = SpannableString(
                            context.getString(R.string.message_sender_invisible)
                        )
                    }
                }
            }
        }
        // An empty result, including a null buddy, becomes the literal text "(null)".
        return if (TextUtils.isEmpty(senderNameText)) SpannableString("(null)") else senderNameText
    }

    /**
     * Highlights the item's background; the delayed task runs after two seconds.
     * @param holder
     */
    fun highlightMessage(holder: ViewHolder) {
        // Handler() without a looper binds to the calling thread's looper, so this must run on a
        // thread that has one, normally the main thread.
        val handler = Handler()
        reloadDetails();
        holder.itemView.setBackgroundColor(context.resources.getColor(R.color.message_highlight_yellow))
        handler.postDelayed(
            DispatchRunnable11(holder, 16),
            2000L
        )
    }

    /**
     * viewHolders의 키 값을 반환한다.
     */
    fun getMessageText(message: ChatMessage3): String = when (searchState!!)
        {
            // History and remote search key rows by uniqueKey; other sources use localUniqueKey,
            // or primaryId when that is empty. Example: a message with an empty localUniqueKey and
            // primaryId 42 keys as "42". This key indexes viewHolders and transfer tasks, so it
            // must stay the same while the message is on screen.
            ChatSessionType.HISTORY, ChatSessionType.CHAT_REMOTE_SEARCH -> message.uniqueKey.toString()
            else -> if (!TextUtils.isEmpty(message.localUniqueKey)) message.localUniqueKey else message.primaryId.toString()
        }



}
