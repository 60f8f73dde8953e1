/*
 * Creates a new scheduled appointment message or edits an existing one: the send time, the repeat
 * rule (period), the send target and the text with @mentions. onCreate reads the mode, target and
 * optional Appointment from the intent, picks the starting date and drops a target that is no
 * longer usable. The screens it opens report back through onActivityResult, which updates the
 * target, mentions or period. The title bar action calls commitAppointment, which sends the data
 * on a background pool and turns the returned code into a toast, a dialog or a finish with a
 * result. mode, appointment, target, memberNames, period and mDate are the shared state that all
 * of these read and write.
 */
package org.garrorio.wowtalkbiz.sms.appointment

import io.reactivex.internal.functions.Functions

import io.reactivex.android.schedulers.AndroidSchedulers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import java.util.Calendar
import org.weldabex.api.Buddy
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.LatestChatTarget
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.model.AppointmentPeriod
import org.garrorio.wowtalkbiz.model.AtReplySpan
import org.garrorio.wowtalkbiz.model.IContact
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.AlertDialogBuilder
import unnamed.AppointmentCreateBinding
import unnamed.AppointmentMembersWatcher
import unnamed.AppointmentViewModel
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.observers.ConsumerSingleObserver
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity
import unnamed.DateTimeUtils
import unnamed.LogUtils
import unnamed.MessageBox
import unnamed.PeriodFormatter
import io.reactivex.schedulers.Schedulers
import unnamed.ThreadPools
import unnamed.TitleBarBinding3
import unnamed.ToastUtils
import unnamed.ViewTextHelper
import unnamed.addAtMember

/**
 * 创建约会或编辑约会
 * Create or edit an appointment.
 */
class CreateAppointmentActivity : BaseActivity() {

    /**
     * Created in onCreate. It shows the wait dialog during loading and commit, and onDestroy
     * dismisses it.
     */
    lateinit var mMsgBox: MessageBox
    /**
     * Loads the saved content of an existing appointment and delivers it to contentLiveData, which
     * onCreate observes.
     */
    private val viewModel: AppointmentViewModel by viewModels()

    lateinit var mBinding: AppointmentCreateBinding
    private lateinit var mTitleBarBinding: TitleBarBinding3

    /**
     * Comes from the "data" intent extra. In mode 3 it must be non-null when committing, because
     * it is dereferenced with !! there and updated on success.
     */
    @JvmField var appointment: Appointment? = null

    // 模式: 3 为编辑, 4 会清除约会ID, 2 时不可更改发送对象
    @JvmField var mode = 1

    // 创建约会的目标
    @JvmField var target: IContact? = null
    private var targetSelected = false

    // 用来存放创建群组选择的成员id, 用来保存
    // Used to store the member id selected by the create group, used to save
    @JvmField val memberNames = ArrayList<String>()

    // 用来存放创建群组选择的buddy数据
    private val selectedBuddies = ArrayList<Buddy>()

    // 循环发送规则
    @JvmField var period: AppointmentPeriod = AppointmentPeriod(AppointmentPeriod.RepeatType.NO)

    // 发送时间
    lateinit var mDate: Calendar
    /**
     * Set once in onCreate, after mDate has been chosen, to the starting send time in epoch
     * milliseconds.
     */
    @JvmField var initialDateMillis = 0L

    // 循环发送设置的初始值
    @JvmField var initialPeriod = period

    /**
     * 提交数据
     */
    @SuppressLint("CheckResult")
    fun commitAppointment(editText: Editable?) {
        // Dismissed again on the main thread when the background result arrives.
        mMsgBox.showWaitDialog()

        // 后台提交, 返回 (结果码, 上限数量), 内容, @成员列表
        val observable = SingleFromCallable {
            // Mode 3 sends an edit of the existing appointment; every other mode sends a create.
            // Both get the same time, period, target and memberNames.
            if (3 == mode) {
                AppointmentModel.sendEditAppointment(editText, appointment!!, mDate.timeInMillis,
                        period, target, memberNames)
            } else {
                AppointmentModel.sendCreateAppointment(editText, mDate.timeInMillis,
                        period, target, memberNames)
            }
        }

        // The call runs on ThreadPools.defaultExecutor so it stays off the UI thread. The result
        // handling below needs views and toasts, so it runs on the main thread.
        observable.subscribeOn(Schedulers.from(ThreadPools.defaultExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConsumerSingleObserver(
                        { result: Triple<Pair<Int, Int>, String?, List<AtReplySpan>?> ->
                            // do on mainThread
                            mMsgBox.dismissWaitDialog()

                            // Result code from the send. Only 0 counts as success. The other known
                            // codes choose a message, with an edit or a create variant picked by
                            // mode.
                            val ret = result.first.first
                            // Used only by the 6002 case, where it fills the placeholder of the
                            // chat_appointment_too_many message.
                            val maxCount = result.first.second
                            // The text and @mention spans come back from the send, so a successful
                            // edit can write them into the returned appointment.
                            val content = result.second
                            val atSpans = result.third

                            // No case except 0 calls finish, so after any failure the screen stays
                            // open with its inputs and the user can change them and commit again.
                            when (ret) {
                                1000 -> {
                                    if (3 == mode) {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_edit_failure_group_not_exist)
                                    }else {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_create_failure_group_not_exist)
                                    }
                                }
                                1002 -> {
                                    if (3 == mode) {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_edit_failure_buddy_not_in_group)
                                    }else {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_create_failure_buddy_not_in_group)
                                    }
                                }
                                4600 -> {
                                    if (3 == mode) {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_edit_failure_bot_not_exist)
                                    }else {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_create_failure_bot_not_exist)
                                    }
                                }
                                4604 -> {
                                    if (3 == mode) {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_edit_failure_bot_inactive)
                                    }else {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_create_failure_bot_inactive)
                                    }
                                }
                                1007 -> {
                                    if (3 == mode) {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_edit_failure_buddy_not_exist)
                                    }else {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_create_failure_buddy_not_exist)
                                    }
                                }
                                1008, 1009 -> {
                                    if (3 == mode) {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_edit_failure_buddy_dept_not_visible)
                                    }else {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_create_failure_buddy_dept_not_visible)
                                    }
                                }
                                // Codes from 6000 upward show a modal dialog instead of a toast.
                                // Only 6001 sets timeoutSeconds on its builder.
                                6000 -> {
                                    AlertDialogBuilder(this@CreateAppointmentActivity).run {
                                        setMessage(R.string.chat_appointment_time_invalid)
                                        show()
                                    }
                                }
                                6001 -> {
                                    AlertDialogBuilder(this@CreateAppointmentActivity).run {
                                        timeoutSeconds = 10
                                        setMessage(R.string.chat_appointment_time_interval_invalid)
                                        show()
                                    }
                                }
                                6002 -> {
                                    AlertDialogBuilder(this@CreateAppointmentActivity).run {
                                        messageText = getString(R.string.chat_appointment_too_many, maxCount)
                                        show()
                                    }
                                }
                                6003 -> {
                                    AlertDialogBuilder(this@CreateAppointmentActivity).run {
                                        messageText = getString(R.string.chat_appointment_edit_failure_has_sent)
                                        show()
                                    }
                                }
                                6004 -> {
                                    AlertDialogBuilder(this@CreateAppointmentActivity).run {
                                        messageText = getString(R.string.chat_appointment_edit_failure_has_delete)
                                        show()
                                    }
                                }
                                6005 -> {
                                    AlertDialogBuilder(this@CreateAppointmentActivity).run {
                                        // The message text here depends on the mode, like the
                                        // toast cases above.
                                        val stringRes = if (3 == mode) {
                                            R.string.chat_appointment_edit_no_more_time_left
                                        } else {
                                            R.string.chat_appointment_delete_no_more_time_left
                                        }
                                        setMessage(stringRes)
                                        show()
                                    }
                                }
                                // Success: the result is set before finish, so the caller receives
                                // it.
                                0 -> {
                                    if (3 == mode) {
                                        // In edit mode the caller gets the changed Appointment
                                        // back under the "data" extra. The create path below
                                        // returns RESULT_OK with no extras.
                                        val data = Intent()

                                        // 编辑成功, 将更改的数据返回
                                        appointment!!.let {
                                            // These fields are copied from the screen state.
                                            // target is dereferenced with !!, so a successful edit
                                            // assumes a target was set.
                                            it.startTime = mDate.timeInMillis
                                            it.period = period
                                            it.target = target!!
                                            it.memberIds = memberNames
                                            it.place = content
                                            it.atReplySpans = atSpans?.toMutableList()
                                        }
                                        data.putExtra("data", appointment)
                                        setResult(Activity.RESULT_OK, data)

                                        ToastUtils.showSuccessToast(this@CreateAppointmentActivity, R.string.chat_appointment_edit_success)
                                    } else {
                                        // 新建成功
                                        setResult(Activity.RESULT_OK)

                                        ToastUtils.showSuccessToast(this@CreateAppointmentActivity, R.string.chat_appointment_create_success)
                                    }

                                    // Reached only for code 0, once the result and the success
                                    // toast are in place.
                                    finish()
                                }
                                // Code 500 shows a permission message and is the same for edit and
                                // create.
                                500 -> {
                                    ToastUtils.showPermissionDenied(this@CreateAppointmentActivity, R.string.operation_no_permission)
                                }
                                else -> {
                                    // Any code not listed above is logged and shown as a generic
                                    // failure for the current mode.
                                    LogUtils.logCode(ret, "#commit failure, error_code ", "CreateAppointmentActivity")
                                    if (3 == mode) {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_edit_failure)
                                    } else {
                                        ToastUtils.showFailureToast(this@CreateAppointmentActivity, R.string.chat_appointment_create_failure)
                                    }
                                }
                            }
                        },
                        Functions.ON_ERROR_MISSING
                ))
    }

    /**
     * 更新循环发送
     */
    fun updatePeriodText() {
        // Renders the current period through PeriodFormatter. It runs in onCreate and after a new
        // period arrives under request code 1003.
        mBinding.periodTV.text = PeriodFormatter.format(period, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code, so the existing target,
        // mentions and period stay unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        // 1001 is the target picker started from sendTargetTV. 1002 is handled by reading mention
        // extras, and 1003 by reading a period extra.
        when (requestCode) {
            1001 -> {
                // A new group was made from picked contacts. The selection replaces both
                // selectedBuddies and memberNames, and the target becomes a new temporary
                // GroupChatRoom.
                if (data!!.getBooleanExtra("create_new_group", false)) {
                    data.getParcelableArrayListExtra<Buddy>("select_contacts").also { newBuddies ->
                        selectedBuddies.apply {
                            // 把选择的成员集合放到这里的结合中
                            if (null == newBuddies) return@also

                            // The new selection replaces the old one and is not merged. If
                            // "select_contacts" is missing, the return above leaves the earlier
                            // lists as they were.
                            clear()
                            addAll(newBuddies)
                            memberNames.clear()
                            newBuddies.forEach {
                                // memberNames holds each Buddy's userId, and this list is what
                                // gets sent as member ids.
                                memberNames.add(it.userId)
                            }
                        }
                    }

                    // The name may be null or empty. In that case a name is built from the members
                    // below.
                    val name = data.getStringExtra("group_name")

                    // Convert to GroupChatRoom
                    target = GroupChatRoom().apply {
                        // The group does not exist on the server yet, so it has no ID. Only its
                        // name, flags and count are filled in.
                        this.groupID = null
                        this.groupName = name
                        // Example: buddies with nicknames "Ann", an empty one and "Bo", and own
                        // nickname "Me", give "Ann, Bo, Me". The empty nickname is skipped.
                        if (this.groupName.isNullOrEmpty()) { // Have not group name?
                            this.groupName = StringBuilder().apply {
                                for (buddy in selectedBuddies) {
                                    if (buddy.nickname.isNullOrEmpty()) {
                                        continue
                                    }
                                    // Length is checked before each append, so names stop being
                                    // added once the text reaches 100 characters. The last append
                                    // can take it past 100.
                                    if (length >= 100) {
                                        break
                                    }
                                    if (isNotEmpty()) {
                                        append(", ")
                                    }
                                    append(buddy.nickname)
                                }

                                // Own nickname is added last, and only while the built text is
                                // still shorter than 100 characters.
                                if ((length < 100)) {
                                    if (isNotEmpty()) {
                                        append(", ")
                                    }
                                    append(AppPreferences.getMyNickname())
                                }
                            }.toString()
                            // 2 marks a name built from the members, and 1 below marks a name that
                            // was given.
                            this.groupNameChangedType = 2
                        } else { // 设置了群名称（自定义）
                            this.groupNameChangedType = 1
                        }
                        this.isTempGroup = true
                        // The selected buddies plus one, for the current user.
                        this.memberCount = selectedBuddies.size + 1
                    }
                } else {
                    // Not a new group: a pinned LatestChatTarget gives its GroupChatRoom,
                    // otherwise its Buddy. If the extra is missing, the old target is kept.
                    data.getParcelableExtra<LatestChatTarget>("target")?.let {
                        target = if (it.pinned) {
                            it.groupChatRoom
                        } else {
                            it.buddy
                        }
                    }
                }

                // Shows the new target's name in the normal text color. The name is null if no
                // target is set.
                mBinding.sendTargetTV.run {
                    text = target?.getName()
                    setTextColor(this@CreateAppointmentActivity.resources.getColor(R.color.color_on_background))
                }
                targetSelected = true
            }
            1002 -> {
                // 通过判断"uid"和"dept_id",来区分Buddy和部门
                data!!.run {
                    // A "uid" extra means a single member was picked. Otherwise the department id
                    // and name are used, and isAtAll is set to true.
                    var isAtAll = false
                    val atID: String?
                    val atName: String?
                    if (data.hasExtra("uid")) {
                        atID = getStringExtra("uid")
                        atName = getStringExtra("nickname")
                    } else {
                        isAtAll = true
                        atID = getStringExtra("dept_id")
                        atName = getStringExtra("dept_name")
                    }
                    mBinding.contentET.addAtMember(isAtAll, atID, atName)
                }
            }
            1003 -> {
                data!!.run {
                    // The extra must be present and must be an AppointmentPeriod, because of the
                    // !! and the cast. The period text is refreshed right after.
                    period = getParcelableExtra<Parcelable>("extra_period")!! as AppointmentPeriod
                    updatePeriodText()
                }
            }
            else -> {}
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Back goes through the title bar back button's click listener, which calls finish, so both
     * ways out behave the same.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        (mTitleBarBinding.backButton as ImageButton).performClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before anything else, because the views are used by the rest of
        // onCreate and by later callbacks.
        mBinding = AppointmentCreateBinding.inflate(layoutInflater)
        mTitleBarBinding = mBinding.titleBarLayout
        setContentView(mBinding.root)

        // Created before any callback that may show or dismiss its dialogs.
        mMsgBox = MessageBox(this)

        // Get Intent data
        mode = intent.getIntExtra("mode", 1)
        // The "target" extra is the starting target. If a "data" appointment is given, its own
        // target replaces it below.
        target = intent.getParcelableExtra("target")

        var isEdit = false
        // With an appointment, modes 3 and 4 differ only in the checks below. Any other mode just
        // reuses its target and members.
        val appointmentData: Appointment? = intent.getParcelableExtra("data")
        appointment = appointmentData
        if (null != appointmentData) {
            // Mode 4 keeps the content, target and members but clears the ID. Because isEdit stays
            // false, the date is new and the period is not taken.
            if (mode == 4) {// 如果是复制
                appointmentData.appointmentId = 0L
            }
            // Only edit keeps the stored start time and period. initialPeriod records that period
            // and is passed, along with the current period, to AppointmentPeriodActivity.
            if (mode == 3) { //如果是编辑
                isEdit = true
                mDate = Calendar.getInstance().apply {
                    this.timeInMillis = appointmentData.startTime
                }
                period = appointmentData.period
                initialPeriod = period
            }

            // Runs for every mode when an appointment is given. memberNames starts from its
            // memberIds.
            target = appointmentData.target
            memberNames.addAll(appointmentData.memberIds)
        }

        // Default send time: add 5 minutes, drop minutes, seconds and millis, then add an hour. So
        // 10:57:30 gives 12:00 and 10:54 gives 11:00. Calendar carries the hour across midnight.
        if (!isEdit) {
            mDate = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
                add(Calendar.MINUTE, 5)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.HOUR_OF_DAY, 1)
            }
        }
        // Taken after both branches, so it records the stored time in edit mode or the computed
        // default otherwise.
        initialDateMillis = mDate.timeInMillis
        // A group the user has quit or that is disbanded, and a buddy that is deleted or not
        // visible, are cleared. The target row then shows no name until one is picked.
        if (target is GroupChatRoom) {
            if (!(target as GroupChatRoom).hasQuit()) {
                if ((target as GroupChatRoom).isDisbanded) {
                    target = null
                }
            } else {
                target = null
            }
        } else if (target is Buddy) {
            if (!(target as Buddy).hasDeleted) {
                if (!(target as Buddy).isVisibleToMe(this)) {
                    target = null
                }
            } else {
                target = null
            }
        }

        // Shows the content loaded for an existing appointment and puts the cursor at the end. It
        // also dismisses the wait dialog shown before the load.
        viewModel.contentLiveData.observe(this) { content ->
            mMsgBox.dismissWaitDialog()
            mBinding.contentET.setText(content)
            mBinding.contentET.setSelection(mBinding.contentET.length())
        }

        mTitleBarBinding.run {
            (backButton as ImageButton).setOnClickListener { finish() }
            (titleText as TextView).text = if (3 == mode) {
                getString(R.string.title_edit)
            } else {
                getString(R.string.title_create)
            }

            (actionText as TextView).setOnClickListener {
                // Passes the current Editable, so its @mention spans reach the send call along
                // with its text.
                commitAppointment(mBinding.contentET.text)
            }
        }

        mBinding.run {
            // 发送时间选择
            sendTimeTV.setOnClickListener {
                val tempDate = mDate
                DatePickerActivity.startActivity(it as TextView, sendTimeTV, {
                    mDate = tempDate
                }, this@CreateAppointmentActivity)
            }

            // 循环发送设置
            periodTV.setOnClickListener {
                // Sends the current period, the initial one and the send time. A chosen period
                // comes back under request code 1003.
                AppointmentPeriodActivity.go(this@CreateAppointmentActivity,
                        period, initialPeriod, 0, mDate.timeInMillis)
            }

            // 发送对象选择
            if (2 == mode) {
                // In mode 2 the target cannot be changed: its drawables are removed and no click
                // listener is set.
                sendTargetTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                sendTargetTV.setOnClickListener {
                    val intent = Intent(this@CreateAppointmentActivity,
                            ForwardMessageActivity::class.java)
                    intent.putExtra("just_select_target", true)
                    startActivityForResult(intent, 1001)
                }
            }

        }

        // 输入内容
        val maxInputLength = 800
        // The same limit of 800 is used for the hint and for the counter, which counts from 0 up
        // to that maximum.
        mBinding.contentET.hint = getString(R.string.max_input_length, maxInputLength)
        val tvInputLimit = mBinding.charNumberLayout.helper as TextView
        ViewTextHelper.setupLengthCounter(mBinding.contentET, this@CreateAppointmentActivity, 0, maxInputLength, tvInputLimit)


        //显示发送时间
        mBinding.sendTimeTV.apply {
            // Shows the chosen send time in MIN_DASH format. onResume writes the same text again
            // each time the screen returns.
            this.text = DateTimeUtils.formatDate(mDate.time, DateTimeUtils.TimeFormat.MIN_DASH)
            this.setTextColor(resources.getColor(R.color.color_on_background))
        }
        //显示循环发送设置
        updatePeriodText()

        // Shows a starting target that survived the checks in onCreate. Targets picked later are
        // shown by onActivityResult.
        target?.let {
            mBinding.sendTargetTV.text = it.getName()
            val primaryColor = resources.getColor(R.color.color_on_background)
            mBinding.sendTargetTV.setTextColor(primaryColor)
        }

        // 有约会数据时加载内容
        appointment?.let {
            // The observer registered above receives the result and dismisses this dialog.
            mMsgBox.showWaitDialog()
            viewModel.asyncGetAppointmentContent(it)
        }

        // 监听输入内容
        mBinding.contentET.addTextChangedListener(AppointmentMembersWatcher(this@CreateAppointmentActivity, mBinding.contentET))

    }

    /**
     * Closes any message dialog, toast or wait dialog from MessageBox, since they must not outlive
     * the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMsgBox.dismissMessageDialog()
        mMsgBox.toast?.cancel()
        mMsgBox.dismissWaitDialog()
    }

    @SuppressLint("SimpleDateFormat")
    override fun onResume() {
        super.onResume()
        // Formats mDate again on every resume, so a change made to it while another screen was in
        // front is shown.
        mBinding.sendTimeTV.text = DateTimeUtils.formatDate(mDate.time, DateTimeUtils.TimeFormat.MIN_DASH)
    }
}
