/*
 * Returns Unit after closing the activity's wait dialog and showing the transfer out-of-date
 * toast.
 */
package unnamed;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity;

public final class ExpiredMessageAction implements ResultSupplier<Unit> {

    public final FavMsgOfSpecialTypeActivity activity;

    public ExpiredMessageAction(FavMsgOfSpecialTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit getResult() {
        FavMsgOfSpecialTypeActivity currentActivity = this.activity;
        MessageBox msgBox = currentActivity.msgBox;
        // The dialog is closed before the toast is shown. If msgBox was never set, the call throws
        // a property error naming mMsgBox, so the null return below is never reached.
        if(msgBox != null) {
            msgBox.dismissWaitDialog();
            ToastUtils.showToast(currentActivity, R.string.msg_transfer_file_outofdate_toast);
            return Unit.INSTANCE;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
            return null;
        }
    }

}
