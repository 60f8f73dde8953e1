/*
 * Handler for the retry button in a row's failure panel. It calls onFailedTaskOption on the
 * callback, cast to TaskFragment, with code 0; edit uses 1 and delete uses 2.
 */
package org.garrorio.wowtalkbiz.wow.task.adapter;

import android.view.View;

import org.weldabex.api.Task;

import unnamed.TaskFragment;

public final class RetryClickListener implements View.OnClickListener {
    public final TaskTopListAdapter adapter;
    public final Task task;

    public RetryClickListener(TaskTopListAdapter adapter, Task task) {
      this.adapter = adapter;
      this.task = task;
    }

    @Override
  public void onClick(View view) {
    ((TaskFragment) adapter.callback).onFailedTaskOption(0, task);
  }
}
