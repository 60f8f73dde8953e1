/*
 * Builds and shows a bottom sheet of actions for one task row, using the adapter's callback as the
 * TaskFragment that owns it. Buttons are added in a fixed order: Edit when the role check allows
 * it, then Copy, Detail and Share, then Delete for the creator only. Each button's listener
 * receives the fragment, the board and the task, and the board is shown after all buttons are
 * added.
 */
package org.garrorio.wowtalkbiz.wow.task.adapter;

import android.view.View;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;

import unnamed.DeleteTaskClickListener;
import unnamed.MultiActionClickListener;
import unnamed.TaskCopyClickListener;
import unnamed.TaskHelper;
import unnamed.TaskShareClickListener;
import unnamed.TaskDetailClickListener;
import unnamed.TaskFragment;

public final class MenuClickListener implements View.OnClickListener {
    public final TaskTopListAdapter adapter;
    public final Task task;

    public MenuClickListener(TaskTopListAdapter adapter, Task task) {
      this.adapter = adapter;
      this.task = task;
    }

    @Override
  public void onClick(View view) {
    TaskFragment fragment = (TaskFragment) adapter.callback;
    // the menu is only offered for tasks that are neither uploading nor failed
    if (task != null && task.attempts != 1 && task.category == 0) {
      BottomButtonBoard board = new BottomButtonBoard(fragment.activity);
      String myUid = AppPreferences.getMyUid();
      // Edit is offered only when getUserRole returns non-zero for the current user.
      if (TaskHelper.getUserRole(myUid, task) != 0) {
        board.addButton(0, fragment.getString(R.string.task_management_edit_task_title), 0,
                new MultiActionClickListener(fragment, board, task, 6));
      }
      board.addButton(0, fragment.getString(R.string.task_management_option_copy), 0,
              new TaskCopyClickListener(fragment, board, task));
      board.addButton(0, fragment.getString(R.string.task_management_detail_task), 0,
              new TaskDetailClickListener(fragment, board, task));
      board.addButton(0, fragment.getString(R.string.action_sheet_task_share), 0,
              new TaskShareClickListener(fragment, board, task));
      // Delete is offered only to the task's creator, so a null creatorId never matches. It is the
      // only button added with 1 rather than 0 as its third argument.
      if (AppPreferences.getMyUid().equals(task.creatorId)) {
        board.addButton(0, fragment.getString(R.string.task_management_delete_task), 1,
                new DeleteTaskClickListener(fragment, board, task));
      }
      board.show();
    }
  }
}
