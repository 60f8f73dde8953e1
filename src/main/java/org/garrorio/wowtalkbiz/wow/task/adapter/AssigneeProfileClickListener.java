/*
 * Opens the contact screen for the task owner that convert looked up and stored on the task, and
 * picks the mode by whether that owner is the signed-in user.
 */
package org.garrorio.wowtalkbiz.wow.task.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

import unnamed.TaskFragment;

public final class AssigneeProfileClickListener implements View.OnClickListener {
    public final TaskTopListAdapter adapter;
    public final Task task;

    public AssigneeProfileClickListener(TaskTopListAdapter adapter, Task task) {
      this.adapter = adapter;
      this.task = task;
    }

    @Override
  public void onClick(View view) {
    Buddy owner = task.owner;
    Fragment fragment = (TaskFragment) adapter.callback;
    // Nothing happens when no owner was resolved or its userId is empty. Example: myUid "a" with
    // owner.userId "a" gives mode 1, and an empty myUid always gives 1001.
    if (owner != null && !TextUtils.isEmpty(owner.userId)) {
      String myUid = AppPreferences.getInstance(fragment.getActivity()).getMyUid();
      // 1 opens the own profile, 1001 someone else's
      int mode = !TextUtils.isEmpty(myUid) && myUid.equals(owner.userId) ? 1 : 1001;
      ContactInfoActivity.launchContactInfo(fragment.getActivity(), owner.userId, mode);
    }
  }
}
