/*
 * Reacts to appointment tab switches by recoloring the tab labels and resetting the list screen
 * before it reloads. Selecting a tab writes its position and a cleared filter into the activity.
 * It then empties the adapter with the swipe spinner on and asks the presenter for the first page.
 * Unselecting a tab only restores its label color.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity

class AppointmentTabListener(
    private val activity: AppointmentListActivity
) : TabLayout.OnTabSelectedListener {

    @SuppressLint("CheckResult")
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The tab's tag must hold an Int position. It later sets the first loadAppointments
        // argument, which is true only for position 1.
        activity.tabPosition = tab!!.tag as Int

        val view = tab.customView!!
        SendStateTabBinding.bind(view).itemTv.setTextColor(
            activity.resources.getColor(
                R.color.blue
            )
        )

        activity.mSearchBinding.apply {
            ViewTextHelper.hideKeyboardFromView(searchEdit)
            cancelView.visibility = View.GONE
            filterLabel.visibility = View.GONE
            searchEdit.isFocusableInTouchMode = false
            searchEdit.setText("")
            searchEdit.clearFocus()
        }

        activity.searchMode = 0
        activity.filter = AppointmentFilter.FILTER_NONE
        activity.updateEmptyState()
        // Turning off the empty view before clearing the list keeps that view hidden while the
        // reload runs.
        activity.mAdapter.isUseEmpty = false
        activity.mAdapter.setList(null)
        activity.mBinding.swipeRefresh.isEnabled = true
        activity.mBinding.swipeRefresh.isRefreshing = true

        activity.mPresenter.loadAppointments(
            activity.tabPosition == 1,
            isLoadingMore = false,
            startTime = 0,
            endTime = 0,
            searchedWords = null,
            filter = activity.filter
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (null != tab) {
            // Both branches reach the same itemTv label, so the selected and unselected colors
            // always swap on one view.
            val view = tab.customView!!
            view.findViewById<TextView>(R.id.itemTv).setTextColor(
                view.resources.getColor(
                    R.color.color_on_background
                )
            )
        }
    }

    /**
     * Reselecting the current tab does nothing, so it neither reloads the list nor resets the
     * search.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
