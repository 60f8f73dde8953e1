/*
 * Tracks which tab is selected in the remote file list.
 */
package unnamed

import android.widget.TextView
import com.google.android.material.tabs.TabLayout

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity

class WpsTabSelectionListener(val activity: ChatRemoteFileListActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The tab's tag must be an Int, which is the value selectMainTab takes.
        activity.selectMainTab(tab.tag as Int)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // An unselected tab needs a custom view containing a tab_tv text view, whose color is
        // reset to color_on_header.
        val tabTv = tab.customView!!.findViewById<TextView>(R.id.tab_tv)
        tabTv.setTextColor(tabTv.resources.getColor(R.color.color_on_header))
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
