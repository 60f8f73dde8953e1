/*
 * Builds a report filter screen with three filter rows (status, date, publisher) and reset and
 * confirm buttons. onCreate looks up each view, labels each row, registers the activity as the
 * click listener for all five controls and sets the title. The back button runs the normal back
 * handling. onClick picks the action by view id, and for now each branch only shows a short toast
 * naming the control that was tapped.
 */
package org.garrorio.wowtalkbiz.cooperation.report

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity

class DailyReportFilterActivity : BaseActivity(), View.OnClickListener {

    lateinit var titleView: TextView
    lateinit var backButton: ImageButton
    lateinit var statusArrow:TextView
    lateinit var dateArrow:TextView
    lateinit var publisherArrow:TextView

    lateinit var statusFilter:LinearLayout
    lateinit var dateFilter:LinearLayout
    lateinit var publisherFilter:LinearLayout
    lateinit var resetButton:Button
    lateinit var confirmButton:Button


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_report_filter)

        ChatDatabase.getInstance(this)
        AppPreferences.getInstance(this)

        titleView = findViewById(R.id.title_tv)!!
        backButton = findViewById(R.id.title_back_btn)!!

        statusFilter = findViewById(R.id.daily_filter_status)!!
        dateFilter = findViewById(R.id.daily_filter_date)!!
        publisherFilter = findViewById(R.id.daily_filter_publisher)!!

        // All three rows reuse a layout that holds a view with the id title_right_arrow. Each
        // lookup is made on its own row rather than on the activity, so each row gets its own text
        // view and its own label.
        statusArrow = statusFilter.findViewById(R.id.title_right_arrow)!!
        dateArrow = dateFilter.findViewById(R.id.title_right_arrow)!!
        publisherArrow = publisherFilter.findViewById(R.id.title_right_arrow)!!

        resetButton = findViewById(R.id.daily_filter_reset)!!
        confirmButton = findViewById(R.id.daily_filter_confirm)!!


        statusArrow.setText(R.string.daily_filter_status_title)
        dateArrow.setText((R.string.daily_filter_date_title))
        publisherArrow.setText(R.string.daily_filter_publisher_title)

         var arrow: ImageView = publisherFilter.findViewById<ImageView>(R.id.arrow_iv)!!


        // One listener serves all five controls. onClick tells them apart by view id, so any new
        // control must get a matching branch there.
        statusFilter.setOnClickListener(this)
        dateFilter.setOnClickListener(this)
        publisherFilter.setOnClickListener(this)
        resetButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)

        titleView.setText(R.string.daily_report)
        backButton.setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * A view id with no branch falls through the when and does nothing.
     */
    override fun onClick(view: View) {
        when(view.id){
            R.id.daily_filter_status->{
                Toast.makeText(this,"daily_filter_status",Toast.LENGTH_SHORT).show()
            }

            R.id.daily_filter_date->{
                Toast.makeText(this,"daily_filter_date",Toast.LENGTH_SHORT).show()
            }
            R.id.daily_filter_publisher->{
                Toast.makeText(this,"daily_filter_publisher",Toast.LENGTH_SHORT).show()
            }

            R.id.daily_filter_reset->{
                Toast.makeText(this,"daily_filter_reset",Toast.LENGTH_SHORT).show()
            }

            R.id.daily_filter_confirm->{
                Toast.makeText(this,"daily_filter_confirm",Toast.LENGTH_SHORT).show()
            }

        }
    }



}
