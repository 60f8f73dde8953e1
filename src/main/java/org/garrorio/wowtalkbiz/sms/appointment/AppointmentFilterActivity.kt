/*
 * Lets the user pick one of three appointment filters and hands the choice back to the caller as
 * the "filter" int extra with RESULT_OK. onCreate inflates the layout, checks the required child
 * views and binds them into mBinding. It then resolves the starting mFilter from the incoming
 * "filter" extra and wires the click listeners. Each option's listener sets mFilter, calls
 * updateFilterViews to highlight that option, then calls resultAndFinish. The back button and the
 * remaining button close the screen without setting a result, so the caller receives the platform
 * default RESULT_CANCELED.
 */
package org.garrorio.wowtalkbiz.sms.appointment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.LayoutSwitchHolder
import unnamed.TitleBarBinding
import androidx.viewbinding.ViewBindings

class AppointmentFilterActivity : BaseActivity() {

    /**
     * Assigned in onCreate before setContentView; all listeners and updateFilterViews read views
     * through it.
     */
    lateinit var mBinding: LayoutSwitchHolder
    lateinit var mTitleBarBinding: TitleBarBinding
    /**
     * Current selection; updateFilterViews highlights the option matching this value.
     */
    lateinit var mFilter: AppointmentFilter

    companion object {
        const val DEFAULT_VALUE  = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置内容
        val view = layoutInflater.inflate(R.layout.activity_appointment_filter, null, false)
        //依次查找必需的视图，记录第一个缺失视图的ID
        var missingId = R.id.blueDotIV
        // Each required view is looked up in order. missingId is moved forward before each lookup,
        // so when the block returns null the exception names the first view that was absent.
        val binding = run {
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.blueDotIV) == null) return@run null
            missingId = R.id.divider
            if (ViewBindings.findChildViewById<View>(view, R.id.divider) == null) return@run null
            missingId = R.id.filterAllTV
            val filterAllTV = ViewBindings.findChildViewById<TextView>(view, R.id.filterAllTV) ?: return@run null
            missingId = R.id.filterFailureTV
            val filterFailureTV = ViewBindings.findChildViewById<TextView>(view, R.id.filterFailureTV) ?: return@run null
            missingId = R.id.filterSuccessTV
            val filterSuccessTV = ViewBindings.findChildViewById<TextView>(view, R.id.filterSuccessTV) ?: return@run null
            missingId = R.id.okBtn
            val okBtn = ViewBindings.findChildViewById<TextView>(view, R.id.okBtn) ?: return@run null
            // The layout root must be a ConstraintLayout, or this cast throws ClassCastException
            // before any binding is built.
            val layout = view as ConstraintLayout
            missingId = R.id.tipTV
            if (ViewBindings.findChildViewById<TextView>(view, R.id.tipTV) == null) return@run null
            missingId = R.id.titleBarLayout
            val titleBarLayout = ViewBindings.findChildViewById<View>(view, R.id.titleBarLayout) ?: return@run null
            LayoutSwitchHolder(
                layout,
                filterAllTV,
                filterFailureTV,
                filterSuccessTV,
                okBtn,
                TitleBarBinding.bind(titleBarLayout),
                0
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        mBinding = binding
        setContentView(view)

        // This cast assumes the holder's second slot carries the TitleBarBinding built from
        // titleBarLayout above.
        mTitleBarBinding = mBinding.secondObject as TitleBarBinding

        // With no extra present, the start value is FILTER_ALL.
        val intExtra = intent.getIntExtra("filter", AppointmentFilter.FILTER_ALL.value)
        // A value that matches no enum entry falls back to FILTER_NONE, which the next check turns
        // into FILTER_ALL. An unknown value therefore still opens with "all" highlighted.
        mFilter = AppointmentFilter.values().find { it.value == intExtra } ?: AppointmentFilter.FILTER_NONE
        if (AppointmentFilter.FILTER_NONE == mFilter) {
            mFilter = AppointmentFilter.FILTER_ALL
        }

        (mTitleBarBinding.charset as TextView).text = getString(R.string.chat_appointment_filter_title)
        (mTitleBarBinding.pending as ImageButton).setOnClickListener {
            // Finishing without setResult leaves the caller's previous filter unchanged.
            finish()
        }

        (mBinding.firstView as TextView).setOnClickListener {
            // Selection is redrawn before finishing.
            mFilter = AppointmentFilter.FILTER_ALL
            updateFilterViews()

            resultAndFinish(AppointmentFilter.FILTER_ALL.value)
        }

        (mBinding.thirdView as TextView).setOnClickListener {
            mFilter = AppointmentFilter.FILTER_SENT_SUCCESS
            updateFilterViews()

            resultAndFinish(AppointmentFilter.FILTER_SENT_SUCCESS.value)
        }

        (mBinding.secondView as TextView).setOnClickListener {
            mFilter = AppointmentFilter.FILTER_SENT_FAILURE
            updateFilterViews()

            resultAndFinish(AppointmentFilter.FILTER_SENT_FAILURE.value)
        }

        (mBinding.firstObject as TextView).setOnClickListener {
            finish()
        }

        // Draws the initial highlight for the filter resolved from the intent.
        updateFilterViews()
    }

    /**
     * Returns the chosen value under the same "filter" key that onCreate reads, so callers can
     * send it straight back in on the next launch.
     */
    private fun resultAndFinish(filterValue: Int) {
        val intent = Intent()
        intent.putExtra("filter", filterValue)
        setResult(RESULT_OK, intent)

        finish()
    }

    /**
     * Clears all three options first, so at most one stays selected even when mFilter changes
     * between clicks.
     */
    fun updateFilterViews() {
        //全部
        (mBinding.firstView as TextView).isSelected = false
        //发送失败
        (mBinding.secondView as TextView).isSelected = false
        //发送成功
        (mBinding.thirdView as TextView).isSelected = false

        // Any other value, FILTER_NONE included, leaves every option unselected.
        when (mFilter) {
            AppointmentFilter.FILTER_ALL -> (mBinding.firstView as TextView).isSelected = true
            AppointmentFilter.FILTER_SENT_SUCCESS -> (mBinding.thirdView as TextView).isSelected = true
            AppointmentFilter.FILTER_SENT_FAILURE -> (mBinding.secondView as TextView).isSelected = true
            else -> {}
        }
    }

}
