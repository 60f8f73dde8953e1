/*
 * Runs one of three callbacks against a ChattingActivity, chosen by the mode given at
 * construction. Modes 0 and 1 take a Boolean result, and any other mode takes a Pair of page index
 * and page count. Every branch casts its argument and returns Unit, so a caller passing the wrong
 * type gets a ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class ChattingActivityLambda extends Lambda implements Function1 {
    public final int mode;
    public final ChattingActivity activity;

    public ChattingActivityLambda(ChattingActivity chattingActivity, int i) {
        super(1);
        this.mode = i;
        this.activity = chattingActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        ChattingActivity chattingActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Refreshing is stopped only on false; true leaves the refresh indicator as it is.
                if (!((Boolean) obj).booleanValue()) {
                    ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                    chattingActivity.stopRefreshing();
                }
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                MessageBox messageBox = chattingActivity.msgBox;
                if (messageBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                // The wait dialog is closed on both outcomes before the success or failure branch
                // runs, and an unset msgBox throws instead.
                messageBox.dismissWaitDialog();
                if (booleanValue) {
                    chattingActivity.dismissPopupDelayed();
                } else {
                    ToastUtils.showToast(chattingActivity, R.string.operation_failed);
                }
                return Unit.INSTANCE;
            default:
                Pair pair = (Pair) obj;
                ClickableBinding clickableBinding = chattingActivity.binding;
                if (clickableBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // The Pair holds a zero-based page index and a page count. For (0, 3), previous is
                // disabled, next is enabled and the label reads "1 / 3"; for (2, 3), next is
                // disabled and the label reads "3 / 3". An unset binding throws before any view is
                // touched.
                clickableBinding.avatarBinding.previousPageIV.setEnabled(((Number) pair.getFirst()).intValue() > 0);
                ClickableBinding clickableBinding2 = chattingActivity.binding;
                if (clickableBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                clickableBinding2.avatarBinding.nextPageIV.setEnabled(((Number) pair.getFirst()).intValue() < ((Number) pair.getSecond()).intValue() - 1);
                ClickableBinding clickableBinding3 = chattingActivity.binding;
                if (clickableBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                clickableBinding3.avatarBinding.pageTV.setText(((Number) pair.getFirst()).intValue() + 1 + " / " + pair.getSecond());
                return Unit.INSTANCE;
        }
    }
}
