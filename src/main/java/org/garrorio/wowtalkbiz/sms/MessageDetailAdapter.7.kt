package org.garrorio.wowtalkbiz.sms

import io.reactivex.internal.functions.Functions

import io.reactivex.android.schedulers.AndroidSchedulers

import unnamed.CoroutineLauncher

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.utils.MyUrlSpan
import unnamed.ColorUtil
import unnamed.ClickForwarder
import unnamed.FileIcons
import com.bumptech.glide.RequestManager
import unnamed.Logger2
import unnamed.ChatItem
import unnamed.ChatSessionType
import unnamed.DateTimeUtils
import unnamed.Observables
import unnamed.ChatMessage3
import unnamed.ForbiddenType
import unnamed.NetworkUtils
import unnamed.MultiActionClickListener
import unnamed.ItemFactory
import unnamed.MessageLongClickListener2
import unnamed.ReportInvalidPayloadsTask
import io.reactivex.internal.observers.ConsumerSingleObserver
import unnamed.MessageDetailClickListener
import unnamed.LongClickForwarder
import unnamed.PanelUtil
import unnamed.ImageLoadListener
import unnamed.SearchHighlighter
import unnamed.LoadRefMessageTask
import unnamed.Result
import unnamed.ContentTouchListener
import unnamed.DispatchAdapter
import unnamed.TranslationItem
import unnamed.ThreadPools

class MessageDetailAdapter : BaseMultiItemQuickAdapter<ChatItem, MessageDetailAdapter.ViewHolder>(), ItemFactory {

    val adapterCallback: ActionListener

    val settings: AppPreferences

    var isLoaded: Boolean = false

    /**
     * Keys of messages whose OGP parse was already started. They are never parsed again.
     */
    val parsedOgpKeys = HashSet<String>()

    /**
     * -1 disables search highlighting.
     */
    var lastMessageId: Long = 0

    val expandedMessageKeys: LinkedHashSet<String> = LinkedHashSet()

    /**
     * Keys of messages whose referred content is shown with no line limit.
     */
    val expandedRefKeys = ArrayList<String>()

    class ViewHolder(view: View) : BaseViewHolder(view) {
        var primaryView: View? = null
        var secondaryView: View? = null
    }

    val downloadListener: TaskListener = TaskListener(this)

    lateinit var searchState: ChatSessionType

    var searchKeyword: String? = null

    var multiSelectMode = false

    var hasPendingRefresh = false

    val pendingItems = ArrayList<ChatMessage3>()

    val appContext: Context

    val context: Context

    val viewModel: ChattingViewModel
    lateinit var footerItems: List<TranslationItem>

    val imageLoader: RequestManager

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
        // The holder may be recycled for another message, so the OGP key is set on every bind.
        detailLayout.setTag(R.id.view_tag, ogpKeyOf(qk))
        if (qk.ogpData != null) {
            Logger2.debug("MessageDetailAdapter", "set ogp data from db")
            showOgpData(qk.plainContent, qk.ogpData, holder)
        } else {
            Logger2.debug("MessageDetailAdapter", "set ogp data, will parse url...")
            content.visibility = View.VISIBLE
            ogpDivider.visibility = View.GONE
            detailLayout.visibility = View.GONE
            if (qk.hasUniqueKey()) {
                if (parsedOgpKeys.contains(qk.localUniqueKey)) {
                    Logger2.debug(
                        "MessageDetailAdapter",
                        "has parsed ogp failure(do nothing), $qk"
                    )
                } else {
                    // The key is recorded before the parse starts, so a key is parsed at most once
                    // while this adapter lives, even if the parse fails. Messages without a unique
                    // key are never parsed here.
                    parsedOgpKeys.add(qk.localUniqueKey)
                    Logger2.debug("MessageDetailAdapter", "to parse ogp, $qk")
                    Observables.create(
                        ThreadPools.defaultExecutor,
                        Result(ReportInvalidPayloadsTask(3, qk, this))
                    ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ConsumerSingleObserver(
                                DownloadFileTask(qk, holder, this),
                                Functions.ON_ERROR_MISSING
                            )
                        )
                }
            }
        }
        // An outgoing message whose OGP url equals its text shows no translation
        if (qk.isOutgoing && qk.ogpData != null) {
            val stringify = PanelUtil.getOGPData(qk)
            val originMsg = qk.plainContent
            val match: Boolean = PanelUtil.matchesOGPUrl(originMsg, stringify)
            if (match) {
                translationLayout?.visibility = View.GONE
                translationIconIv?.visibility = View.GONE
                progressBar?.visibility = View.GONE
                return
            }
        }
        // footerItems is lateinit, so it must be assigned before any OGP message is bound.
        val msgTranslationItem = footerItems.find { it.id == qk.uniqueKey }
        if (msgTranslationItem != null && msgTranslationItem.status != TranslationItem.Status.STATUS_IN_PROGRESS) {
            translationLayout?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
            translationTv?.text = msgTranslationItem.text
            translationTv?.let { ColorUtil.setTextColor(ctx, R.color.translation_result_blue, it) }
            translationIconIv?.visibility = View.VISIBLE
            if (msgTranslationItem.status == TranslationItem.Status.STATUS_ERROR) {
                translationTv?.let { ColorUtil.setTextColor(ctx, R.color.red, it) }
                translationIconIv?.visibility = View.GONE
            }
            translationTv?.setOnTouchListener(listener)
        } else {
            translationLayout?.visibility = View.GONE
            translationIconIv?.visibility = View.GONE
            if (qk.ioType == 1) {
                if (msgTranslationItem != null && msgTranslationItem.status == TranslationItem.Status.STATUS_IN_PROGRESS) {
                    progressBar?.visibility = View.VISIBLE
                } else {
                    progressBar?.visibility = View.GONE
                }
            }
        }
    }

    fun bindOgpText(
        holder: ViewHolder,
        qk: ChatMessage3
    ) {
        val contentTv = holder.getView<TextView>(R.id.ogp_content_tv)
        val content = MyUrlSpan.linkify(qk.plainContent)
        // lastMessageId of -1 means there is no search target. Local search matches on primaryId,
        // and remote search matches on uniqueKey.
        if (lastMessageId != -1L && !TextUtils.isEmpty(searchKeyword)) {
            // searchState is lateinit and is read only when a keyword is set, so it must be
            // assigned whenever searchKeyword is non-empty.
            if ((searchState.isLocalSearch() && lastMessageId == qk.primaryId ||
                        searchState.isRemoteSearch() && lastMessageId == qk.uniqueKey) &&
                !PanelUtil.matchesOGPUrl(
                    qk.plainContent,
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

    fun bindFileMessage(holder: ViewHolder, qk: ChatMessage3) {
        val fileTypeIcon = holder.getView<ImageView>(R.id.file_type_icon)
        val fileNameTv = holder.getView<TextView>(R.id.file_name)
        fileTypeIcon.setImageResource(FileIcons.iconOf(20, qk.fileType))
        if (lastMessageId != -1L && !TextUtils.isEmpty(searchKeyword) &&
            (searchState.isLocalSearch() && lastMessageId == qk.primaryId ||
                    searchState.isRemoteSearch() && lastMessageId == qk.uniqueKey)
        ) {
            val span = BackgroundColorSpan(context.resources.getColor(R.color.blue))
            val builder = SpannableStringBuilder(qk.fileName)
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole file name.
            builder.setSpan(span, 0, builder.length, 33)
            fileNameTv.text = builder
        } else {
            fileNameTv.text = qk.fileName
        }
    }

    fun appendData(dataList: List<ChatItem>) {
        if (dataList.isEmpty()) {
            return
        }
        val size = data.size
        val list = ArrayList<ChatItem>()
        // Continues day grouping from the current last item, which is never a separator because
        // each separator is followed by its message. -1 stands for no previous message.
        var lastTime = if (data.isEmpty()) -1L else data.last().message.timestamp
        for (ii in dataList) {
            val sameDay = DateTimeUtils.isSameDay(lastTime, ii.message.timestamp)
            val message = ii.message
            // A date separator goes before the first message of each day
            if (!sameDay) {
                val separator = ChatItem(null)
                separator.separatorTime = message.timestamp
                list.add(separator)
            }
            list.add(ii)
            preloadItem(ii)
            lastTime = message.timestamp
        }
        data.addAll(list)
        // The inserted count includes the separators added in the loop, so it can exceed
        // dataList.size.
        notifyItemRangeInserted(size, list.size)
    }

    fun bindImageMessage(holder: ViewHolder, qk: ChatMessage3) {
        val videoPlayIv = holder.getView<ImageView>(R.id.video_play_iv)
        val photoThumbIv = holder.getView<ImageView>(R.id.photo_thumb_iv)
        // msgType "e" marks a video. A video always gets the chat default placeholder, whether or
        // not it is allowed.
        val isVideo = qk.msgType == "e"
        val allowed: Boolean
        if (isVideo) {
            allowed = settings.isMediaAllowed(ForbiddenType.VIDEO)
            videoPlayIv.visibility = View.VISIBLE
            if (allowed) {
                videoPlayIv.setImageResource(R.drawable.icon_40_video_play)
            } else {
                videoPlayIv.setImageResource(R.drawable.icon_40_video_play_forbidden)
            }
        } else {
            allowed = settings.isMediaAllowed(ForbiddenType.PHOTO)
            videoPlayIv.visibility = View.GONE
        }
        // The thumbnail path is filled in before it is used for the placeholder size and the
        // download check below.
        if (TextUtils.isEmpty(qk.thumbnailPath)) {
            qk.initThumbnailPath()
        }
        val placeholderRes = if ("e" == qk.msgType) {
            R.drawable.shape_chat_default_img_bg
        } else if (allowed) {
            R.drawable.shape_image_placeholder
        } else {
            R.drawable.shape_image_placeholder_prohibit
        }
        val resources: Resources = appContext.resources
        val maxWidth = resources.getDimensionPixelSize(R.dimen.item_chat_img_width)
        val maxHeight = resources.getDimensionPixelSize(R.dimen.item_chat_img_height)
        val thumbPath = qk.thumbnailPath
        if (allowed && !TextUtils.isEmpty(thumbPath) && DispatchAdapter.fileExists(thumbPath)) {
            val options = BitmapFactory.Options()
            // Reads only the picture's width and height without allocating a bitmap. If decoding
            // fails, outWidth and outHeight are not positive and the default box is used.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(qk.thumbnailPath, options)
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
            if (thumbSize != null && thumbSize[0] > 0 && thumbSize[1] > 0) {
                val layoutParams = photoThumbIv.layoutParams
                layoutParams.width = thumbSize[0]
                layoutParams.height = thumbSize[1]
                photoThumbIv.layoutParams = layoutParams
                Logger2.debug("i00", "#loadImage(msg), target view(w*h): " + thumbSize[0] + " * " + thumbSize[1])
                photoThumbIv.setBackgroundResource(placeholderRes)
                imageLoader.request().load(qk.thumbnailPath).listener(ImageLoadListener(photoThumbIv)).into(photoThumbIv)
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
        // The download depends only on permission and on the file being absent, independent of
        // which display branch ran above.
        if (allowed && (qk.thumbnailPath == null || !File(qk.thumbnailPath).exists())) {
            downloadMessageFile(qk)
        }
        photoThumbIv.setOnClickListener(MessageDetailClickListener(allowed, this, qk))
        photoThumbIv.setOnLongClickListener(MessageLongClickListener2(this, qk, 1))
        // Taps and long presses on the play icon go to the thumbnail, so both views act the same.
        videoPlayIv.setOnClickListener(ClickForwarder(photoThumbIv, 1))
        videoPlayIv.setOnLongClickListener(LongClickForwarder(photoThumbIv))
    }

    fun prependData(dataList: List<ChatItem>) {
        if (dataList.isEmpty()) {
            return
        }
        val list = ArrayList<ChatItem>()
        // Starts with no previous day, so the prepended block begins with a separator like any
        // other first message of a day.
        var lastTime = -1L
        for (ii in dataList) {
            val sameDay = DateTimeUtils.isSameDay(lastTime, ii.message.timestamp)
            val message = ii.message
            if (!sameDay) {
                val separator = ChatItem(null)
                separator.separatorTime = message.timestamp
                list.add(separator)
            }
            list.add(ii)
            lastTime = message.timestamp
        }
        val empty = data.isEmpty()
        data.addAll(0, list)
        notifyItemRangeInserted(0, list.size)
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

    fun bindRefMessage(holder: ViewHolder, qk: ChatMessage3) {
        val refChildLayout = holder.getView<ViewGroup>(R.id.refChildLayout)
        refChildLayout.setTag(R.id.view_tag, qk.refId)
        val refSenderLayout = holder.getView<ViewGroup>(R.id.refSenderLayout)
        val refSenderTv = holder.getView<TextView>(R.id.refSenderTV)
        val refContentTv = holder.getView<TextView>(R.id.refContentTV)
        val refLoadingBar = holder.getView<ProgressBar>(R.id.refLoadingIV)
        val refMessage = qk.referredMessage
        // A reference is shown when it is recalled or when its sender is known. Otherwise it is
        // fetched again.
        if (refMessage != null && refMessage.isRecalled || refMessage != null && !refMessage.isSenderMissing) {
            showRefMessage(qk.localUniqueKey, refMessage, refChildLayout, refSenderLayout, refSenderTv, refContentTv, refLoadingBar)
        } else {
            Logger2.info("MessageDetailAdapter", "#setView4Ref, refMsg is null, or sender is null")
            // A negative refId means the message refers to nothing, so the reference area is
            // hidden.
            if (qk.refId < 0L) {
                refChildLayout.visibility = View.GONE
                refLoadingBar.visibility = View.GONE
                return
            }
            // INVISIBLE keeps the reference area's space while the referred message loads.
            refChildLayout.visibility = View.INVISIBLE
            refLoadingBar.visibility = View.VISIBLE
            val callback = RefMessageCallback(qk, refChildLayout, this, refSenderLayout, refSenderTv, refContentTv, refLoadingBar)
            val model = viewModel
            CoroutineLauncher.launch(NetworkUtils.scopeOf(model), null, LoadRefMessageTask(qk, model, callback, null), 3)
        }
    }

    fun exitMultiSelectMode() {
        // Expanded message keys and pending items are dropped together with the mode. The whole
        // list is then rebound before the callback is told.
        multiSelectMode = false
        expandedMessageKeys.clear()
        pendingItems.clear()
        notifyDataSetChanged()
        adapterCallback.onMultiSelectModeChanged(false)
    }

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
            // Keys in expandedRefKeys show the full reference. All others are collapsed to one
            // line.
            refContentTv.maxLines = if (!list.contains(key)) 1 else maxLines
        } else if (!refMessage.isFound) {
            refChildLayout.visibility = View.VISIBLE
            loadingBar.visibility = View.GONE
            refSenderLayout.visibility = View.GONE
            refContentTv.text = ctx.getString(R.string.chat_ref_not_found)
            // A not-found reference always shows one line and gets no click listener.
            refContentTv.maxLines = 1
        } else {
            refChildLayout.visibility = View.VISIBLE
            loadingBar.visibility = View.GONE
            refSenderLayout.visibility = View.VISIBLE
            refSenderTv.text = buildSenderName(
                refMessage.hasScope(), refMessage.isOutgoing, refMessage.senderBuddy,
                refMessage.senderExtBuddy, null, refMessage.maskTime
            )
            refContentTv.text = refMessage.plainContent
            refContentTv.maxLines = if (!list.contains(key)) 1 else maxLines
            refChildLayout.setOnClickListener(MultiActionClickListener(refContentTv, this, key, 3))
        }
    }

    fun notifyListener() {
        adapterCallback.onNotified()
    }
}
