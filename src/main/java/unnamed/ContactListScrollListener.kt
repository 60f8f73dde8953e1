/*
 * Hides the soft keyboard from the search input when the user begins dragging the external contact
 * list during a search.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity

class ContactListScrollListener(val activity: ExternalContactListActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the start of a drag counts; settling or idle states leave the keyboard as it is.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.isSearching) {
            ViewTextHelper.hideKeyboardFromView(activity.mSearchBinding.searchInput)
        }
    }
}
