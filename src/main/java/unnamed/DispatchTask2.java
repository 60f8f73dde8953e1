/*
 * Runs one of several actions chosen by an integer code, casting the shared target to the class
 * that code expects. Code 0 fills in a recent contact's department and hands it to a handler, 2
 * deletes a draft's local photo and attachment files, 3 scrolls a list to its end, 4 saves a task
 * and announces the change, and every other code, 1 included, logs in again with stored
 * credentials. A target of the wrong class makes the cast throw ClassCastException.
 */
package unnamed;

import android.os.Message;


import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.contacts.adapter.ContactListRecyclerAdapter;
import org.garrorio.wowtalkbiz.sms.SelectRecentTalkActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailViewModel;
import org.garrorio.wowtalkbiz.wow.task.TaskFileManager;

public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0, 2, 3 or 4 reaches the login branch.
     */
    public final int type;  // 标记处理哪个方法
    public final Object target;

    public DispatchTask2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (type) {
            case 0: {
                Buddy buddy = null;
                // Popping under the stack's lock lets several tasks run at once while each takes a
                // different contact; the slower database lookups happen outside the lock.
                synchronized (((ContactListRecyclerAdapter) target).recentBuddies) {
                    if (!((ContactListRecyclerAdapter) target).recentBuddies.empty())
                        buddy = ((ContactListRecyclerAdapter) target).recentBuddies.pop();
                }
                if (buddy != null) {
                    Logger2.log("ContactListRecyclerAdapter", "#toGetBuddyAsync, to get member's direct_dept_name");
                    // The current user's direct departments are loaded once and cached on the
                    // adapter for later runs.
                    if (((ContactListRecyclerAdapter) target).directDepts == null) {
                        Logger2.log("ContactListRecyclerAdapter", "#toGetBuddyAsync, to get my direct_depts");
                        ((ContactListRecyclerAdapter) target).directDepts = ChatDatabase.getInstance(((ContactListRecyclerAdapter) target).getContext()).getDirectDepts();
                    }
                    // Only the second element of the returned pair is kept as the department name.
                    buddy.deptName = ChatDatabase.getInstance(((ContactListRecyclerAdapter) target).getContext())
                            .getDirectDeptNames(buddy.userId, ((ContactListRecyclerAdapter) target).directDepts).second;
                    Message message = ((ContactListRecyclerAdapter) target).avatarHandler.obtainMessage();
                    // Delivers the updated contact to the adapter's handler under code 1001.
                    message.what = 1001;
                    message.obj = buddy;
                    message.sendToTarget();
                }
                break;
            }
            case 2: {
                NewTaskCreateActivity activity = (NewTaskCreateActivity) target;
                if (activity.photos != null) {
                    for (WFile w : activity.photos){
                        // Each entry is cast to WPhoto; null entries are skipped, and both the
                        // full file and its thumbnail are deleted.
                        WPhoto photo = (WPhoto) w;
                        if (photo != null) {
                            FileUtils.deleteFile2(photo.localPath);
                            FileUtils.deleteFile2(photo.localThumbnailPath);
                        }
                    }
                }
                for (WFile file : activity.fileAdapter.files)
                    FileUtils.deleteFile2(file.localPath);
                break;
            }
            case 3: {
                SelectRecentTalkActivity activity = (SelectRecentTalkActivity) target;
                // Selects the last row, for example position 4 when the adapter holds 5 items.
                activity.selectedListView.setSelection(activity.selectedAdapter.getCount() - 1);
                break;
            }
            case 4: {
                TaskDetailViewModel viewModel = (TaskDetailViewModel) target;
                TaskFileManager repository = viewModel.repository;
                Task task = viewModel.task;
                // The task_info change notice goes out only when the save reports success.
                if (repository.api.saveTask(task))
                    ChatDatabase.notifyChange2("task_info", null);
                break;
            }
            default: {
                WebServerIF activity = (WebServerIF) target;
                String userId = AppPreferences.getUserId();
                // The password is passed first, then the user id.
                activity.login(AppPreferences.getPassword(), userId);
                break;
            }
        }
    }
}
