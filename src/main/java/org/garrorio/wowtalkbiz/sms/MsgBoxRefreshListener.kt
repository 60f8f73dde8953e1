/*
 * On refresh after an upload result, dismisses the message box's wait dialog.
 */
package org.garrorio.wowtalkbiz.sms

import unnamed.UploadResultCallback2

class MsgBoxRefreshListener(
    val activity: ChattingActivity,
) : UploadResultCallback2 {
    override fun onRefresh() {
        activity.msgBox.dismissWaitDialog()
    }
}
