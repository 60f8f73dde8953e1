/*
 * Reacts to an operation in the department and group picker by closing its wait dialog and showing
 * an operation-failed toast, whatever Boolean arrives and whatever kind holds.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

public final class LiveDataObserver implements ValueConsumer<Boolean> {
    public final PickDeptAndGroupActivity activity;
    public final int kind;

    public LiveDataObserver(PickDeptAndGroupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void accept(Boolean done) {
        activity.messageBox.dismissWaitDialog();
        ToastUtils.showToast(activity, R.string.operation_failed);
    }
}
