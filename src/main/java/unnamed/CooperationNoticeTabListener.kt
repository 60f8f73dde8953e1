/*
 * Keeps the tab titles' colours in step with the selection and reloads the list of the chosen tab
 * in CooperationNoticeActivity. Selecting a tab stores its tag as the current tab index, turns its
 * title blue and starts the loader for that tab. Unselecting a tab restores the normal text
 * colour.
 */
package unnamed

import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity

class CooperationNoticeTabListener(val activity: CooperationNoticeActivity) : TabLayout.OnTabSelectedListener {

	override fun onTabSelected(tab: TabLayout.Tab?) {
		// The tag must be an Int index; the branch below picks loadFirstTab only for 0.
		activity.currentTab = tab?.tag as Int
		val view = tab.customView
		val color = activity.resources.getColor(R.color.blue)
		view!!.findViewById<TextView>(R.id.tabTV)!!.setTextColor(color)
		// Resets adapter state and shows the refresh spinner before reloading. Tab 0 has its own
		// loader, and every other tab shares loadSecondTab.
		activity.adapter.o_2 = false
		activity.adapter.h0(null)
		(activity.binding.thirdView as SwipeRefreshLayout).isRefreshing = true
		if (activity.currentTab == 0) {
			activity.viewModel.loadFirstTab(false)
		} else {
			activity.viewModel.loadSecondTab(false)
		}
	}

	override fun onTabUnselected(tab: TabLayout.Tab?) {
		if (tab != null) {
			val tabView = tab.customView!!
			val tvTitle = tabView.findViewById<TextView>(R.id.tabTV)!!
			tvTitle.setTextColor(tabView.resources.getColor(R.color.color_on_background))
		}
	}

	override fun onTabReselected(tab: TabLayout.Tab?) {}
}
