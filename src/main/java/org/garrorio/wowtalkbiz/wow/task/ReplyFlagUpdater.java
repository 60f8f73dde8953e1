/*
 * Shows an observed flag as the selected state of the related staff icon; the value is unboxed, so
 * it must be non-null.
 */
package org.garrorio.wowtalkbiz.wow.task;

public final class ReplyFlagUpdater extends TaskEditActivity.TaskRefreshObserver {
    public final TaskEditActivity activity;

    public ReplyFlagUpdater(TaskEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        super.onChanged(bool);
        activity.binding.iconRelatedStaff.setSelected(bool);
    }
}
