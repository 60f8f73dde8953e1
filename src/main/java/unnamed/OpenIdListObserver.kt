/*
 * Reacts to a failed external contact search with a toast and a list state.
 */
package unnamed

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity

class OpenIdListObserver(val activity: ExternalContactListActivity) : (Int?) -> Unit {

    override fun invoke(errno: Int?) {
        Logger2.log("ExternalContactListActivity", "observe, search failure, errno = $errno")
        // errno -3 gets the network message, anything else the generic failure.
        ToastUtils.showToast(activity, if (errno == -3) R.string.network_error_pls_check else R.string.operation_failed)
        val adapter = activity.searchAdapter ?: return
        // An empty list shows the result state; otherwise loaded items stay and only load-more is
        // marked failed.
        if (adapter.data.isEmpty()) {
            activity.updateSearchState(LoadStatus.LOAD_RESULT)
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }
}
