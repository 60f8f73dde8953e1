/*
 * Adds the buddy of a tapped search hit to the member adapter's selection, then clears the search
 * text, hides the keyboard and switches the screen to view mode 1.
 */
package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.garrorio.wowtalkbiz.sms.BuddyChooseActivity

class SearchedItemClickListener(private val activity: BuddyChooseActivity, private val kind: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val buddy = (adapter.getItem(position) as BuddyItem).buddy
        val selected = activity.mMemberAdapter.selectedUids
        // The contains check keeps each user id in the selection once.
        if (!selected.contains(buddy.userId)) {
            selected.add(buddy.userId)
        }
        activity.mMemberAdapter.notifyDataSetChanged()
        activity.mSearchEt.setText("")
        ViewTextHelper.hideKeyboardFromView(activity.mSearchEt)
        activity.setViewMode(1)
    }
}
