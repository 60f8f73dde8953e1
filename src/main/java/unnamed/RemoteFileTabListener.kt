/*
 * Reacts to tab changes on the remote file list screen. Selecting a tab passes its Int tag to the
 * activity, and unselecting a tab resets its label's colour and background.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity

class RemoteFileTabListener(val activity: ChatRemoteFileListActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Each tab's tag must hold an Int, the value passed to selectSubTab; otherwise the cast throws.
        val op = tab.tag as Int
        activity.selectSubTab(op)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Needs a custom view that holds a TextView with id tab_tv; a null custom view throws.
        val headerContainer: View = tab.customView!!
        val tabTv = headerContainer.findViewById<View>(R.id.tab_tv) as TextView
        tabTv.setTextColor(tabTv.getResources().getColor(R.color.color_on_header))
        tabTv.setBackground(null)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
