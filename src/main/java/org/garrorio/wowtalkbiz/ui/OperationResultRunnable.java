/*
 * Requests the consultant chatrooms from the server on a worker thread. When the call returns
 * nonzero it posts an operation-failed toast to the UI thread. It then dismisses the activity's
 * wait dialog on the calling thread in either case.
 */
package org.garrorio.wowtalkbiz.ui;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import unnamed.ToastUtils;

public final class OperationResultRunnable implements Runnable {
    private final PickDeptAndGroupActivity activity;


    public OperationResultRunnable(PickDeptAndGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (WebServerIF.getInstance2(this.activity).getConsultantChatrooms("") != 0) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(OperationResultRunnable.this.activity, R.string.operation_failed);
                }
            });
        }
        this.activity.messageBox.dismissWaitDialog();
    }
}
