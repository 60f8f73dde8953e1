/*
 * Runs with whether a check passed. The wait dialog closes in either case; then the notices reload
 * on success, or a no-permission toast appears on failure.
 */
package unnamed

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity

class PermissionStateHandler(val activity: WowNoticeActivity, val type: Int) : (Boolean) -> Unit {
    override fun invoke(cleared: Boolean) {
        activity.msgBox.dismissWaitDialog()
        if (cleared) {
            activity.viewModel.loadNoticesTask()
        } else {
            ToastUtils.show(activity, R.string.operation_no_permission)
        }
    }
}
