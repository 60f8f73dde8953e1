/*
 * Shows one month of attendance records in a list and lets the user pick another month. onCreate
 * builds the list, sets the header to today's date and loads the current month. A header tap opens
 * a year-month picker, and its OK button reloads only when the month changes. currentDate holds
 * the month on screen and is the value the picker's choice is compared against. Each load passes a
 * "yyyy-MM" string, the shared MessageBox and the adapter to KOTAttendanceInfoLoadTask on
 * ThreadPools.highExecutor. AlertHelper turns server error codes into a toast.
 */
package org.garrorio.wowtalkbiz.cooperation.kot

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.adapter.KOTAttendanceInfoAdapter
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.Analytics
import unnamed.DatePickerDialog2
import unnamed.ListDividerDecoration
import unnamed.MessageBox
import unnamed.ThreadPools

class KOTAttendanceInfoActivity : BaseActivity(), View.OnClickListener {
  lateinit var backButton: ImageButton
  lateinit var headerLayout: RelativeLayout
  lateinit var dateView: TextView
  /**
   * Starts as the current moment; after a pick it is the first day of the chosen month, keeping
   * the current time of day. Only its year and month are ever compared.
   */
  lateinit var currentDate: Date
  lateinit var msgBox: MessageBox
  /**
   * Created on the first header tap and reused after that; the btn_ok branch dereferences it with
   * !!, so that click has to follow a header tap.
   */
  var pickerDialog: DatePickerDialog2? = null

  lateinit var adapter: KOTAttendanceInfoAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_kot_attendance_info)

    (findViewById<View>(R.id.title_tv) as TextView).text = getString(R.string.title_kot_attendance_condition)
    backButton = findViewById(R.id.title_back_btn)!!
    dateView = findViewById(R.id.kot_attendance_info_date)!!
    headerLayout = findViewById(R.id.kot_attendance_info_header)!!
    // This pattern only formats the first header text; after a pick, the header is rewritten as
    // "year/month" instead, so the two formats can differ.
    val dateFormat: DateFormat = SimpleDateFormat(resources.getString(R.string.msg_date_format_without_date))
    dateView.text = dateFormat.format(Date())

    adapter = KOTAttendanceInfoAdapter()
    val rv = findViewById<RecyclerView>(R.id.attendance_info_rv)!!
    rv.addItemDecoration(ListDividerDecoration(this))
    rv.adapter = adapter

    backButton.setOnClickListener(this)
    headerLayout.setOnClickListener(this)

    // The month is zero-padded, so month 3 gives "…-03"; every load request uses this same
    // pattern.
    val sdf = SimpleDateFormat("yyyy-MM")
    currentDate = Date()
    msgBox = MessageBox(this)
    val dateStr = sdf.format(currentDate)
    KOTAttendanceInfoLoadTask(msgBox, this, dateStr, adapter).executeOnExecutor(ThreadPools.highExecutor)

    Analytics.getInstance().logEvent(applicationContext, "08_001", null)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.title_back_btn -> finish()
      R.id.kot_attendance_info_header -> {
        if (pickerDialog == null) {
          pickerDialog = DatePickerDialog2(this, this)
        }
        pickerDialog?.show()
      }
      R.id.btn_ok -> {
        // Both elements are cast through Number, and the month is treated as 1-based to match
        // currMonth below.
        val datePair = pickerDialog!!.getSelectedYearMonth()
        val year = (datePair.first as Number).toInt()
        val month = (datePair.second as Number).toInt()

        val currCal = Calendar.getInstance()
        currCal.time = currentDate

        val currYear = currCal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added before comparing with the picker's 1-based
        // month.
        val currMonth = currCal.get(Calendar.MONTH) + 1

        // Reload only when a different month was picked
        if (year != currYear || month != currMonth) {
          // No zero padding here: year Y with month 3 shows as "Y/3".
          dateView.text = String.format("%d/%d", year, month)
          val newCal = Calendar.getInstance()
          // The month goes back to 0-based, so a pick of 3 is set as 2; the day is set to 1.
          newCal.set(year, month - 1, 1)
          currentDate = newCal.time

          val dateStr = SimpleDateFormat("yyyy-MM").format(currentDate)
          KOTAttendanceInfoLoadTask(msgBox, this, dateStr, adapter).executeOnExecutor(ThreadPools.highExecutor)
        }
        // The dialog is closed whether or not a reload happened.
        pickerDialog!!.dismiss()
      }
    }
  }

  object AlertHelper {
    // Shows the message for a server error code; 4506 also closes the attendance screen
    @JvmStatic
    fun showErrorToast(activity: Activity, errorCode: Int) {
      // Any code not listed, including 0 or negatives, falls back to the generic operation_failed
      // text.
      val alertTextRes = when (errorCode) {
        4505 -> activity.getString(R.string.kot_alert_create_timestamp_err)
        4506 -> activity.getString(R.string.kot_alert_enable_only_create_timestamp)
        4501 -> activity.getString(R.string.kot_alert_token_none)
        4509 -> activity.getString(R.string.kot_alert_forbidden_operation)
        4504 -> activity.getString(R.string.kot_alert_request_err)
        4502 -> activity.getString(R.string.kot_alert_mapping_none)
        4503 -> activity.getString(R.string.kot_alert_request_failed)
        else -> activity.getString(R.string.operation_failed)
      }
      Toast.makeText(activity, alertTextRes, Toast.LENGTH_LONG).show()
      // finish only runs when the caller is a KOTAttendanceInfoActivity; any other activity just
      // shows the toast.
      if (errorCode == 4506) {
        (activity as? KOTAttendanceInfoActivity)?.finish()
      }
    }
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
