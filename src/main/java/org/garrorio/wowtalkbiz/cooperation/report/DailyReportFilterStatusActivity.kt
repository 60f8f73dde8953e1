/*
 * Provides a single-choice picker for report status. onCreate reads the current selection and the
 * caller type from intent extras. It relabels the buttons for the caller and highlights the
 * incoming selection. Tapping a status button clears all highlights, highlights that button and
 * stores its code in selectedStatus. The confirm button returns the code with RESULT_OK and closes
 * the screen.
 */
package org.garrorio.wowtalkbiz.cooperation.report

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity

class DailyReportFilterStatusActivity : BaseActivity(), View.OnClickListener {


    lateinit var titleView: TextView
    lateinit var backButton: ImageButton
    lateinit var allButton: Button
    lateinit var unconfirmedButton: Button
    lateinit var confirmedButton: Button
    lateinit var confirmButton: Button
    lateinit var statusTitle:TextView

    /**
     * Holds 0 when nothing is chosen, otherwise one of the codes 1 to 3 below. It starts as the
     * value passed in by the caller.
     */
    var selectedStatus:Int = 0
    /**
     * A value of 0 keeps the received-report wording. Any other value switches the two lower
     * buttons to sent and draft.
     */
    var requestFrom:Int = 0
    /**
     * The same key is used to read the incoming selection and to return the chosen one, so the
     * caller reads the key it sent.
     */
    val selectModeKey = "status_select_mode"
    val requestFromKey = "req_from"

    val allStatus = 1
    val unconfirmedStatus = 2
    val confirmedStatus = 3


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_report_filter_status)

        var intent = getIntent()
        intent?.let {
            selectedStatus = it.getIntExtra(selectModeKey,0)
            requestFrom = it.getIntExtra(requestFromKey,0)
        }


        titleView = findViewById(R.id.title_tv)!!
        statusTitle = findViewById(R.id.daily_search_status_title)!!
        backButton = findViewById(R.id.title_back_btn)!!
        allButton = findViewById(R.id.status_all_btn)!!
        unconfirmedButton = findViewById(R.id.status_unconfirmed_btn)!!
        confirmedButton = findViewById(R.id.status_confirmed_btn)!!
        confirmButton = findViewById(R.id.status_confirm_btn)!!


        titleView.setText(R.string.daily_status_activity_title)

        allButton.setOnClickListener(this)
        unconfirmedButton.setOnClickListener(this)
        confirmedButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)

        backButton.setOnClickListener {
            onBackPressed()
            finish()
        }


        // Only the labels change between callers. The codes stay the same, so for a non-zero
        // caller 2 means sent and 3 means draft.
        if (requestFrom == 0){
            statusTitle.setText(resources.getString(R.string.daily_status_received_activity_sub_title))
        }else{
            unconfirmedButton.setText(resources.getString(R.string.daily_report_status_sent))
            confirmedButton.setText(resources.getString(R.string.daily_report_draft))
            statusTitle.setText(resources.getString((R.string.daily_status_mine_activity_sub_title)))
        }

        // A value outside 0 to 3 matches no branch and leaves the backgrounds as the layout sets
        // them.
        when(selectedStatus){
            allStatus -> allButton.setBackgroundResource(R.drawable.shape_daily_filter_btn_bg)
            unconfirmedStatus -> unconfirmedButton.setBackgroundResource(R.drawable.shape_daily_filter_btn_bg)
            confirmedStatus -> confirmedButton.setBackgroundResource(R.drawable.shape_daily_filter_btn_bg)
            0->resetButtonBackgrounds()

        }

    }

    /**
     * Each status branch first resets all three backgrounds, so only one button is ever
     * highlighted.
     */
    @SuppressLint("ResourceAsColor")
    override fun onClick(view: View) {

        when(view.id){
            R.id.status_all_btn->{
                resetButtonBackgrounds()
                allButton.setBackgroundResource(R.drawable.shape_daily_filter_btn_bg)
                selectedStatus = allStatus
            }

            R.id.status_unconfirmed_btn->{
                resetButtonBackgrounds()
                unconfirmedButton.setBackgroundResource(R.drawable.shape_daily_filter_btn_bg)
                selectedStatus = unconfirmedStatus
            }

            R.id.status_confirmed_btn->{
                resetButtonBackgrounds()
                confirmedButton.setBackgroundResource(R.drawable.shape_daily_filter_btn_bg)
                selectedStatus = confirmedStatus
            }

            // If no status button was tapped, the incoming value is returned unchanged, for
            // example 0 when the caller passed none.
            R.id.status_confirm_btn->{
                val resultIntent = Intent()
                resultIntent.putExtra(selectModeKey,selectedStatus)
                setResult(Activity.RESULT_OK,resultIntent)
                finish()

            }

        }
    }

    @SuppressLint("ResourceAsColor")
    fun resetButtonBackgrounds(){
        allButton.setBackgroundResource(R.drawable.shape_daily_member_button)
        unconfirmedButton.setBackgroundResource(R.drawable.shape_daily_member_button)
        confirmedButton.setBackgroundResource(R.drawable.shape_daily_member_button)
    }

    companion object {
        /**
         * Equals the 0 default used when the intent extras are read.
         */
        const val DEFAULT_VALUE = 0
    }
}
