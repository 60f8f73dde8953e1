/*
 * Reacts to an operation on the forward screen by closing its wait dialog and showing an
 * operation-failed toast; neither the Boolean nor kind is read.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class LoadStateObserver implements ValueConsumer<Boolean> {
    public final ForwardMessageActivity activity;
    public final int kind;

    public LoadStateObserver(ForwardMessageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void accept(Boolean done) {
        activity.mWarningDialog.dismissWait();
        ToastUtils.showToast(activity, R.string.operation_failed);
    }
}
