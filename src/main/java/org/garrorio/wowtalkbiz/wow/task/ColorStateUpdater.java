/*
 * Reflects an observed flag on the deadline row: the arrow icon is selected, and the deadline text
 * turns blue when the flag is true and gray when it is false.
 */
package org.garrorio.wowtalkbiz.wow.task;

import org.garrorio.wowtalkbiz.R;

public final class ColorStateUpdater extends TaskEditActivity.TaskRefreshObserver {
    public final TaskEditActivity activity;

    public ColorStateUpdater(TaskEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        // The value must be non-null, as it is unboxed for setSelected and booleanValue.
        Boolean bool2 = (Boolean) o;
        super.onChanged(bool2);
        TaskEditActivity taskEditActivity = this.activity;
        taskEditActivity.binding.arrowIcon.setSelected(bool2);
        if (bool2.booleanValue()) {
            taskEditActivity.binding.deadlineText.setTextColor(taskEditActivity.getResources().getColor(R.color.blue));
        } else {
            taskEditActivity.binding.deadlineText.setTextColor(taskEditActivity.getResources().getColor(R.color.gray));
        }
    }
}
