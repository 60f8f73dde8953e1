/*
 * Ends a sticker pack wait on the activity: it closes the dialog, then updates the download button
 * or shows a failure toast.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity;

public final class PackUsedUiUpdate implements Runnable {
    public final StampPackDownloadDetailActivity activity;
    public final MessageBox messageBox;
    public final boolean sorted;

    public PackUsedUiUpdate(StampPackDownloadDetailActivity activity, MessageBox messageBox, boolean sorted) {
        this.activity = activity;
        this.messageBox = messageBox;
        this.sorted = sorted;
    }

    @Override
    public void run() {
        // Dismissed in both outcomes.
        messageBox.dismissWaitDialog();
        if (sorted) {
            activity.downloadButton.setProgress(-3);
        } else {
            // A false sorted shows the failure toast instead.
            ToastUtils.showToast(activity, R.string.operation_failed);
        }
    }
}
