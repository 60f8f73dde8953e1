/*
 * Handler for the delete button in a row's failure panel. It calls onFailedTaskOption on the
 * callback, cast to TaskFragment, with code 2; retry uses 0 and edit uses 1.
 */
package org.garrorio.wowtalkbiz.wow.task.adapter;

import android.view.View;

import org.weldabex.api.Task;

import unnamed.TaskFragment;

public final class DeleteClickListener implements View.OnClickListener {
    public final TaskTopListAdapter adapter;
    public final Task task;

    public DeleteClickListener(TaskTopListAdapter adapter, Task task) {
      this.adapter = adapter;
      this.task = task;
    }

    @Override
  public void onClick(View view) {
    ((TaskFragment) adapter.callback).onFailedTaskOption(2, task);
  }
}
