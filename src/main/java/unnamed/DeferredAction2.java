/*
 * Runs one of six deferred actions on a target chosen by kind. Each branch casts the target, so
 * the caller must pair a kind with the matching type. Kinds 1 to 5 show a length-limit toast, fill
 * the members of a new task, select task notices, re-enable a view and delete local data. Any
 * other kind asks for company structure updates.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.GroupMember;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class DeferredAction2 implements Runnable {
    /**
     * Expected target types by kind: 1 CreateDailyReportActivity, 2 NewTaskCreateActivity, 3
     * TaskFragment, 4 View, 5 WeldaBexApplication, any other WebServerIF. A mismatch throws
     * ClassCastException in run.
     */
    public final int kind;
    public final Object target;

    /**
     * The target comes before the kind in this parameter order.
     */
    public DeferredAction2(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                ToastUtils.showToast((CreateDailyReportActivity) this.target, R.string.daily_dialog_over_content_length);
                return;
            case 2:
                NewTaskCreateActivity newTaskCreateActivity = (NewTaskCreateActivity) this.target;
                // The launching intent must carry extras holding target_id and target_type.
                String string = newTaskCreateActivity.getIntent().getExtras().getString("target_id");
                int i = newTaskCreateActivity.getIntent().getExtras().getInt("target_type");
                ArrayList arrayList = new ArrayList();
                newTaskCreateActivity.userManager.getClass();
                String str = AppPreferences.getUid();
                // Type 1 makes target_id the only member. Type 2 uses the group's members and any
                // other type uses the buddy members, in both cases minus the current user.
                // Example: a group of A, B and self gives [A, B].
                if (i == 1) {
                    arrayList.add(string);
                } else {
                    Iterator it = (i == 2 ? newTaskCreateActivity.buddyManager.getGroupMembers(string) : newTaskCreateActivity.buddyManager.getBuddyMembers(string, false, false)).iterator();
                    while (it.hasNext()) {
                        GroupMember groupMember = (GroupMember) it.next();
                        if (!groupMember.userId.equals(str)) {
                            arrayList.add(groupMember.userId);
                        }
                    }
                }
                newTaskCreateActivity.task.memberIds = arrayList;
                // Message 2 tells the activity's handler that memberIds is ready.
                newTaskCreateActivity.handler.sendEmptyMessage(2);
                return;
            case 3:
                TaskFragment taskFragment = (TaskFragment) this.target;
                ArrayList unreadTaskNotices = taskFragment.chatDatabase.getUnreadTaskNotices();
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = unreadTaskNotices.iterator();
                while (it2.hasNext()) {
                    TaskNotice taskNotice = (TaskNotice) it2.next();
                    // The break stops at the first notice of type 2, so at most one id is
                    // selected. Example: notices of types 1, 2, 2 select only the first type-2 id.
                    if (taskNotice.type == 2) {
                        arrayList2.add(Long.valueOf(taskNotice.id));
                        break;
                    }
                }
                // The selection is replaced, not merged, before message 3 is posted.
                taskFragment.selectedTaskIds.clear();
                taskFragment.selectedTaskIds.addAll(arrayList2);
                taskFragment.handler.sendEmptyMessage(3);
                return;
            case 4:
                ((View) this.target).setClickable(true);
                return;
            case 5:
                ManageAccountsActivity.deleteAllLocalData(((WeldaBexApplication) this.target).getApplicationContext(), false);
                return;
            default:
                // Requests structure changes since the stored latest-update timestamp for the
                // stored company id.
                WebServerIF webServerIF = (WebServerIF) this.target;
                webServerIF.api.getClass();
                String companyId = AppPreferences.getCompanyId();
                webServerIF.api.getClass();
                webServerIF.getCompanyStructureUpdate(AppPreferences.getLatestStructureUpdateTimestamp(), companyId);
                return;
        }
    }
}
