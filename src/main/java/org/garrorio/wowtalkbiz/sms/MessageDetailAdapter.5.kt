package org.garrorio.wowtalkbiz.sms

import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.HashMap
import java.util.regex.Pattern
import kotlinx.coroutines.launch

import org.weldabex.api.Buddy
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.OGPData
import org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper
import unnamed.ActionClickListener3
import unnamed.ActionClickListener7
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AlbumCoverLoader
import unnamed.ButtonLongClickListener
import unnamed.ColorUtils
import unnamed.DragListener
import unnamed.ErrorLogger
import unnamed.ChatMessage3
import unnamed.ForbiddenType
import unnamed.ImageLoader
import com.bumptech.glide.RequestManager
import unnamed.JsonUtils
import unnamed.MessageButton
import unnamed.PanelUtil
import unnamed.MessageItemClickListener
import unnamed.MessageLongClickListener
import unnamed.Pair2
import unnamed.ResendMessageClickListener
import unnamed.SearchHighlighter
import unnamed.ThreadPools
import unnamed.TranslationResult

/**
 * Binds chat message rows of several item types and keeps per-album cover state shared between
 * binds.
 */
class MessageDetailAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, MessageDetailAdapter.ViewHolder>, LoadMoreModule {

    val context: Context
    val appContext: Context
    val viewModel: ChattingViewModel
    val imageLoader: RequestManager
    val settings: AppPreferences
    val buddyManager: ChatDatabase
    val viewHolders: HashMap<String, ViewHolder>
    var footerItems : List<TranslationResult>

    var multiSelectMode = false
    var isLoaded: Boolean = false
    //button event listener
    val buttonClickListener: ActionClickListener3
    val audioPlayerState: MediaPlayerWrapper

    /**
     * Guards albumCoverCache and albumLoadedTimes, so two binds of the same album cannot both
     * schedule a cover load.
     */
    val lock = Any()
    val albumLastTimes = LongSparseArray<Long>()
    /**
     * Keyed by album id, this holds the time the cover was read and its media path; an empty path
     * means the album has no photo.
     */
    val albumCoverCache = LongSparseArray<Pair2<Long, String>>() // <albumId, <time, mediaPath>>
    /**
     * Keyed by album id, this holds the time of the latest cover load that was scheduled; it is
     * compared against albumLastTimes to avoid queuing duplicate loads.
     */
    val albumLoadedTimes = LongSparseArray<Long>()

    class ViewHolder(view: View) : BaseViewHolder(view) {
        var headerView: View? = null
        var footerView: View? = null
    }

    fun bindOgpCard(url: String, data: OGPData, holder: ViewHolder) {
        val balloonLayout = holder.getView<ViewGroup>(R.id.balloon_layout)
        val ogpContentTv = holder.getView<TextView>(R.id.ogp_content_tv)
        val ogpDivider = holder.getView<View>(R.id.ogp_divider)
        val ogpDetailLayout = holder.getView<ViewGroup>(R.id.ogp_detail_layout)
        val ogpImageIv = holder.getView<ImageView>(R.id.ogp_image_iv)
        val ogpTitleTv = holder.getView<TextView>(R.id.ogp_title_tv)
        val ogpDescTv = holder.getView<TextView>(R.id.ogp_desc_tv)
        // When the message URL matches the preview data, the text and divider are hidden so only
        // the preview card shows.
        if (PanelUtil.matchesOGPUrl(url, data)) {
            ogpContentTv.visibility = View.GONE
            ogpDivider.visibility = View.GONE
        } else {
            ogpContentTv.visibility = View.VISIBLE
            ogpDivider.visibility = View.VISIBLE
        }
        ogpDetailLayout.visibility = View.VISIBLE
        ogpDetailLayout.setOnClickListener(ActionClickListener7(19, data, this))
        ogpDetailLayout.setOnLongClickListener(DragListener(balloonLayout, 1))
        // An empty title falls back to the content URL, so the card never has a blank heading.
        ogpTitleTv.text = if (TextUtils.isEmpty(data.title)) data.contentUrl else data.title
        ogpDescTv.text = data.description
        val imageUrl: String? = data.image
        ImageLoader.loadLinkIcon(imageLoader, ogpImageIv, imageUrl)
    }

    fun reloadDetails() {
        val model = viewModel
        // This throws when no chat target is set. The id and group flag are read before the
        // coroutine starts.
        val chatId = model.chatTargetId!!
        val isGroup = model.isGroupLike()
        model.viewModelScope.launch {
            model.reloadDetailsBlock(chatId, isGroup)
        }
    }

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
        val isInternal = if (senderBuddy != null) senderBuddy.isInternal(context, false) else false
        avatarView.background = null
        var avatarObj : Buddy? = null
        val defaultAvatarResId = if (senderBuddy != null) {
            senderBuddy.avatarRequested = true
            // Only an internal buddy that is not deleted supplies an avatar to load. Everyone else
            // gets the default drawable picked below.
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
            // In a group chat, a non-empty service name shows the service avatar and its default
            // image instead of the sender's own avatar.
            if (message.isGroupChat && myBuddyId.isNotEmpty()) {
                ImageLoader.loadServiceAvatar(imageLoader, avatarView, message.contactId)
                defaultRes = R.drawable.icon_48_employee_services // 客服样式
                loaded = true
            } else if (senderBuddy.isServiceAccount()) {
                ImageLoader.loadServiceAvatar(imageLoader, avatarView, message.contactId)
                defaultRes = R.drawable.icon_48_employee_services // 客服样式
                loaded = true
            }
        }
        if (!loaded) {
            ImageLoader.loadBuddyAvatar(imageLoader, avatarView, true, avatarObj, defaultRes)
        }
        // The footer with the sender name and status is shown only for group messages that are not
        // incoming. Everything else hides it.
        if (message.isGroupChat && !message.isIncoming()) {
            holder.footerView?.isVisible = true
            senderNameTv?.text = buildSenderName(false, true, senderBuddy, null, isInternal, message.isGroupChat)
            // Service senders have no visible name, so the balloon gets an 8 px left margin in
            // place of it.
            if (myBuddyId.isNotEmpty() || (senderBuddy != null && senderBuddy.isServiceAccount())) {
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
                    layoutParams.q0?.G()
                    balloonLayout.layoutParams = layoutParams
                } else if (balloonLayout?.layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = balloonLayout?.layoutParams as RelativeLayout.LayoutParams
                    balloonLayout.layoutParams = layoutParams
                }
            }
            if (senderStatusTv != null) {
                // Status is always hidden in multi-select mode, whatever the buddy or preference
                // says.
                if (multiSelectMode) {
                    senderStatusTv.visibility = View.GONE
                } else {
                    if (senderBuddy != null
                        && !senderBuddy.hasDeleted
                        && senderBuddy.canShowStatus(context)
                        && !senderBuddy.status.isNullOrEmpty()
                        && AppPreferences.prefs.getBoolean("show_status_flag", true)
                    ) {
                        senderStatusTv.visibility = View.VISIBLE
                        var statusText = senderBuddy.status
                        // The text is cut before line breaks are replaced, so \r\n counts as two
                        // characters. For example, "Out of office today" becomes "(Out of office
                        // t...)".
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

    fun bindAlbumMessage(holder: ViewHolder, message: ChatMessage3) {
        val balloonLayout = holder.getViewOrNull<ViewGroup>(R.id.balloon_layout)
        val messageDetailTv = holder.getView<TextView>(R.id.message_detail_tv)
        val albumCoverIv = holder.getView<ImageView>(R.id.album_cover_iv)
        val albumNoPhotoTv = holder.getView<TextView>(R.id.album_no_photo_tv)

        // Content that does not parse leaves an empty balloon with no click action, rather than
        // failing the bind.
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

        // Without album_id the action text still shows, but there is no cover and no click target.
        if (!fromServer.has("album_id")) {
            albumCoverIv.visibility = View.GONE
            albumNoPhotoTv.visibility = View.VISIBLE
            balloonLayout!!.setOnClickListener(null)
            return
        }

        // A missing album_id falls back to -1. A missing or non-1 is_group counts as not a group.
        val id : Long = JsonUtils.getLong(fromServer, "album_id", -1L)
        val isGroup : Boolean = JsonUtils.getInt(-1, fromServer, "is_group") == 1
        balloonLayout!!.setOnClickListener(ResendMessageClickListener(message, this, isGroup, id))

        val isDeleted = "album_del" == message.messageType
        val newTime : Long = albumLastTimes.get(id, 0L)
        // The cached cover is reused only while its time is not older than the album's latest
        // known time; an older entry is dropped and the cover is loaded again. An album with no
        // entry in albumLastTimes counts as time 0, so any cached entry stays valid.
        synchronized(lock) {
            // The placeholder changes when photos are not allowed, so the blank cover does not
            // look like a pending image.
            val placeHolderResId = if (AppPreferences.isFeatureAllowed(ForbiddenType.PHOTO))
                R.drawable.icon_40_image_placeholder
            else R.drawable.icon_40_image_placeholder_forbidden
            if (albumCoverCache.indexOfKey(id) >= 0) {
                // cache hit
                val cache = albumCoverCache.get(id)
                if (cache != null && cache.first < newTime) {
                    albumCoverCache.remove(id)
                } else {
                    val path = cache?.second
                    // A deleted album hides both the cover and the no-photo text. An album without
                    // a photo shows only the no-photo text.
                    if (isDeleted || TextUtils.isEmpty(path)) {
                        albumCoverIv.visibility = View.GONE
                        albumNoPhotoTv.visibility = if (isDeleted) View.GONE else View.VISIBLE
                    } else {
                        albumCoverIv.visibility = View.VISIBLE
                        albumNoPhotoTv.visibility = View.GONE
                        ImageLoader.loadThumbnail(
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

            // On a cache miss, the placeholder is shown right away so a recycled view never keeps
            // another album's cover while this one loads.
            albumCoverIv.visibility = View.VISIBLE
            ImageLoader.loadThumbnail(appContext, imageLoader, albumCoverIv, null, placeHolderResId)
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
            albumLoadedTimes.put(id, newTime)
        }
        // The loader is queued after the lock is released, so the background work never runs while
        // holding it.
        ThreadPools.defaultExecutor.execute(
            AlbumCoverLoader(
                this,
                id,
                albumCoverIv,
                newTime
            )
        )
    }

    fun bindPhotoMessage(message: ChatMessage3) {
        // Messages without a view holder registered under their text are skipped silently.
        val holder = viewHolders[getMessageText(message)] ?: return
        val balloonLayout = holder.getView<ViewGroup>(R.id.balloon_layout)
        val messageDetailTv = holder.getView<TextView>(R.id.message_detail_tv)
        val photoThumbIv = holder.getView<ImageView>(R.id.photo_thumb_iv)
        val photoBtnListener = MessageItemClickListener(this, message, 1)
        val photoBtnLongListener = MessageLongClickListener(1, this, message)
        photoThumbIv.setOnClickListener(photoBtnListener)
        photoThumbIv.setOnLongClickListener(photoBtnLongListener)
        balloonLayout.setOnClickListener(photoBtnListener)
        messageDetailTv.setOnClickListener(photoBtnListener)
        messageDetailTv.setOnLongClickListener(photoBtnLongListener)
        // Only the message whose media path matches what the player is using animates; the others
        // show their duration.
        if (!message.mediaPath.isNullOrEmpty() &&
            message.mediaPath == audioPlayerState.path) {
            // play the animation
            startAudioAnimation(message)
        } else {
            updateAudioDuration(message)
        }
    }

    fun bindButtons(holder: ViewHolder, message: ChatMessage3) {
        val buttonsLayout = holder.getView<LinearLayout>(R.id.buttons_layout)
        // Buttons are read from the database once and stored on the message, so later binds of the
        // same message reuse that list.
        var buttons = message.attachments
        if (buttons == null) {
            val key = message.uniqueKey
            buttons = ErrorLogger.createButtonList(buddyManager)
            if (!buddyManager.isUnavailable()){
                val c : Cursor? = buddyManager.database.rawQuery("select event_id, item_id, content, data, button_type from bot_buttons where unique_key=?", arrayOf(key.toString()))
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
        // An empty list, including one left empty by a failed query, hides the whole button area.
        if (buttons.size == 0) {
            buttonsLayout.visibility = View.GONE
            return
        }
        val itemsFromServer = mutableListOf<TranslationResult>()
        for (bean in footerItems) {
            // Only translations for this message that carry an item id can be matched to a button.
            if (bean.uniqueKey == message.uniqueKey && !TextUtils.isEmpty(bean.itemId)) {
                itemsFromServer.add(bean)
            }
        }
        buttonsLayout.visibility = View.VISIBLE
        var hasTranslatedResult = false
        // There are only four button slots, button_0 to button_3, so buttons past the fourth are
        // never shown. Each slot is inflated from its stub the first time it is needed.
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
                    buttonView.setOnLongClickListener(ButtonLongClickListener(0, this, message))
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
                    for (itemBean in itemsFromServer) {
                        if (itemBean.itemId == button.itemId) {
                            translationAnswerLayout.visibility = View.VISIBLE

                            val textView =
                                translationAnswerLayout.findViewById<View>(R.id.button_translation_result_text) as TextView
                            textView.text = itemBean.translatedText
                            val status = itemBean.status
                            // Only a successful translation turns on the translate icon. An error
                            // is shown in red but does not count.
                            if (status === TranslationResult.Status.STATUS_DEFAULT) {
                                ColorUtils.setTextColor(context, R.color.blue, textView)
                                hasTranslatedResult = true
                            } else if (status === TranslationResult.Status.STATUS_ERROR) {
                                ColorUtils.setTextColor(context, R.color.red, textView)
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
}
