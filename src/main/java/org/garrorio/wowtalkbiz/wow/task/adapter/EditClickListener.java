/*
 * Handler for the edit button in a row's failure panel. It calls onFailedTaskOption on the
 * callback, cast to TaskFragment, with code 1; retry uses 0 and delete uses 2.
 */
package org.garrorio.wowtalkbiz.wow.task.adapter;

import android.view.View;

import org.weldabex.api.Task;

import unnamed.TaskFragment;

public final class EditClickListener implements View.OnClickListener {
    public final TaskTopListAdapter adapter;
    public final Task task;

    public EditClickListener(TaskTopListAdapter adapter, Task task) {
      this.adapter = adapter;
      this.task = task;
    }

    @Override
  public void onClick(View view) {
    ((TaskFragment) adapter.callback).onFailedTaskOption(1, task);
  }
}
