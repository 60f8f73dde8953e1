/*
 * After the buddy list filter finishes, switches the screen to view mode 3 when the search box has
 * text; an empty box leaves the mode as it is.
 */
package unnamed

import android.widget.Filter
import org.garrorio.wowtalkbiz.sms.BuddyChooseActivity

class SearchFilterListener(private val activity: BuddyChooseActivity) : Filter.FilterListener {
    override fun onFilterComplete(count: Int) {
        if (activity.mSearchEt.text.isNotEmpty()) {
            activity.setViewMode(3)
        }
    }
}
