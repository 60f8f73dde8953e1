/*
 * Handles the result of a department and group pick. The activity's wait dialog is closed first,
 * then each non-null message of the pair is shown as an icon toast: the first with a warning icon,
 * the second with a fail icon.
 */
package unnamed;

import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

import kotlin.Pair;

public final class ChangeObserver implements ValueConsumer<Pair<String, String>> {
    public final PickDeptAndGroupActivity activity;
    public final int kind;

    public ChangeObserver(PickDeptAndGroupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void accept(Pair<String, String> messages) {
        activity.messageBox.dismissWaitDialog();
        if (messages.getFirst() != null) {
            ToastUtils.showIconToast(activity, DrawableResourceIds.icon_28_warning, messages.getFirst(), false);
        }
        if (messages.getSecond() != null) {
            ToastUtils.showIconToast(activity, DrawableResourceIds.icon_28_fail, messages.getSecond(), false);
        }
    }
}
