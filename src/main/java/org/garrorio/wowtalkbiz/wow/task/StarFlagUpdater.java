/*
 * Shows an observed flag as the selected state of the assignee icon; the value is unboxed, so it
 * must be non-null.
 */
package org.garrorio.wowtalkbiz.wow.task;

public final class StarFlagUpdater extends TaskEditActivity.TaskRefreshObserver {
    public final TaskEditActivity activity;

    public StarFlagUpdater(TaskEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        super.onChanged(bool);
        activity.binding.iconAssignee.setSelected(bool);
    }
}
