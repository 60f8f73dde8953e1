/*
 * Renders appointment rows in a RecyclerView list, with one row per Appointment. Each bind fills
 * the sender, the send time, the repeat period, the place text and the sent state. When a keyword
 * is set, the sender and place text are re-rendered through ViewTextHelper.ellipsizeOnAttach with
 * a SpanFormatter. setData and updateData sort the incoming list and either reset it or diff it
 * through AppointmentDiffCallback. For a buddy missing locally or lacking a nickname, binding
 * calls downloadMember. It records the uid in pendingUids, fetches on a background executor and,
 * back on the main thread, swaps the row's target and rebinds it.
 */
package org.garrorio.wowtalkbiz.sms.appointment

import io.reactivex.schedulers.Schedulers

import io.reactivex.internal.functions.Functions

import io.reactivex.android.schedulers.AndroidSchedulers

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.model.AppointmentPeriod
import org.garrorio.wowtalkbiz.model.IContact
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.GlideImageLoader
import unnamed.ChannelRegistry
import unnamed.CreateObservable
import unnamed.DateTimeUtils
import com.bumptech.glide.RequestManager
import unnamed.ItemFactory
import unnamed.Logger2
import unnamed.MemberDownloadTask
import unnamed.PeriodFormatter
import unnamed.SearchHighlighter
import unnamed.SortEnabledComparator
import unnamed.ThreadPools
import unnamed.ValueHolder
import unnamed.ViewCallbackAdapter
import unnamed.ViewTextHelper

/**
 * 顯示訊息列表
 */
class AppointmentAdapter(
    private val glideRequests: RequestManager,
    data: MutableList<Appointment>?
) : BaseQuickAdapter<Appointment, AppointmentAdapter.ViewHolder>(R.layout.listitem_appointment, data),
    ItemFactory {

    init {
        // Registered at construction so the setDiffNewData calls in updateData and setData can
        // compute item-level changes rather than replacing the whole list.
        setDiffCallback(AppointmentDiffCallback())
    }

    /**
     * Every view is nullable because findViewById yields null when the layout lacks the id. Most
     * uses null-check these views, but contentView and senderView are force-unwrapped during
     * binding.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val avatarView: ImageView? = view.findViewById(R.id.avatarIV)
        val senderView: TextView? = view.findViewById(R.id.senderTV)
        val memberCountView: TextView? = view.findViewById(R.id.memberCountTV)
        val sendTimeView: TextView? = view.findViewById(R.id.sendTimeTV)
        val periodView: TextView? = view.findViewById(R.id.periodTV)
        val contentView: TextView? = view.findViewById(R.id.contentTV)
        val sentStateView: TextView? = view.findViewById(R.id.sentStateTV)
        val failureView: TextView? = view.findViewById(R.id.failureTV)
    }

    /**
     * When non-empty, binding passes the sender and place text through ellipsizeOnAttach. setData
     * also compares against it to choose between a full reset and a diff.
     */
    var keyword: String? = null

    /**
     * Passed to SortEnabledComparator in updateData. setData resets the list without diffing when
     * this flag changes.
     */
    var sortEnabled = false

    // 存放已经加入到待查下载队列的 uid。
    private val pendingUids: MutableList<String?> = ArrayList()

    /**
     * Lets a caller finish a TextView's text from a builder once ViewCallbackAdapter has
     * ellipsized it for the keyword.
     */
    interface SpanFormatter {
        fun apply(tv: TextView, builder: SpannableStringBuilder)
    }

    /**
     * Puts the status prefix back in front of the ellipsized sender name and colours it red.
     * bindSender ellipsizes the name without the prefix, so the prefix is restored here.
     */
    class TitleSpanFormatter(private val prefix: ValueHolder<String>, private val adapter: AppointmentAdapter) : SpanFormatter {
        override fun apply(tv: TextView, builder: SpannableStringBuilder) {
            val hc = prefix
            // With a null or empty prefix, the builder is set on the view unchanged.
            if (!hc.value.isNullOrEmpty()) {
                builder.insert(0, hc.value)
                val b1 = hc.value
                val span = ForegroundColorSpan(adapter.context.resources.getColor(R.color.red))
                if (!b1.isNullOrEmpty()) {
                    val flag = builder.toString()
                    // The prefix was just inserted at 0, so the search finds it there. For
                    // example, a 6-character prefix before "Team" gets a red span over 0..6.
                    val index = flag.indexOf(b1, 0)
                    if (index != -1) {
                        builder.setSpan(span, index, index + b1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            tv.text = builder
        }
    }

    class AppointmentDiffCallback : DiffUtil.ItemCallback<Appointment>() {
        /**
         * Two rows are the same item when their appointmentId values are equal, regardless of
         * their other fields.
         */
        override fun areItemsTheSame(oldItem: Appointment, newItem: Appointment): Boolean {
            return oldItem.appointmentId == newItem.appointmentId
        }

        /**
         * Two cases count as equal. Both targets have a non-empty id and match on it. Or both ids
         * are empty and the memberIds match. Either way, name, startTime, place, type and period
         * must also match, and an empty id against a non-empty one is always unequal.
         */
        override fun areContentsTheSame(oldItem: Appointment, newItem: Appointment): Boolean {
            if (oldItem.target.id.isNullOrEmpty() == false && newItem.target.id.isNullOrEmpty() == false) {
                if (oldItem.target.id == newItem.target.id
                    && (oldItem.target.name == newItem.target.name)
                    && (oldItem.startTime == newItem.startTime)
                    && (oldItem.place == newItem.place)
                    && (oldItem.type == newItem.type)
                    && (oldItem.period == newItem.period)
                ) {
                    return true
                }
            }
            else if (oldItem.target.id.isNullOrEmpty() == true  && newItem.target.id.isNullOrEmpty() == true)
            {
                // Checking containsAll in both directions compares members as sets, ignoring order
                // and repeats. For example, [a,b] equals [b,a,a].
                if (oldItem.memberIds.containsAll(newItem.memberIds)
                    && newItem.memberIds.containsAll(oldItem.memberIds)
                    && (oldItem.target.name == newItem.target.name)
                    && (oldItem.startTime == newItem.startTime)
                    && (oldItem.place == newItem.place)
                    && (oldItem.type == newItem.type)
                    && (oldItem.period == newItem.period)
                )
                {
                    return true
                }
            }

            return false
        }

        override fun getChangePayload(oldItem: Appointment, newItem: Appointment): Any? {
            // Any non-null payload turns the change into a partial bind, which reaches the
            // payloads overload of convert. That overload redoes the full binding, so only
            // non-nullness matters here.
            return ""
        }
    }

    /**
     * Full bind in a fixed order: sender, send time, period, place text, then sent state.
     * item.place is force-unwrapped, so a null place throws here.
     */
    override fun convert(helper: ViewHolder, item: Appointment) {
        Logger2.info(TAG, "#convert...")
        val context = this.context

        // 联系人
        val contact: IContact = item.target
        bindSender(contact, helper)

        // event 发送时间
        val sendTime = item.startTime
        helper.sendTimeView?.text = context.getString(
            R.string.chat_appointment_detail_send_time,
            DateTimeUtils.formatTimestamp(
                sendTime,
                DateTimeUtils.TimeFormat.MIN_DASH
            )
        )

        // 重复状态
        setPeriodText(helper.periodView, item)

        // event 文字
        val content = helper.contentView!!
        val place = item.place!!
        content.text = context.getString(R.string.chat_appointment_detail_content, place)
        // Built on every bind but used only in the keyword branch. There, ellipsizeOnAttach
        // replaces the plain text set just above once the view is attached.
        val spanFormatter: SpanFormatter = AppointmentDetailRenderer(this)
        if (!TextUtils.isEmpty(keyword)) {
            ViewTextHelper.ellipsizeOnAttach(
                content, place,
                keyword, ViewCallbackAdapter(this, spanFormatter)
            )
        }

        // 成功/失败
        setSentStateViews(helper.sentStateView, helper.failureView, item)
    }

    /**
     * Reached for diff changes carrying a payload. It ignores the payloads and repeats the same
     * binding as the full convert.
     */
    override fun convert(helper: ViewHolder, item: Appointment, payloads: List<Any>) {
        Logger2.info(TAG, "#convert, payloads...")
        val context = this.context

        // 联系人
        val contact: IContact = item.target
        bindSender(contact, helper)

        // event 发送时间
        val sendTime = item.startTime
        helper.sendTimeView?.text = context.getString(
            R.string.chat_appointment_detail_send_time,
            DateTimeUtils.formatTimestamp(
                sendTime,
                DateTimeUtils.TimeFormat.MIN_DASH
            )
        )

        // 重复状态
        setPeriodText(helper.periodView, item)

        // event 文字
        val content = helper.contentView!!
        val place = item.place!!
        content.text = context.getString(R.string.chat_appointment_detail_content, place)
        val spanFormatter: SpanFormatter = AppointmentDetailRenderer(this)
        if (!TextUtils.isEmpty(keyword)) {
            ViewTextHelper.ellipsizeOnAttach(
                content, place,
                keyword, ViewCallbackAdapter(this, spanFormatter)
            )
        }

        // 成功/失败
        setSentStateViews(helper.sentStateView, helper.failureView, item)
    }

    /**
     * Supplies the load-more module for this adapter by delegating to ChannelRegistry.wrapAdapter.
     */
    override fun create(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return ChannelRegistry.wrapAdapter(adapter)
    }

    /**
     * Merges new rows into the current ones and diffs against the result. The keyword is stored
     * first, so the rebinds triggered by the diff already use it.
     */
    fun updateData(keyword: String?, newAddedData: Collection<Appointment>) {
        this.keyword = keyword
        val list = ArrayList<Appointment>()
        list.addAll(data)

        // 覆盖add
        list.removeAll(newAddedData)
        list.addAll(newAddedData)

        // Ordering follows the current sortEnabled flag. Changing that flag through updateData
        // does not happen, since only setData changes it.
        list.sortWith(SortEnabledComparator(sortEnabled))

        setDiffNewData(list, null)
    }

    /**
     * Fetches one member's details at most once at a time per uid. A repeat call while the uid is
     * pending only logs and returns.
     */
    @SuppressLint("CheckResult")
    fun downloadMember(uid: String?) {
        if (pendingUids.contains(uid)) {
            Logger2.info(TAG, "#downloadMember, has added to queue, uid $uid")
            return
        }
        pendingUids.add(uid)
        val task = MemberDownloadTask(1, this, uid)
        // The task runs on ThreadPools.defaultExecutor and results are observed on the main
        // thread, so the data and notify calls below touch the adapter on the UI thread.
        CreateObservable(task)
            .subscribeOn(Schedulers.from(ThreadPools.defaultExecutor))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ buddy ->
                pendingUids.remove(uid)
                // Every non-group row whose buddy userId matches gets the downloaded buddy as its
                // target. The cast to Buddy is applied only after the isGroup check.
                data.forEachIndexed { index, appointment ->
                    if (!appointment.target.isGroup && (appointment.target as Buddy).userId == uid) {
                        appointment.target = buddy
                        // The position is offset by headerLayoutCount to map the data index to the
                        // adapter position. The rebind runs bindSender again with the fetched
                        // buddy.
                        notifyItemChanged(index + headerLayoutCount)
                    }
                }
            }, { e ->
                pendingUids.remove(uid)
                Logger2.info(TAG, "#downloadMember, failed, uid $uid, $e")
            })
    }

    /**
     * The incoming list is sorted in place with the new flag before anything else. A change in the
     * flag or in the keyword replaces the list outright through setList. Otherwise, the list is
     * diffed.
     */
    fun setData(keyword: String?, responses: MutableList<Appointment>?, enumMemberEnabledAllUsers: Boolean) {
        if (responses != null) {
            responses.sortWith(SortEnabledComparator(enumMemberEnabledAllUsers))
        }
        if (this.sortEnabled != enumMemberEnabledAllUsers) {
            this.sortEnabled = enumMemberEnabledAllUsers
            this.keyword = keyword
            setList(responses)
            return
        }

        this.sortEnabled = enumMemberEnabledAllUsers
        // Null and empty keywords count as equal. For example, null to "" still diffs, while "a"
        // to "b" resets.
        if ((this.keyword ?: "") != (keyword ?: "")) {
            this.keyword = keyword
            setList(responses)
            return
        }
        setDiffNewData(responses, null)
    }

    companion object {
        private const val TAG = "AppointmentAdapter"


        /**
         * The period view shows only for a repeating appointment whose type is 1, the type for
         * which setSentStateViews hides both status views. The view is hidden in every other case,
         * and a null view is skipped.
         */
        fun setPeriodText(periodView: TextView?, item: Appointment) {
            if (periodView != null) {
                if (item.period.repeatType != AppointmentPeriod.RepeatType.NO
                    && item.type == 1) {
                    periodView.visibility = View.VISIBLE
                    periodView.text = PeriodFormatter.format(item.period, periodView.context)
                } else {
                    periodView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Type 1 hides both views. Type 2 shows a green success text. Type 3 shows a red failure text
     * plus a failure description. Any other type leaves both views as they were.
     */
    fun setSentStateViews(sendView: TextView?, failureView: TextView?, appointment: Appointment) {
        // 2: sent OK; 3: sent failed, see the failure code for detail
        when (appointment.type) {
            1 -> {
                if (sendView != null) {
                    sendView.visibility = View.GONE
                }
                if (failureView != null) {
                    failureView.visibility = View.GONE
                }
            }
            2 -> {
                if (sendView != null) {
                    sendView.visibility = View.VISIBLE
                }
                if (sendView != null) {
                    sendView.text = context.getString(R.string.chat_appointment_sent_success)
                }
                if (sendView != null) {
                    sendView.setTextColor(context.resources.getColor(R.color.event_green))
                }
                if (failureView != null) {
                    failureView.visibility = View.GONE
                }
            }
            3 -> {
                if (sendView != null) {
                    sendView.visibility = View.VISIBLE
                }
                if (sendView != null) {
                    sendView.text = context.getString(R.string.chat_appointment_sent_failure)
                }
                if (sendView != null) {
                    sendView.setTextColor(context.resources.getColor(R.color.red))
                }
                if (failureView != null) {
                    failureView.visibility = View.VISIBLE
                }
                if (failureView != null) {
                    // The failure code is read from appointment.sortOrder and mapped by
                    // getFailureDesp.
                    failureView.text = getFailureDesp(context, appointment.sortOrder)
                }
            }
        }
    }

    /**
     * 显示会话内的联系人(若为讨论组, 则是组名)。
     */
    fun bindSender(contact: IContact, holder: ViewHolder) {
        // senderName starts as the contact's name and may be replaced below. prefixHolder is
        // shared with TitleSpanFormatter, so the prefix decided here is the one re-inserted after
        // ellipsizing.
        var senderName: String? = contact.name
        val prefixHolder = ValueHolder<String>()
        prefixHolder.value = ""
        var memberCountString = ""

        if (contact.isGroup) {
            /* 群 */
            val groupContact = contact as GroupChatRoom
            if (groupContact.isDisbanded) {
                // 群已解散
                prefixHolder.value =
                    context.getString(
                        if (groupContact.isTempGroup) R.string.messagecomposer_title_prefix_disbanden
                        else R.string.messagecomposer_title_prefix_deleted
                    )
                // Setting groupNameChangedType to 2 keeps a temp group out of the default-title
                // rule below, which needs 0.
                groupContact.groupNameChangedType = 2
            } else if (groupContact.isTempGroup) {
                // 自己已不在群里
                if (groupContact.hasQuit()) {
                    prefixHolder.value =
                        context.getString(R.string.messagecomposer_title_prefix_quit)
                    groupContact.groupNameChangedType = 2
                }
            } else if (!groupContact.includesSelf()) {
                prefixHolder.value =
                    context.getString(R.string.messagecomposer_title_prefix_quit)
                groupContact.groupNameChangedType = 2
            }
            // Kotlin's && binds tighter than ||. The default title applies to a temp group with
            // change type 0, or to a non-temp group whose parentGroupId is "-1" and whose
            // groupName is empty.
            if (groupContact.isTempGroup && groupContact.groupNameChangedType == 0
                || !groupContact.isTempGroup && "-1" == groupContact.parentGroupId
                && TextUtils.isEmpty(groupContact.groupName)
            ) {
                senderName = context.getString(R.string.group_chat_title_default)
            }
            // A root department always shows the all-members name, overriding the earlier choices.
            if (groupContact.isRootDept()) {
                senderName = context.getString(R.string.root_dept_name_all_members)
            }
            // The member count is shown only while the current user is in the group.
            if (groupContact.includesSelf()) {
                memberCountString = context.getString(
                    R.string.groupchat_member_count,
                    groupContact.memberCount
                )
            }
            // Last resort: when both the prefix and the name are empty, the row shows the
            // disbanded prefix with the default group title.
            if (TextUtils.isEmpty(prefixHolder.value) && TextUtils.isEmpty(senderName)) {
                prefixHolder.value =
                    context.getString(R.string.messagecomposer_title_prefix_disbanden)
                senderName = context.getString(R.string.group_chat_title_default)
            }
            GlideImageLoader.loadGroupAvatar(glideRequests, holder.avatarView, groupContact)
        } else {
            /* 私聊, 头像昵称要单独拉取 */
            val buddyContact = contact as Buddy
            // Holds the buddy's isBot result and picks the bot placeholder icon where a
            // placeholder is chosen.
            val strings = buddyContact.isBot()

            holder.avatarView?.background = null
            // This stays null unless the buddy is visible. The avatar loader then has no buddy and
            // falls back to defaultResId.
            var buddyIF: Buddy? = null
            var defaultResId = R.drawable.icon_48_default

            // A buddy absent from the local database triggers a download and shows a blank name
            // until the download callback rebinds the row.
            if (buddyContact.notInLocalDb) {
                defaultResId = if (strings) R.drawable.icon_48_bot else R.drawable.icon_48_default
                downloadMember(buddyContact.userId)
                senderName = ""
            } else if (buddyContact.hasDeleted) {
                prefixHolder.value =
                    context.getString(R.string.messagecomposer_title_prefix_deleted)
            } else if (buddyContact.isNoticeMan()) {
                AppPreferences.getInstance(context)
                senderName = AppPreferences.getDefManagerNoticeName()
                defaultResId = R.drawable.icon_48_notice
            } else {
                if (buddyContact.isVisibleTo(context, false)) {
                    buddyIF = buddyContact
                    if (TextUtils.isEmpty(buddyContact.nickname)) {
                        // A visible buddy without a nickname is also fetched. The name stays blank
                        // until the rebind.
                        downloadMember(buddyContact.userId)
                        senderName = ""
                    } else {
                        senderName = buddyContact.nickname
                    }
                    defaultResId =
                        if (strings) R.drawable.icon_48_bot else R.drawable.icon_48_default
                } else {
                    senderName = context.getString(R.string.message_sender_invisible)
                }
            }
            GlideImageLoader.loadBuddyAvatarWithDefault(
                glideRequests,
                holder.avatarView, true,
                buddyIF, defaultResId
            )
        }
        // The view text is the prefix followed by the name, with the prefix span coloured red. A
        // null senderName contributes nothing.
        holder.senderView!!.text =
            SearchHighlighter.colorSubstring(
                context.resources.getColor(R.color.red),
                prefixHolder.value + (senderName ?: ""),
                prefixHolder.value
            )
        val spanFormatter: SpanFormatter = TitleSpanFormatter(prefixHolder, this)
        if (!TextUtils.isEmpty(keyword)) {
            // Only senderName is ellipsized. TitleSpanFormatter then re-inserts the prefix in
            // front and colours it.
            ViewTextHelper.ellipsizeOnAttach(
                holder.senderView!!, senderName ?: "",
                keyword, ViewCallbackAdapter(this, spanFormatter)
            )
        }
        // The member count view appears only when memberCountString is non-empty, which happens
        // only for groups that include the current user.
        if (holder.memberCountView != null) {
            if (!TextUtils.isEmpty(memberCountString)) {
                holder.memberCountView?.setVisibility(View.VISIBLE)
                holder.memberCountView?.text = memberCountString
            } else {
                holder.memberCountView?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Maps a failure code to a string resource. Codes 1008 and 1009 share one message. Any
     * unlisted code is logged at debug level and yields an empty string, so the result is never
     * null.
     */
    private fun getFailureDesp(context: Context, failedCode: Int): String? {
        var failedDesp = ""
        when (failedCode) {
            1000 -> {
                failedDesp = context.getString(R.string.chat_appointment_failure_group_not_exist)
            }
            1002 -> {
                failedDesp = context.getString(R.string.chat_appointment_failure_buddy_not_in_group)
            }
            1004 -> {
                failedDesp = context.getString(R.string.chat_appointment_failure_group_only_contains_yourself)
            }
            4600 -> {
                failedDesp = context.getString(R.string.chat_appointment_failure_bot_not_exist)
            }
            4604 -> {
                failedDesp = context.getString(R.string.chat_appointment_failure_bot_inactive)
            }
            6100 -> {
                failedDesp = context.getString(R.string.chat_appointment_failure_api_schedule_failure)
            }
            1006 -> {
                failedDesp = context.getString(R.string.chat_appointment_failure_member_oom)
            }
            1007 -> {
                failedDesp = context.getString(R.string.chat_appointment_failure_buddy_not_exist)
            }
            1008,
            1009 -> {
                failedDesp = context.getString(R.string.chat_appointment_failure_buddy_dept_not_visible)
            }
            500 -> {
                failedDesp = context.getString(R.string.operation_no_permission)
            }
            else -> {
                Logger2.debug(TAG, "TODO: failure strings_else($failedCode)")
            }
        }
        return failedDesp
    }
}
