/*
 * Offers repeat rules for an appointment, built from the date passed in "extra_date", and returns
 * the chosen AppointmentPeriod in "extra_period" with RESULT_OK. go starts it with request code
 * 1003. onCreate reads the day of month, the weekday and which occurrence of that weekday in the
 * month the date is. From these it builds the candidate list and hands it to
 * AppointmentPeriodAdapter, which holds the current selection. Item clicks change that selection,
 * and the OK button returns it.
 */
package org.garrorio.wowtalkbiz.sms.appointment

import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Calendar

import kotlin.math.max

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.AppointmentPeriod
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.DateTimeUtils
import unnamed.Logger2
import unnamed.PeriodBinding
import unnamed.TitleBarBinding3
import androidx.viewbinding.ViewBindings
import kotlin.properties.Delegates

class AppointmentPeriodActivity : BaseActivity() {

    companion object {
        const val TAG = "AppointmentPeriodActivity"

        @JvmStatic
        fun go(activity: Activity, period: AppointmentPeriod, initialPeriod: AppointmentPeriod, requestFlags: Int, date: Long) {
            val intent = Intent(activity, AppointmentPeriodActivity::class.java)
            intent.putExtra("extra_period", period)
            intent.putExtra("extra_date", date)
            activity.startActivityForResult(intent, 1003)
        }
    }

    lateinit var mBinding: PeriodBinding
    lateinit var mTitleBarBinding: TitleBarBinding3
    lateinit var mAdapter: AppointmentPeriodAdapter

    /**
     * Throws if read before onCreate assigns it.
     */
    private var mSelectedDate: Long by Delegates.notNull()

    var initialPeriod: AppointmentPeriod? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置内容
        val view = layoutInflater.inflate(R.layout.activity_appointment_period, null, false)
        val periodRV = ViewBindings.findChildViewById<RecyclerView>(view, R.id.periodRV)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.periodRV))
        val titleBarLayout = ViewBindings.findChildViewById<View>(view, R.id.titleBarLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.titleBarLayout))
        val titleBarBinding = TitleBarBinding3.bind(titleBarLayout)
        val layout = view as RelativeLayout
        val binding = PeriodBinding(0)
        binding.root = layout
        binding.periodRV = periodRV
        mBinding = binding
        mTitleBarBinding = titleBarBinding
        setContentView(layout)

        // A missing date defaults to 0, that is, the epoch in the device's default time zone.
        mSelectedDate = intent.getLongExtra("extra_date", 0)
        initialPeriod = intent.getParcelableExtra("extra_period")

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = intent.getLongExtra("extra_date", 0)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK_IN_MONTH is 1 for days 1–7, 2 for days 8–14, up to 5 for days 29–31.
        val weekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)

        Logger2.log(
            TAG, "date " + DateTimeUtils.formatTimestamp(
                calendar.timeInMillis,
                DateTimeUtils.TimeFormat.MILLSECOND
            ) +
                    ", dayOfWeek " + dayOfWeek + ", dayOfWeekInMonth " + weekInMonth
        )

        // isLastWeek controls whether the "last weekday of the month" option is offered.
        val (period, isLastWeek) = when {
            weekInMonth < 4 -> {
                Pair(AppointmentPeriod(dayOfMonth, dayOfWeek, weekInMonth), false)
            }

            // A fourth occurrence can also be the last one. For example, the 24th of a 30-day
            // month plus 7 days lands in the next month, giving true. The 22nd of a 31-day month
            // plus 7 days is the 29th, still the same month, giving false.
            weekInMonth == 4 -> {
                //本月第4个该星期几，需判断7天后是否已进入下个月
                val currentMonth = calendar.get(Calendar.MONTH)

                val nextWeekCalendar = Calendar.getInstance()
                nextWeekCalendar.timeInMillis = calendar.timeInMillis
                nextWeekCalendar.add(Calendar.DATE, 7)
                val nextWeekMonth = nextWeekCalendar.get(Calendar.MONTH)

                Pair(AppointmentPeriod(dayOfMonth, dayOfWeek, weekInMonth), currentMonth != nextWeekMonth)
            }

            else -> {
                // A fifth occurrence is always the last of its kind in that month.
                Pair(AppointmentPeriod(dayOfMonth, dayOfWeek, weekInMonth), true)
            }
        }

        Logger2.log(TAG, "#initDate, period: $period")

        // Options are listed in this order: no repeat, daily, working days, weekly on this
        // weekday, then the monthly variants.
        val datas = mutableListOf<AppointmentPeriod>()
        datas.add(AppointmentPeriod(AppointmentPeriod.RepeatType.NO))
        datas.add(AppointmentPeriod(AppointmentPeriod.RepeatType.EVERY_DAY))
        datas.add(AppointmentPeriod(AppointmentPeriod.RepeatType.EVERY_WORKING_DAY))

        val spWeek =
            AppointmentPeriod(
                AppointmentPeriod.RepeatType.ONCE_WEEK
            )
        spWeek.dayOfWeek = period.dayOfWeek
        datas.add(spWeek)

        // The "Nth weekday" option is offered only for occurrences 1–4. A fifth occurrence appears
        // only through the last-week option.
        if (period.weekInMonth <= 4) {
            val spMonthThWeeks =
                AppointmentPeriod(
                    AppointmentPeriod.RepeatType.ONCE_MONTH_TH_WEEK
                )
            spMonthThWeeks.dayOfWeek = period.dayOfWeek
            spMonthThWeeks.weekInMonth = period.weekInMonth
            datas.add(spMonthThWeeks)
        }

        if (isLastWeek) {
            val spMonthLastWeeks =
                AppointmentPeriod(
                    AppointmentPeriod.RepeatType.ONCE_MONTH_LAST_WEEK
                )
            spMonthLastWeeks.dayOfWeek = period.dayOfWeek
            datas.add(spMonthLastWeeks)
        }

        val spMonthDay =
            AppointmentPeriod(
                AppointmentPeriod.RepeatType.ONCE_MONTH_DAY
            )
        spMonthDay.dayOfMonth = period.dayOfMonth
        datas.add(spMonthDay)

        (mTitleBarBinding.titleText as TextView).text = getString(R.string.chat_appointment_period)

        (mTitleBarBinding.backButton as ImageButton).setOnClickListener {
            finish()
        }

        (mTitleBarBinding.okButton as TextView).setOnClickListener {

            // Returns whatever the adapter currently marks as selected, under the same key used
            // for the input period.
            val intent = Intent()
            intent.putExtra("extra_period", mAdapter.mSelectedPeriod)
            setResult(RESULT_OK, intent)

            finish()
        }

        val adapter = AppointmentPeriodAdapter(datas)
        // indexOf relies on AppointmentPeriod equality. A null or unmatched initialPeriod gives
        // -1, which max turns into 0, so "no repeat" is preselected. The list always holds at
        // least five items, so index 0 exists.
        adapter.mSelectedPeriod = adapter.data[max(0, adapter.data.indexOf(initialPeriod))]
        adapter.setOnItemClickListener { _, _, position ->
            adapter.mSelectedPeriod = adapter.data[position]
            // A full refresh is needed because every row's check mark depends on the new
            // selection.
            adapter.notifyDataSetChanged()
        }
        mAdapter = adapter
        (mBinding.periodRV as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (mBinding.periodRV as RecyclerView).adapter = mAdapter
    }


}
