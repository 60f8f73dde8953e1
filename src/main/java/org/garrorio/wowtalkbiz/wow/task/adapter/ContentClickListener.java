/*
 * Click handler for a row's content area: it passes the view and 800 to disableViewTemporarily,
 * then hands the row's task to onTaskClick on the callback, cast to TaskFragment.
 */
package org.garrorio.wowtalkbiz.wow.task.adapter;

import android.view.View;

import org.weldabex.api.Task;

import unnamed.TaskFragment;
import unnamed.ViewTextHelper;

public final class ContentClickListener implements View.OnClickListener {
    public final TaskTopListAdapter adapter;
    public final Task task;

    public ContentClickListener(TaskTopListAdapter adapter, Task task) {
      this.adapter = adapter;
      this.task = task;
    }

    @Override
  public void onClick(View view) {
    ViewTextHelper.disableViewTemporarily(800, view);
    ((TaskFragment) adapter.callback).onTaskClick(task);
  }
}
