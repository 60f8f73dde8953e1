/*
 * Serves as a department picker's tree listener: tapping a department finishes the activity with
 * RESULT_OK, putting the department's id and name in the dept_id and dept_name extras. Back,
 * cancel and expand toggles do nothing here, leaving the activity open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeAdapter;
import org.weldabex.api.GroupChatRoom;

public final class DeptTreeListener implements DeptTreeAdapter.GroupActionListener {
    public final Activity activity;

    public DeptTreeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onGroupClick(GroupChatRoom group) {
        Intent intent = new Intent();
        intent.putExtra("dept_id", group.groupID);
        intent.putExtra("dept_name", group.groupName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onGroupExpandToggle(GroupChatRoom group, boolean checked) {
    }
}
