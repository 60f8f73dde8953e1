/*
 * Shows an observed flag on the assignee permission control by setting the selected state of both
 * binding.iconAssigneePermission and assigneePermissionIcon; the value is unboxed, so it must be
 * non-null.
 */
package org.garrorio.wowtalkbiz.wow.task;

public final class MarkFlagUpdater extends TaskEditActivity.TaskRefreshObserver {
    public final TaskEditActivity activity;

    public MarkFlagUpdater(TaskEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        super.onChanged(bool);
        TaskEditActivity taskEditActivity = this.activity;
        taskEditActivity.binding.iconAssigneePermission.setSelected(bool);
        taskEditActivity.assigneePermissionIcon.setSelected(bool);
    }
}
