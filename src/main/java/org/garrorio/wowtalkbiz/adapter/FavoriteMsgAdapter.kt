/*
 * Binds favorited chat messages into a list with one layout per message kind, and adds load-more
 * support. convert first fills the contact or group header and avatar through bindTargetAndAvatar,
 * then the date, then a branch for the item's kind. Link messages fetch OGP preview data
 * asynchronously, and the ids of started fetches are kept so that each message is fetched at most
 * once per adapter. When a message lacks target info, the view model loads it and it is written
 * back onto the message; the header is rebound only if the view still shows that contact. A
 * non-empty searchKeyword switches texts and file names to highlighted text.
 */
package org.garrorio.wowtalkbiz.adapter

import io.reactivex.schedulers.Schedulers

import io.reactivex.android.schedulers.AndroidSchedulers

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.weldabex.api.AppPreferences
import org.weldabex.api.BuddyDetail
import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel
import org.garrorio.wowtalkbiz.model.OGPData
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity

import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ChannelRegistry
import unnamed.CreateObservable
import unnamed.DateTimeUtils
import unnamed.DispatchListener
import unnamed.FileType
import unnamed.FileUtils
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.JsonUtils
import unnamed.Logger2
import unnamed.MultiCallback
import unnamed.PanelUtil
import unnamed.SearchHighlighter

/**
 * isToShare decides, on every bind, whether the shareLayout row is visible or gone.
 */
class FavoriteMsgAdapter(private val glide: RequestManager, private val viewModel: FavoriteMsgViewModel, data: MutableList<FavoriteMsgEntity>?, private val isToShare: Boolean) :
    BaseMultiItemQuickAdapter<FavoriteMsgEntity, BaseViewHolder>(data), LoadMoreModule {
    private val apiClient = AppPreferences.getInstance()

    var searchKeyword: String? = null
    /**
     * Ids whose OGP fetch has been started; nothing here removes them, so a failed fetch is not
     * retried while this adapter lives.
     */
    private val parsingOgpIds: MutableSet<Long> = mutableSetOf()
    /**
     * Keyed by message id; a stored null still counts as present for containsKey but leaves
     * ogpData null, so convert falls through to the fetch branch, where parsingOgpIds stops a
     * repeat.
     */
    val ogpCache: MutableMap<Long, OGPData?> = mutableMapOf()

    /**
     * Kinds 0 and -1 share the not-exist layout and differ only in the text convert puts into it.
     */
    init {
        addItemType(0, R.layout.listitem_favorite_msg_not_exist)
        addItemType(-1, R.layout.listitem_favorite_msg_not_exist)//可能已被删除的消息
        addItemType(1, R.layout.listitem_favorite_msg_txt)
        addItemType(2, R.layout.listitem_favorite_msg_ogp)
        addItemType(6, R.layout.listitem_favorite_msg_audio)
        addItemType(4, R.layout.listitem_favorite_msg_photo)
        addItemType(5, R.layout.listitem_favorite_msg_video)
        addItemType(3, R.layout.listitem_favorite_msg_location)
        addItemType(7, R.layout.listitem_favorite_msg_file)
    }

    override fun convert(helper: BaseViewHolder, item: FavoriteMsgEntity) {
        // isFilledTarget is false here, so a message without loaded target info starts a load.
        bindTargetAndAvatar(helper, item, false)

        val msg = item.message
        helper.setText(R.id.dateTV, DateTimeUtils.formatChatTime(msg.sentDate))
        //指定布局控件
        when (item.kind) {
            -1 -> {
                helper.setText(R.id.contentTV, R.string.chat_favorite_not_exist)
            }
            0 -> {
                helper.setText(R.id.contentTV, R.string.msg_type_upsupport_version)
            }
            1 -> {//文本消息
                // The isEmpty check guarantees searchKeyword is non-null in the else branch, so
                // the !! there holds.
                if (TextUtils.isEmpty(searchKeyword)) {
                    helper.setText(R.id.contentTV, msg.getText())
                } else {
                    helper.getView<TextView>(R.id.contentTV).text = SearchHighlighter.buildHighlightedText(searchKeyword!!, msg.getText())
                }
            }
            2 -> {//链接消息
                //文本内容加标记
                if (TextUtils.isEmpty(searchKeyword)) {
                    helper.setText(R.id.contentTV, msg.getText())
                } else {
                    helper.getView<TextView>(R.id.contentTV).text = SearchHighlighter.buildHighlightedText(searchKeyword!!, msg.getText())
                }
                // The preview layout is tagged with the message id, so code that holds the view
                // can check which message it currently shows.
                helper.getView<ViewGroup>(R.id.ogpLayout).setTag(R.id.view_tag, msg.messageId)
                // A cached result is copied onto the message once, so later binds find ogpData set
                // directly.
                if (msg.ogpData == null && ogpCache.containsKey(msg.messageId)) {
                    msg.ogpData = ogpCache[msg.messageId]
                }
                if (msg.ogpData != null) {
                    Logger2.log("FavoriteMsgAdapter", "set ogp data, parsed")
                    bindOgpLayout(msg.content, msg.ogpData, helper)
                } else {
                    Logger2.log("FavoriteMsgAdapter", "set ogp data, will parse url...")//对链接消息的特殊处理
                    // Until preview data exists, the text shows up to three lines and the preview
                    // box stays hidden.
                    helper.getView<TextView>(R.id.contentTV).run {
                        visibility = View.VISIBLE
                        maxLines =  3
                    }
                    helper.setGone(R.id.ogpLayout, true)
                    // A fetch is started only when PanelUtil.getOGPData returns non-null for the
                    // message.
                    if ((PanelUtil.getOGPData(msg) != null)) {
                        if (parsingOgpIds.contains(msg.messageId)) {
                            Logger2.log("FavoriteMsgAdapter", "has parsed ogp failure(do nothing), $msg")
                        } else {
                            // The id is marked before subscribing, so rebinds during the fetch do
                            // not start a second one. The work runs on the io scheduler, and the
                            // result reaches MultiCallback with this holder and adapter on the
                            // main thread.
                            parsingOgpIds.add(msg.messageId)
                            Logger2.log("FavoriteMsgAdapter", "to parse ogp, $msg")
                            //获取相应的OGP数据
                            CreateObservable(DispatchListener(msg, 9))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(MultiCallback(msg, helper, this))
                        }
                    }
                }
            }
            3 -> {//位置消息
                // The address comes from the JSON in the message content; a missing or empty value
                // shows a dots placeholder.
                val address = JsonUtils.getString(JsonUtils.parseJson(msg.content), "address", null)
                if (TextUtils.isEmpty(address)) {
                    helper.setText(R.id.locationTV, "......")
                } else {
                    helper.setText(R.id.locationTV, address)
                }
            }
            4 -> {//图片
                GlideImageLoader.loadMessageImage(glide, helper.getView(R.id.photoIV), true, msg)
            }
            5 -> {//视频
                // The thumbnail always loads; only the play flag changes, to the forbidden icon
                // when video media is not allowed.
                helper.getView<ImageView>(R.id.videoIV).also { thumb ->
                    helper.getView<ImageView>(R.id.videoFlagIV).also { tlg ->
                        GlideImageLoader.loadMessageImage(glide, thumb, true, msg)
                        //不允许传输视频时显示禁止播放图标
                        tlg.setImageResource(if (AppPreferences.isMediaIpAllowed(FileType.VIDEO)) R.drawable.icon_28_playvideo else R.drawable.icon_28_playvideo_forbidden)
                    }
                }
            }
            6 -> {//语音
                // Seconds are shown as mm:ss, for example 125 gives 02:05; past 99 minutes the
                // minute part widens, so 6000 gives 100:00.
                val roundedAudioDurationSec: Int = msg.getDuration()
                helper.setText(R.id.audioTV,
                    String.format("%02d:%02d",
                        roundedAudioDurationSec / 60,  // minute part
                        roundedAudioDurationSec % 60))
            }
            7 -> {//文件
                //图标、名称、大小、过期时间
                helper.setImageResource(R.id.fileIV, FileUtils.getFileIconRes(50, FileUtils.getDocTypeIndex(msg.getFileExtension())))
                if (TextUtils.isEmpty(searchKeyword)) {
                    helper.setText(R.id.fileNameTV, msg.getFileName())
                } else {
                    helper.getView<TextView>(R.id.fileNameTV).text = SearchHighlighter.buildHighlightedText(searchKeyword!!, msg.getFileName())
                }
                // getFileSize is multiplied by 1024 before formatting with the KB unit, so a value
                // of 3 is passed as 3072.
                helper.setText(R.id.fileSizeTV, FileUtils.formatSize((msg.getFileSize() * 1024L), FileUtils.SizeUnit.KB))
                helper.getView<TextView>(R.id.fileExpirationTV).also { tlg ->
                    when (msg.getFileAvailability(context)) {
                        FileUtils.CacheState.ALWAYS -> {//有效期：无限期
                            tlg.visibility = View.INVISIBLE
                        }
                        FileUtils.CacheState.AVAILABLE -> {//有限期
                            tlg.visibility = View.VISIBLE
                            if (DateTimeUtils.isWithinNextDay(context, msg.getExpireTime())) {
                                tlg.setTextColor(context.resources.getColor(R.color.orange))
                            } else {
                                tlg.setTextColor(context.resources.getColor(R.color._2ed_gray))
                            }
                            tlg.text = context.getString(R.string.msg_transfer_file_expiration, msg.getExpireDateText())
                        }
                        FileUtils.CacheState.OUT_OF_DATE -> {//过期
                            tlg.visibility = View.VISIBLE
                            tlg.setTextColor(context.resources.getColor(R.color.red))
                            tlg.setText(R.string.msg_transfer_file_outofdate)
                        }
                    }
                }
            }
        }
        // Both branches set the visibility on every bind, so a recycled holder never keeps the
        // previous item's state.
        if (isToShare){
            helper.setVisible(R.id.shareLayout,true)
        }else{
            helper.setGone(R.id.shareLayout,true)
        }

    }

    /**
     * The load-more module for this adapter comes from ChannelRegistry.wrapAdapter.
     */
    override fun create(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return ChannelRegistry.wrapAdapter(adapter)
    }

    /*** 特殊显示 ogp layout  */
    fun bindOgpLayout(content: String, ogp: OGPData, helper: BaseViewHolder) {
        // When the content matches the preview URL, the text is hidden because the preview stands
        // in for it; otherwise the text shrinks to one line above the preview.
        if (PanelUtil.matchesOGPUrl(content, ogp)) {
            helper.setGone(R.id.contentTV, true)
        } else {
            helper.setVisible(R.id.contentTV, true)
            helper.getView<TextView>(R.id.contentTV).maxLines = 1
        }
        helper.setVisible(R.id.ogpLayout, true)
        // An empty OGP title falls back to the content URL.
        helper.setText(R.id.ogpTitleTV, if (TextUtils.isEmpty(ogp.title)) ogp.contentUrl else ogp.title)
        helper.setText(R.id.ogpContentTV, ogp.description)
        helper.getView<ImageView>(R.id.ogpIV).let { img ->
            GlideImageLoader.loadLinkIcon(glide, img, ogp.image)
        }
    }

    /**
     * isFilledTarget is true only on the rebind from a load callback, which stops that rebind from
     * starting another load even if the loaded info was null.
     */
    private fun bindTargetAndAvatar(holder: BaseViewHolder, favoriteMsg: FavoriteMsgEntity, isFilledTarget: Boolean) {
        val msg = favoriteMsg.message
        // The contact id is stored as a tag so a late callback can tell whether this holder was
        // recycled for another message.
        holder.getView<TextView>(R.id.targetNameTV).tag = msg.contactId
        if (msg.isGroupChat) {//群聊
            if (msg.groupChatRoom == null) {//加载群组信息
                holder.setText(R.id.targetNameTV, msg.targetName)
                if (!isFilledTarget) {
                    viewModel.apply {
                        // The result is cast by isGroupChat and stored on the message either way;
                        // the header is redrawn only while the view's tag still equals this
                        // contactId.
                        loadTargetInfo(msg) { info ->
                            val tag = holder.getView<TextView>(R.id.targetNameTV).tag
                            msg.run {
                                if (isGroupChat) groupChatRoom = info as GroupChatRoom?
                                else buddyDetail = info as BuddyDetail?
                            }
                            if (tag == msg.contactId) {
                                bindTargetAndAvatar(holder, favoriteMsg, true)
                            }
                        }
                    }
                }
            } else {
                // Once the group room is known, the title comes from the view model's colorTitle.
                holder.getView<TextView>(R.id.targetNameTV).text = viewModel.colorTitle(msg)
            }
            // The group avatar loads even when groupChatRoom is still null, and it is loaded again
            // when the callback rebinds.
            holder.getView<ImageView>(R.id.avatarIV).let { avatar ->
                GlideImageLoader.loadGroupAvatar(glide, avatar, msg.groupChatRoom)
            }
        } else {
            // This branch mirrors the group branch, using buddyDetail for one-to-one chats.
            if (msg.buddyDetail == null) {//加载联系人信息
                holder.setText(R.id.targetNameTV, msg.targetName)
                if (!isFilledTarget) {
                    viewModel.also { vm ->
                        vm.loadTargetInfo(msg) { info ->
                            val tag = holder.getView<TextView>(R.id.targetNameTV).tag
                            msg.run {
                                if (isGroupChat) groupChatRoom = info as GroupChatRoom?
                                else buddyDetail = info as BuddyDetail?
                            }
                            if (tag == msg.contactId) {
                                bindTargetAndAvatar(holder, favoriteMsg, true)
                            }
                        }
                    }
                }
            } else {
                holder.getView<TextView>(R.id.targetNameTV).text = viewModel.colorTitle(msg)
            }
            // The buddy avatar falls back to the default avatar drawable given here.
            holder.getView<ImageView>(R.id.avatarIV).let { avatar ->
                GlideImageLoader.loadBuddyAvatarWithDefault(glide, avatar, true, msg.buddyDetail, R.drawable.icon_24_avatar)
            }
        }
    }

}
