/*
 * Shows the details of one scheduled message, read from the "data" intent extra: who it goes to,
 * its send time, its repeat period, its content and its send status. onCreate inflates the layout,
 * sets up the title bar and calls bindAppointment once. After that, bindAppointment runs again
 * when the chat database notifies the members observer, and bindContact alone runs again on bus
 * event type 3. Results from the delete callback and from child screens (request codes 1001 and
 * 1002) either rebind with a replacement appointment or finish with an operate_type result for the
 * caller.
 */
package org.garrorio.wowtalkbiz.sms.appointment

import io.reactivex.functions.Consumer

import io.reactivex.internal.functions.Functions

import io.reactivex.android.schedulers.AndroidSchedulers

import android.annotation.SuppressLint
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.weldabex.api.BuddyDetail
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.model.AppointmentPeriod
import org.garrorio.wowtalkbiz.model.IContact
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.ActionClickListener2
import unnamed.ActivityAppointmentDetailBinding
import unnamed.AppointmentDetailPresenter
import unnamed.AppointmentListView
import unnamed.AppointmentPresenter
import unnamed.BusEvent
import unnamed.ClickHandler3
import io.reactivex.internal.observers.ConsumerSingleObserver
import unnamed.CreateObservable
import unnamed.DateTimeUtils
import unnamed.FilterBinding
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.Logger2
import unnamed.Observables
import unnamed.PeriodFormatter
import unnamed.ReportInvalidPayloadsTask
import unnamed.SearchHighlighter
import unnamed.ThreadPools
import unnamed.ToastUtils

/**
 * Of the AppointmentListView callbacks, only setPresenter and onDeleteResult do anything here; the
 * list-oriented ones are left empty.
 */
class AppointmentDetailActivity : BaseActivity(), AppointmentListView {

    companion object {
        const val NO_FLAG = 0

    }

    /**
     * These lateinit views are assigned at the start of onCreate, so touching them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAppointmentDetailBinding
    lateinit var titleBarBinding: FilterBinding
    lateinit var glideRequests: RequestManager

    /**
     * Replaced wholesale by a 1001 activity result, and its target is overwritten in place when
     * loadBuddyDetail succeeds.
     */
    lateinit var appointment: Appointment
    /**
     * Becomes true once request 1001 has swapped in an edited appointment.
     */
    @JvmField var reloaded = false
    /**
     * Stays null until setPresenter is called.
     */
    @JvmField var presenter: AppointmentPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppointmentDetailBinding.inflate(layoutInflater)
        titleBarBinding = binding.titleBarLayout
        setContentView(binding.root)

        glideRequests = Glide.with(this)
        // The !! throws NullPointerException if the launching intent has no "data" extra, and it
        // must run before bindAppointment, which reads appointment.
        appointment = intent.getParcelableExtra<Appointment>("data")!!

        // The constructed presenter is not stored here; the presenter field is filled only through
        // setPresenter.
        AppointmentDetailPresenter(this, this)

        (titleBarBinding.backButton as ImageButton).setOnClickListener(ClickHandler3(this, 0))
        (titleBarBinding.titleText as TextView).text = getString(R.string.chat_appointment_detail)
        (titleBarBinding.refreshButton as ImageButton).apply {
            // The refresh button is reused as a "more" action with its own icon and listener.
            setImageResource(R.drawable.icon_16_more_p)
            setOnClickListener(ActionClickListener2(this@AppointmentDetailActivity, 0))
        }
        // First render; later renders come from the observer, the bus subscription and activity
        // results.
        bindAppointment()
        // Registered here and unregistered in onDestroy; the pairing keeps the observer from
        // outliving the activity.
        ChatDatabase.registerObserver("dummy_finish_load_members", null, membersObserver)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatDatabase.unregisterObserver(membersObserver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * With a null Handler, onChange is delivered on whichever thread dispatches the change, so the
     * rebind is posted to the UI thread.
     */
    val membersObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            Logger2.info("AppointmentDetailActivity", "#mFinishDownloadMembersObserver, finish loaded...")
            runOnUiThread { bindAppointment() }
        }
    }

    @SuppressLint("CheckResult")
    fun loadBuddyDetail(buddyId: String) {
        // Runs the task for buddyId on the default executor and handles its result on the main
        // thread. On failure only a log line is written, so the name shown stays blank.
        Observables.subscribeOn(ThreadPools.defaultExecutor, CreateObservable(ReportInvalidPayloadsTask(0, buddyId, this)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConsumerSingleObserver(Consumer<Any?> { buddyDetail: Any? ->
                appointment.target = buddyDetail as BuddyDetail
                // Rebinds only the contact line with the fetched detail, which replaces the
                // appointment's target.
                bindContact(appointment.target)
            }, Consumer<Throwable> { e: Throwable ->
                Logger2.error("AppointmentDetailActivity", "#loadBuddyDetail, failed: ${e.message}")
            }))
    }

    /**
     * 绑定预定目标
     */
    fun bindContact(contact: IContact) {
        // Starts as the contact's own name; the branches below may replace it with a default, a
        // notice name or an empty string.
        var target: String? = contact.getName()
        var prefix: String
        var targetDetail: BuddyDetail? = null
        // Used only on the person branch, as the fallback avatar when no detail is passed to the
        // loader.
        var targetRes = R.drawable.icon_48_default
        if (contact.isGroup) {
            val group = contact as GroupChatRoom
            // 未改名的临时群、没有群名称的群，显示默认的"群聊"
            if (group.isTempGroup && group.groupNameChangedType == 0
                || !group.isTempGroup && "-1" == group.parentGroupId && TextUtils.isEmpty(
                    group.groupName
                )
            ) {
                target = getString(R.string.group_chat_title_default)
            }
            // 我被踢、群解散、退出群聊
            if (group.isDisbanded) {
                prefix =
                    if (group.isTempGroup)
                        getString(R.string.messagecomposer_title_prefix_disbanden)
                    else
                        getString(R.string.messagecomposer_title_prefix_deleted)
                // This mutates the group object itself, so a later bind no longer sees this
                // temporary group as unrenamed under the check above.
                group.groupNameChangedType = 2
            } else if (group.isTempGroup) {
                if (group.hasQuit()) {
                    prefix = getString(R.string.messagecomposer_title_prefix_quit)
                    group.groupNameChangedType = 2
                } else {
                    prefix = ""
                }
            } else {
                if (!group.isMember()) {
                    prefix = getString(R.string.messagecomposer_title_prefix_quit)
                    group.groupNameChangedType = 2
                } else {
                    prefix = ""
                }
            }
            // Overrides the name after the prefix is chosen, so an all-members group can still
            // carry a quit or disbanded prefix.
            if (group.isAllMembersGroup()) {
                target = getString(R.string.root_dept_name_all_members)
            }
            // Example: a non-temporary member group with a parentGroupId other than "-1" and an
            // empty name reaches this point with an empty prefix and an empty target, and is shown
            // as the default title with the disbanded prefix.
            if (TextUtils.isEmpty(prefix) && TextUtils.isEmpty(target)) {
                target = getString(R.string.group_chat_title_default)
                prefix = getString(R.string.messagecomposer_title_prefix_disbanden)
            }
            GlideImageLoader.loadGroupAvatar(glideRequests, binding.avatarIV, group)
        } else {
            val buddy: BuddyDetail = contact as BuddyDetail
            targetDetail = buddy
            // A bot gets the bot icon as its fallback avatar in the branches that set targetRes.
            val supportDarkModel = buddy.isBot()

            binding.avatarIV.background = null
            targetRes = R.drawable.icon_48_default
            // A buddy not in the local database is shown with a blank name while loadBuddyDetail
            // fetches its details asynchronously and then rebinds.
            if (buddy.notInLocalDb) {
                prefix = ""
                targetRes = if (!supportDarkModel) {
                    R.drawable.icon_48_default
                } else {
                    R.drawable.icon_48_bot
                }
                loadBuddyDetail(buddy.userId)
                // A null detail makes the avatar loader fall back to targetRes.
                targetDetail = null
                target = ""
            } else if (true == buddy.hasDeleted) {
                prefix = getString(R.string.messagecomposer_title_prefix_deleted)
                targetDetail = null
            } else if (buddy.isNoticeMan()) {
                // 群发通知
                prefix = ""
                targetRes = R.drawable.icon_48_notice
                val companyId = AppPreferences.getCompanyId()
                if (!TextUtils.isEmpty(companyId)) {
                    // sender is group message notice "xxxxxxxxxx_xxxxxxxxxx"
                    val managerNotice = "${companyId}${"_"}${companyId}"
                    target = if (managerNotice.equals(buddy.userId, true)) {
                        // sender is company's manager notice
                        AppPreferences.getDefManagerNoticeName().takeUnless {
                            TextUtils.isEmpty(
                                it
                            )
                        } ?: getString(R.string.msg_notice_display_name)
                    } else {
                        buddy.nickname
                    }
                } else {
                    target = AppPreferences.getDefManagerNoticeName().takeUnless {
                        TextUtils.isEmpty(it)
                    } ?: getString(R.string.msg_notice_display_name)
                }
            } else if (true == buddy.isVisibleTo(this, false)) {
                prefix = ""
                targetRes = if (supportDarkModel) {
                    R.drawable.icon_48_bot
                } else {
                    R.drawable.icon_48_default
                }
                // With no nickname, the name is left blank and fetched asynchronously.
                if (TextUtils.isEmpty(buddy.nickname)) {
                    loadBuddyDetail(buddy.userId)
                    target = ""
                } else {
                    target = buddy.nickname
                }
            } else {
                // 陌生人、不可见人员、用户暂未发布
                prefix = ""
                target = getString(R.string.message_sender_invisible)
                targetDetail = null
            }
            GlideImageLoader.loadBuddyAvatarWithDefault(glideRequests, binding.avatarIV, true, targetDetail, targetRes)
        }
        // A null target becomes empty; for example, prefix "P" and target "N" give "PN".
        val sender = "$prefix${target ?: ""}"
        // The prefix is passed as the term to highlight in red within the combined text.
        SearchHighlighter.highlight(resources.getColor(R.color.red), sender, prefix).apply {
            binding.senderTV.text = this
        }
    }

    /* ktlint-disable string-template */
    /**
     * 绑定预定日程
     */
    fun bindAppointment() {
        // The contact is bound first, then the time, period, content and status views.
        bindContact(appointment.target)
        binding.sendTimeTV.text = getString(
            R.string.chat_appointment_detail_send_time,
            DateTimeUtils.formatTimestamp(appointment.startTime, DateTimeUtils.TimeFormat.MIN_DASH)
        )
        binding.periodTV.also {
            // The period is shown only for a repeating appointment that is in state 1 (sending);
            // every other combination hides it.
            if (appointment.period.repeatType != AppointmentPeriod.RepeatType.NO) {
                // 周期只在发送中的日程上显示
                if (appointment.type == 1) {
                    it.visibility = View.VISIBLE
                    it.text = PeriodFormatter.format(appointment.period, this)
                } else {
                    it.visibility = View.GONE
                }
            } else {
                it.visibility = View.GONE
            }
        }
        // The content line is filled from appointment.place.
        binding.contentTV.text = getString(R.string.chat_appointment_detail_content, appointment.place)
        // States 1, 2 and 3 each show the status label in its own colour. Any other value hides
        // both the status label and the failure text.
        when (appointment.type) {
            // 发送中
            1 -> {
                binding.sentStateTV.also {
                    it.visibility = View.VISIBLE
                    it.text = getString(R.string.chat_appointment_sending)
                    it.setTextColor(it.resources.getColor(R.color.event_orange))
                }
                binding.failureTV.visibility = View.GONE
            }
            // 发送成功
            2 -> {
                binding.sentStateTV.also {
                    it.visibility = View.VISIBLE
                    it.text = getString(R.string.chat_appointment_sent_success)
                    it.setTextColor(it.resources.getColor(R.color.event_green))
                }
                binding.failureTV.visibility = View.GONE
            }
            // 发送失败
            3 -> {
                binding.sentStateTV.also {
                    it.visibility = View.VISIBLE
                    it.text = getString(R.string.chat_appointment_sent_failure)
                    it.setTextColor(it.resources.getColor(R.color.red))
                }
                binding.failureTV.also {
                    it.visibility = View.VISIBLE
                    // In the failure state, sortOrder is read as the failure code. An unlisted
                    // code is logged and leaves the failure view visible but empty.
                    val failure: String = when (appointment.sortOrder) {
                        1000 -> {
                            getString(R.string.chat_appointment_failure_group_not_exist)
                        }
                        1002 -> {
                            getString(R.string.chat_appointment_failure_buddy_not_in_group)
                        }
                        // 仅含有我自己
                        1004 -> {
                            getString(R.string.chat_appointment_failure_group_only_contains_yourself)
                        }
                        // 权限不足
                        500 -> {
                            getString(R.string.operation_no_permission)
                        }
                        6100 -> {
                            getString(R.string.chat_appointment_failure_api_schedule_failure)
                        }
                        // 成员人数超限
                        1006 -> {
                            getString(R.string.chat_appointment_failure_member_oom)
                        }
                        // 联系人不存在
                        1007 -> {
                            getString(R.string.chat_appointment_failure_buddy_not_exist)
                        }
                        // 群组成员的用户被删除了、群组成员的用户被修改策略了，联系人不可见了
                        1008, 1009 -> {
                            getString(R.string.chat_appointment_failure_buddy_dept_not_visible)
                        }
                        else -> {
                            Logger2.info("AppointmentDetailActivity", "TODO: failure strings_else(${appointment.sortOrder})")
                            ""
                        }
                    }
                    it.text = failure
                }
            }
            else -> {
                binding.sentStateTV.visibility = View.GONE
                binding.failureTV.visibility = View.GONE
            }
        }
    }
    /* ktlint-enable string-template */

    override fun onKeywordsChanged(keywords: MutableList<String>) {
    }

    /**
     * Left empty because this screen shows a single appointment rather than a list.
     */
    override fun onDataLoaded(
        @Appointment.Type errno: Int,
        isLoadingMore: Boolean,
        isSendAppointment: Boolean,
        searchedWords: String?,
        data: ArrayList<Appointment>
    ) {
    }

    override fun setUnreadCount(count: Int) {
    }

    /**
     * This is the only assignment of the presenter field.
     */
    override fun setPresenter(presenter: AppointmentPresenter) {
        this.presenter = presenter
    }

    override fun onIdsMarkedRead(idList: Set<Long>) {
    }

    /**
     * errno 0 means the delete succeeded. The caller receives operate_type 3 with the deleted
     * appointment's id, and then the screen closes.
     */
    override fun onDeleteResult(errno: Int, appointment: Appointment) {
        when (errno) {
            0 -> {
                val intent = Intent().apply {
                    putExtra("operate_type", 3)
                    putExtra("id", appointment.appointmentId)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
            /**
             * -3 ：unspecific错误，对应 "网络连接失败，请稍后再试"
             */
            -3, -403 -> {
                ToastUtils.showErrorToast(this, R.string.net_invalid_try_again)
            }
            // 6005 has its own toast; every other nonzero code is logged and shows a generic
            // failure toast.
            6005 -> {
                ToastUtils.showToast(this, R.string.chat_appointment_delete_no_more_time_left)
            }
            else -> {
                Logger2.error("AppointmentDetailActivity", "#updateDeleteResult, errno $errno")
                ToastUtils.showToast(this, R.string.operation_failed)
            }
        }
    }

    /**
     * The back key is routed through the back button's click handler so that both take the same
     * path; super is not called, so the default finish only happens if that handler does it.
     */
    @SuppressLint("MissingSuperCall")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        (titleBarBinding.backButton as ImageButton).performClick()
    }

    /**
     * Delivered on the main thread. Only event type 3 rebinds the contact line; the other fields
     * are not refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEventCanShowLimit(event: BusEvent) {
        if (3 == event.type) {
            bindContact(appointment.target)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child results are ignored for every request code.
        if (RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            1001 -> {
                reloaded = true
                // The !! throws if the result intent or its "data" extra is missing.
                appointment = data?.getParcelableExtra<Appointment>("data")!!
                bindAppointment()
            }
            // Finishes with operate_type 2 and, unlike the delete path, no id.
            1002 -> {
                val intent = Intent().apply {
                    putExtra("operate_type", 2)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
}
