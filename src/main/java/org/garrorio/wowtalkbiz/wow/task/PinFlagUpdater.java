/*
 * Shows an observed flag on the related staff permission control by setting the selected state of
 * both binding.iconRelatedStaffPermission and relatedStaffPermissionIcon; the value is unboxed, so
 * it must be non-null.
 */
package org.garrorio.wowtalkbiz.wow.task;

public final class PinFlagUpdater extends TaskEditActivity.TaskRefreshObserver {
    public final TaskEditActivity activity;

    public PinFlagUpdater(TaskEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        super.onChanged(bool);
        TaskEditActivity taskEditActivity = this.activity;
        taskEditActivity.binding.iconRelatedStaffPermission.setSelected(bool);
        taskEditActivity.relatedStaffPermissionIcon.setSelected(bool);
    }
}
