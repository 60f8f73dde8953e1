/*
 * Lists recent chat targets to choose from when forwarding a message, binds each row according to
 * the target's kind, and narrows the list by a text keyword. Pinned targets are shown as group
 * rooms, isActive ones as external contacts, and the rest as buddies. Missing details are read
 * from ChatDatabase during binding and stored back on the target. If a room or contact is still
 * missing, a background download is started, and group requests are throttled through
 * requestedTargetIds and requestCounts. The filter reads allTargets, writes visibleTargets and
 * passes the result to h0.
 */
package org.garrorio.wowtalkbiz.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.LatestChatTarget
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.BaseContactRecyclerAdapter

import unnamed.ColorUtil
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.Logger2
import unnamed.ResultDispatchTask
import unnamed.SearchHighlighter
import unnamed.ThreadPools

/**
 * 消息转发适配器
 */
class ForwardMessageAdapter(
    context: Context,
    private val glideRequests: RequestManager
) : BaseContactRecyclerAdapter<Any?, ForwardMessageAdapter.ViewHolder>(
    R.layout.listitem_share_chat_target,
    null
), Filterable {

    /**
     * Full unfiltered list that the filter searches. visibleTargets starts as this same list
     * object, so assigning a new list here later leaves visibleTargets unchanged until a filter
     * publishes.
     */
    var allTargets: List<LatestChatTarget> = mutableListOf()
    var visibleTargets: List<LatestChatTarget> = allTargets
    private val appContext = context.applicationContext
    private val chatApi: ChatDatabase = ChatDatabase.getInstance(appContext)
    private var mFilter: Filter? = null  //用于缓存过滤器,以后就不用新建。
    /**
     * Ids whose group-info request has been launched. An id stays here after launching, so
     * rebinding its row starts no new request until the id is removed from this set.
     */
    val requestedTargetIds = HashSet<String>()
    /**
     * Count of group-info requests launched per id. It is kept even after the id leaves
     * requestedTargetIds, so it caps launches across removals.
     */
    private val requestCounts = HashMap<String,Int>()
    /**
     * One instance is shared by every contact download started from convert; on success it posts a
     * change notice.
     */
    private val latestTargetRefreshListener = LatestTargetRefreshListener()

    /**
     * These fields are reassigned from the row's views on each convert call, not when the holder
     * is built.
     */
    class ViewHolder(view: View): BaseViewHolder(view) {
        lateinit var txtContact: TextView
        lateinit var botOrExtFlagTV: TextView
        lateinit var tempGroupMemberCountTV: TextView
        lateinit var photoImageView: ImageView
        lateinit var progressBar: ProgressBar
        lateinit var pinIV: ImageView
    }

    /** The rows are bound as ViewHolder, the holder class this adapter's rows are made of. */
    override fun createBaseViewHolder(view: View): ViewHolder = ViewHolder(view)

    override fun convert(helper: ViewHolder, item: Any?) {
        val holder = helper
        // The cast assumes every adapter item is a LatestChatTarget; any other type throws
        // ClassCastException here.
        val chatTarget = item as LatestChatTarget
        holder.txtContact = holder.getView(R.id.contact_name)
        holder.tempGroupMemberCountTV = holder.getView(R.id.temp_group_member_count_tv)
        holder.botOrExtFlagTV = holder.getView(R.id.bot_or_ext_flag_tv)
        holder.photoImageView = holder.getView(R.id.contact_photo)
        holder.progressBar = holder.getView(R.id.progress_bar)
        holder.pinIV = holder.getView(R.id.pin_iv)

        // Clears a background left over from an earlier bind of this recycled view.
        holder.photoImageView.background = null

        val db: ChatDatabase = chatApi
        // Only the detail object this branch needs is loaded, and it is stored on the target so
        // later binds skip the database read. A lookup that returns null leaves the field null, so
        // the read repeats on the next bind.
        if (chatTarget.pinned) {
            if (chatTarget.groupChatRoom == null) {
                Logger2.log("ForwardMessageAdapter", "chatTarget.chatRoom is null")
                chatTarget.groupChatRoom = db.getGroupChatRoom(chatTarget.chatId)
            }
        } else if (chatTarget.isActive) {
            if (chatTarget.extBuddy == null) {
                Logger2.log("ForwardMessageAdapter", "chatTarget.extBuddy is null")
                chatTarget.extBuddy = db.getExtBuddy(chatTarget.chatId)
            }
        } else {
            if (chatTarget.buddy == null) {
                Logger2.log("ForwardMessageAdapter", "chatTarget.buddy is null")
                chatTarget.buddy = db.getBuddy(chatTarget.chatId)
            }
        }

        // 显示聊天昵称
        holder.txtContact.text = SearchHighlighter.colorSubstring(
            appContext.resources.getColor(R.color.red),
            (if (chatTarget.pinned) {
                // The group title starts as lastMessage and may be replaced in order. A temp group
                // with groupNameChangedType 0 gets the default group title. An all-members group
                // then gets the all-members name, which wins if both apply. A missing room gets
                // the default. For example, a temp room with type 0 and lastMessage "Sales" shows
                // the default group title.
                val r = chatTarget.groupChatRoom
                var chatTitle: String? = chatTarget.lastMessage
                if (r != null) {
                    if (r.isTempGroup && r.groupNameChangedType == 0) {
                        chatTitle = appContext.getString(R.string.group_chat_title_default)
                    }
                    if (r.isAllMembersGroup()) {
                        chatTitle = appContext.getString(R.string.root_dept_name_all_members)
                    }
                }else {
                    chatTitle = appContext.getString(R.string.group_chat_title_default)
                }
                // TextUtils.isEmpty(null) is true, so this falls back to the default whenever
                // chatTitle is still null or empty.
                if (TextUtils.isEmpty(null) && TextUtils.isEmpty(chatTitle)) {
                    chatTitle = appContext.getString(R.string.group_chat_title_default)
                }
                chatTitle
            } else if (chatTarget.isActive) {
                val t = chatTarget.extBuddy
                if (t == null) appContext.getString(R.string.single_chat_title_default) else t.name
            } else {
                // A buddy row uses lastMessage as its title only when the buddy is loaded and
                // lastMessage is non-empty; otherwise it shows the default single chat title.
                if (chatTarget.buddy == null) {
                    appContext.getString(R.string.single_chat_title_default)
                } else if (TextUtils.isEmpty(chatTarget.lastMessage)) {
                    appContext.getString(R.string.single_chat_title_default)
                } else {
                    chatTarget.lastMessage
                }
            }) ?: "",
            ""
        )

        // Visibilities are set on every bind because rows are recycled. The branches below turn
        // the count, flag and progress views back on only where they apply.
        holder.pinIV.visibility = if (chatTarget.isRead) View.VISIBLE else View.GONE
        holder.progressBar.visibility = View.INVISIBLE
        //Base on the type of the target, load different URLs and titles.
        holder.tempGroupMemberCountTV.visibility = View.GONE
        holder.botOrExtFlagTV.visibility = View.GONE

        val context = appContext
        val gm = glideRequests
        // Sets the default text color first; the group branch may turn it gray below.
        ColorUtil.setTextColor(context, R.color.color_on_background, holder.txtContact)

        if (chatTarget.pinned) {
            //If gto is null, then we must download this group's info.
            val gto = chatTarget.groupChatRoom
            this.context
            GlideImageLoader.loadGroupAvatar(gm, holder.photoImageView, gto)
            if (gto != null) {
                val pref = AppPreferences.getInstance(context)
                // A disbanded group is grayed whatever its link settings are.
                if (gto.isDisbanded) {
                    //If the group is disbanded.
                    ColorUtil.setTextColor(context, R.color.gray, holder.txtContact)
                } else {
                    // With the limit on, isDeptLinkAllowed decides. With it off,
                    // isExtLinkAllowed decides.
                    if (AppPreferences.isStructureLimitOn() && !gto.isDeptLinkAllowed() || (!AppPreferences.isStructureLimitOn() && !gto.isExtLinkAllowed())) {
                        ColorUtil.setTextColor(context, R.color.gray, holder.txtContact)
                    } else {
                        ColorUtil.setTextColor(context, R.color.color_on_background, holder.txtContact)
                    }
                }
                //Display the member count of the group.
                holder.tempGroupMemberCountTV.visibility = View.VISIBLE
                holder.tempGroupMemberCountTV.text = this.context
                    .getString(
                        R.string.groupchat_member_count,
                        gto.memberCount
                    )
                // Only temp groups whose name was never changed fetch fresh info. The spinner is
                // shown even if requestGroupInfo launches nothing because of its cap.
                if (gto.isTempGroup) {
                    //If user never change this group chat's name.
                    if (gto.groupNameChangedType == 0) {
                        requestGroupInfo(chatTarget.chatId, gto)
                        holder.progressBar.visibility = View.VISIBLE
                    }
                }
            } else {
                // No room could be loaded, so its info is requested with a null room and the
                // spinner is shown.
                requestGroupInfo(chatTarget.chatId, null)
                holder.progressBar.visibility = View.VISIBLE
            }
        } else if (chatTarget.isActive) {
            val t = chatTarget.extBuddy
            // The avatar call gets extBuddy even when it is null; the download below starts only
            // in that case.
            GlideImageLoader.loadExternalContactAvatar(gm, holder.photoImageView, chatTarget.extBuddy)
            if (t == null) {
                // On success, LatestTargetRefreshListener posts a change notice for
                // chatmessage_latest_target.
                downloadMember(chatTarget.chatId, chatTarget.status, latestTargetRefreshListener)
            }
            // External rows always show the orange external flag, whether or not the contact has
            // loaded.
            holder.botOrExtFlagTV.visibility = View.VISIBLE
            holder.botOrExtFlagTV.setText(R.string.contact_external_flag)
            holder.botOrExtFlagTV.setTextColor(this.context.resources.getColor(R.color.orange))
            holder.botOrExtFlagTV.setBackgroundResource(R.drawable.shape_20_rect_orange_stroke)
        }else {
            var b = chatTarget.buddy
            if (b != null) {
                // displayed is set on the buddy object that stays cached on the target.
                b.displayed = true
                GlideImageLoader.loadBuddyAvatar(gm, holder.photoImageView, b)
                // For a notice account, the title set above is replaced by the configured manager
                // notice name, or by the built-in notice name when that setting is empty.
                if (b.isNoticeMan()) {
                    val pref = AppPreferences.getInstance(context)
                    val manageNotice = AppPreferences.getDefManagerNoticeName()
                    if (TextUtils.isEmpty(manageNotice)) {
                        holder.txtContact.setText(R.string.msg_notice_display_name)
                    } else {
                        holder.txtContact.setText(manageNotice)
                    }
                }
            }else {
                // With no buddy, a default avatar is shown, a member download is started, and no
                // bot flag appears.
                holder.photoImageView.setImageResource(R.drawable.default_avatar_80)
                downloadMember(chatTarget.chatId, chatTarget.status,latestTargetRefreshListener)
            }
            if (b != null) {
                this.context
                if (b.isBot()) {
                    holder.botOrExtFlagTV.visibility = View.VISIBLE
                    holder.botOrExtFlagTV.setText(R.string.contact_bot_flag)
                    holder.botOrExtFlagTV.setTextColor(this.context.resources.getColor(R.color.blue))
                    holder.botOrExtFlagTV.setBackgroundResource(R.drawable.shape_20_rect_blue_stroke)
                }
            }
        }
    }

    /**
     * Requests the group info of a target in the background,
     * at most three times per target.
     * */
    private fun requestGroupInfo(id: String, groupInfo: GroupChatRoom?) {
       // Worked case: the first call for an id stores count 1 and launches. While the id stays in
       // requestedTargetIds, further calls do nothing. After each removal, the next call raises
       // the count to 2 and then 3, launching each time. At 4 it stops without storing the count.
       // Each launch submits a ResultDispatchTask with this adapter, the room, the id and 1 to
       // ThreadPools.defaultExecutor.
       val mRequestedTargetIds = requestedTargetIds
       val mRequestedTargetIdsMax10Times = requestCounts
       if (!mRequestedTargetIds.contains(id)) {
           if (mRequestedTargetIdsMax10Times.containsKey(id)) {
               val count = mRequestedTargetIdsMax10Times[id]!!.plus(1)
               if (count < 4) {
                   mRequestedTargetIdsMax10Times[id] = count
                   mRequestedTargetIds.add(id)
                   ThreadPools.defaultExecutor.execute(
                       ResultDispatchTask(
                           this@ForwardMessageAdapter,
                           groupInfo,
                           id,
                           1
                       )
                   )
               }
           }else {
               mRequestedTargetIdsMax10Times[id] = 1
               mRequestedTargetIds.add(id)
               ThreadPools.defaultExecutor.execute(
                   ResultDispatchTask(
                       this@ForwardMessageAdapter,
                       groupInfo,
                       id,
                       1
                   )
               )
           }
       }
    }


    override fun getFilter(): Filter {
        // The filter is built once and then reused, so every caller shares one instance bound to
        // this adapter.
        if (mFilter != null) {
            return mFilter as Filter
        }
        mFilter = object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // The keyword is trimmed and lowercased with the default locale, and lastMessage
                // is lowercased the same way, so " ABC " matches "xabcx".
                val keyword: String = charSequence.toString().trim().lowercase(Locale.getDefault())
                val results = FilterResults()
                val result = ArrayList<LatestChatTarget>()
                // A target with an empty lastMessage never matches a non-empty keyword. An empty
                // or blank keyword returns every target.
                if (!TextUtils.isEmpty(keyword)) {
                    val data = this@ForwardMessageAdapter.allTargets
                    for (name in data) {
                        if (!TextUtils.isEmpty(name.lastMessage) && name.lastMessage.lowercase(Locale.getDefault()).contains(keyword, false)) {
                            result.add(name)
                        }
                    }
                } else {
                    val data = this@ForwardMessageAdapter.allTargets
                    result.addAll(data)
                }
                results.also {
                    it.values = result
                    it.count = result.size
                }
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Null values fall back to allTargets, and the chosen list is then passed to h0.
                visibleTargets = if (results.values == null) {
                    allTargets
                } else {
                    results.values as List<LatestChatTarget>
                }
                this@ForwardMessageAdapter.h0(visibleTargets)
            }


        }
        return mFilter as Filter
    }
}
