/*
 * Runs one of several background actions on a target object, chosen by the type index given at
 * construction. Case 0 loads a task row with its members, files and buddies into
 * NewTaskCreateActivity, trims that task when it is being copied, and then posts message 3 to the
 * activity's handler. Cases 2 and 3 run the same logout sequence from the two PIN screens, and
 * case 4 clears a task's unread state and notifies watchers. The other cases request company
 * departments, send the app to the background, or fetch company structure changes since the stored
 * timestamp. The target must be of the class its case casts to, or run throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.weldabex.api.WFile;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.PinCodeLockActivity;
import org.garrorio.wowtalkbiz.me.PinGestureValidateActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailViewModel;
import org.garrorio.wowtalkbiz.wow.task.TaskFileManager;

public final class DispatchRunnable16 implements Runnable {

    /**
     * Its runtime class must match what the chosen case casts it to; the constructor does not
     * check this.
     */
    public final Object target;
    public final int type;

    public DispatchRunnable16(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Set only in case 4, when the unread update changes at least one row.
        boolean z = false;
        // Any type outside 0 to 5 falls to default, which treats the target as a WebServerIF.
        switch (this.type) {
            case 0:
                NewTaskCreateActivity newTaskCreateActivity = (NewTaskCreateActivity) this.target;
                ChatDatabase chatDatabase = newTaskCreateActivity.buddyManager;
                long j = newTaskCreateActivity.taskId;
                chatDatabase.getClass();
                Task task2 = new Task();
                Cursor cursor = null;
                try {
                    if (!chatDatabase.isDbUnavailableForQuery()) {
                        HashSet<String> hashSet = new HashSet<>();
                        // A distinct query on task_info by row id; the reads below take columns by
                        // position 0 to 18, so they depend on the table's column order.
                        cursor = chatDatabase.database.query(true, "task_info", null, "id=?", SqlArgs.of(Long.valueOf(j)), null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            task2.id = cursor.getLong(0);
                            task2.serverId = cursor.getLong(1);
                            task2.title = cursor.getString(2);
                            task2.creatorId = cursor.getString(3);
                            task2.content = cursor.getString(4);
                            task2.dueDate = cursor.getString(5);
                            task2.remark = cursor.getString(6);
                            task2.priority = cursor.getInt(7);
                            task2.level = cursor.getInt(8);
                            task2.startTime = cursor.getLong(9);
                            task2.state = cursor.getInt(10);
                            task2.type = cursor.getInt(11);
                            task2.category = cursor.getInt(12);
                            task2.flag = cursor.getInt(13);
                            task2.rank = cursor.getInt(14);
                            task2.endTime = cursor.getLong(15);
                            task2.updateTime = cursor.getLong(16);
                            // The done and archived flags are stored as integers, and only the
                            // value 1 counts as true.
                            task2.isDone = cursor.getInt(17) == 1;
                            task2.isArchived = cursor.getInt(18) == 1;
                            task2.memberIds = chatDatabase.getTaskMemberUids(task2.id);
                            // The first list of the pair becomes files and the second becomes
                            // images.
                            Pair<ArrayList<WFile>, ArrayList<WFile>> splitFilesByType = ChatDatabase.splitFilesByType(chatDatabase.getTaskMediaFiles(task2.id));
                            task2.files = splitFilesByType.first;
                            task2.images = splitFilesByType.second;
                            // title, creatorId and content are looked up below as the owner,
                            // assignee and checker uids, so they join the member ids in one set;
                            // the set drops duplicates, and a single getBuddiesByUids call
                            // resolves them all.
                            hashSet.add(task2.title);
                            hashSet.add(task2.creatorId);
                            hashSet.add(task2.content);
                            hashSet.addAll(task2.memberIds);
                            HashMap<String, Buddy> buddiesByUids = chatDatabase.getBuddiesByUids(hashSet, false);
                            task2.owner = buddiesByUids.get(task2.title);
                            task2.assignee = buddiesByUids.get(task2.creatorId);
                            task2.checker = buddiesByUids.get(task2.content);
                            // A uid with no buddy adds a null entry, which the visibility filter
                            // below skips.
                            for (String str : task2.memberIds) {
                                task2.members.add(buddiesByUids.get(str));
                            }
                        } else {
                            // No row for this id leaves task2 null, so the activity keeps its own
                            // task; an unavailable database instead leaves an empty Task.
                            task2 = null;
                        }
                    }
                } catch (Exception e) {
                    // a failed read keeps whatever was loaded so far
                } finally {
                    // Runs on success, on exception and when the database is unavailable, so the
                    // cursor is closed and the database pointer released on every path.
                    ChatDatabase.closeCursor(cursor);
                    chatDatabase.releasePtr();
                }
                // The activity's task is replaced only when a Task object is left, either loaded
                // or still empty.
                if (task2 != null) {
                    newTaskCreateActivity.task = task2;
                }
                // Diagnostic only: logs whether the first file's local thumbnail path exists.
                if (task2 != null && task2.files.size() > 0) {
                    boolean isValidPath = FileUtils.isValidPath(newTaskCreateActivity.task.files.get(0).localThumbnailPath);
                    Logger2.info("TaskCreateActivity", "ttt  " + newTaskCreateActivity.task.files.get(0).localThumbnailPath + " isexist = " + isValidPath);
                }
                // The rest of case 0 only prepares a task that is being copied.
                if (task2 != null && newTaskCreateActivity.isCopy) {
                    Task task3 = newTaskCreateActivity.task;
                    Buddy buddy = task3.owner;
                    // A deleted or frozen owner is dropped together with title, which holds the
                    // owner's uid.
                    if (buddy != null && (buddy.hasDeleted || buddy.isFrozen)) {
                        task3.owner = null;
                        task3.title = null;
                    } else if (buddy == null && TextUtils.isEmpty(task3.title)) {
                        newTaskCreateActivity.task.title = null;
                    }
                    TaskHelper taskHelper = newTaskCreateActivity.taskHelper;
                    Task task4 = newTaskCreateActivity.task;
                    taskHelper.userManager.getClass();
                    // With the structure limit on, an owner not visible to this user is dropped
                    // and title becomes "" (not null, unlike above). Members are filtered to
                    // visible non-null buddies, and memberIds is rebuilt from the same loop, so
                    // the two lists stay aligned.
                    if (AppPreferences.isStructureLimitOn()) {
                        Buddy buddy2 = task4.owner;
                        Context context = taskHelper.context;
                        if (buddy2 != null && !buddy2.isVisibleTo(context, false)) {
                            task4.owner = null;
                            task4.title = "";
                        }
                        ArrayList<String> arrayList = new ArrayList<>();
                        ArrayList<Buddy> arrayList2 = new ArrayList<>();
                        for (Buddy buddy3 : task4.members) {
                            if (buddy3 != null && buddy3.isVisibleTo(context, false)) {
                                arrayList.add(buddy3.userId);
                                arrayList2.add(buddy3);
                            }
                        }
                        task4.members = arrayList2;
                        task4.memberIds = arrayList;
                    }
                    newTaskCreateActivity.userManager.getClass();
                    // The document-upload preference defaults to true; when it is off, the copy
                    // keeps no images.
                    if (AppPreferences.defaultPrefs.getBoolean("on_off_upload_document", true)) {
                        ArrayList<WFile> arrayList3 = new ArrayList<>();
                        Iterator<WFile> it = newTaskCreateActivity.task.images.iterator();
                        while (it.hasNext()) {
                            WFile next = it.next();
                            long expiryTime = next.getExpiryTime(newTaskCreateActivity);
                            String str2 = FileUtils.WELDABEX_PICTURES_DIR;
                            // Expiry 0 or below gives ALWAYS; a server time past expiry gives
                            // OUT_OF_DATE; otherwise AVAILABLE. For example, expiry 1000 with
                            // server time 1500 is OUT_OF_DATE, and that image is skipped.
                            FileUtils.CacheState cacheState = expiryTime <= 0L ? FileUtils.CacheState.ALWAYS
                                    : DateTimeUtils.getServerTimeMillis(newTaskCreateActivity) > expiryTime ? FileUtils.CacheState.OUT_OF_DATE : FileUtils.CacheState.AVAILABLE;
                            if (cacheState == FileUtils.CacheState.OUT_OF_DATE) {
                                continue;
                            }
                            // A kept image has its expiry cleared to 0 before it joins the new
                            // list.
                            next.expireTime = 0L;
                            arrayList3.add(next);
                        }
                        newTaskCreateActivity.task.images = arrayList3;
                    } else {
                        newTaskCreateActivity.task.images.clear();
                    }
                }
                // Sent on every path through case 0, including no row found or a failed read, so
                // the handler must work with whatever task the activity now holds.
                newTaskCreateActivity.handler.sendEmptyMessage(3);
                return;
            case 1:
                // Requests the department list for the stored company id through the shared web
                // server instance.
                WebServerIF.getInstance2((OrganizationActivity) this.target).getCompanyDepts(AppPreferences.getCompanyId());
                return;
            case 2:
                PinCodeLockActivity pinCodeLockActivity = (PinCodeLockActivity) this.target;
                // Order: unregister push, wipe local data, log out on the server, reset the
                // account, delete the FCM token, stop background services, then open the login
                // screen.
                ManageAccountsActivity.unregisterPush(pinCodeLockActivity);
                ManageAccountsActivity.deleteAllLocalData(pinCodeLockActivity, false);
                WebServerIF.getInstance2(pinCodeLockActivity).logout();
                pinCodeLockActivity.account.reset();
                ManageAccountsActivity.deleteFcmToken(pinCodeLockActivity);
                ManageAccountsActivity.stopBackgroundServices(pinCodeLockActivity);
                AppPreferences appPreferences = LoginActivity.accountManager;
                LoginActivity.LoginLauncher.start(pinCodeLockActivity, null);
                return;
            case 3:
                // Same logout sequence as case 2, except that it resets pinManager instead of an
                // account.
                PinGestureValidateActivity pinGestureValidateActivity = (PinGestureValidateActivity) this.target;
                ManageAccountsActivity.unregisterPush(pinGestureValidateActivity);
                ManageAccountsActivity.deleteAllLocalData(pinGestureValidateActivity, false);
                WebServerIF.getInstance2(pinGestureValidateActivity).logout();
                pinGestureValidateActivity.pinManager.reset();
                ManageAccountsActivity.deleteFcmToken(pinGestureValidateActivity);
                ManageAccountsActivity.stopBackgroundServices(pinGestureValidateActivity);
                AppPreferences appPreferences2 = LoginActivity.accountManager;
                LoginActivity.LoginLauncher.start(pinGestureValidateActivity, null);
                return;
            case 4:
                TaskDetailViewModel taskDetailViewModel = (TaskDetailViewModel) this.target;
                TaskFileManager taskFileManager = taskDetailViewModel.repository;
                long j3 = taskDetailViewModel.taskId;
                ChatDatabase chatDatabase2 = taskFileManager.api;
                // The update runs while holding the database object's lock; it sets is_unread to 0
                // for rows matching task_id, unlike the id column used in case 0's query.
                synchronized (chatDatabase2) {
                    if (!chatDatabase2.isDbUnavailable()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("is_unread", (Integer) 0);
                        try {
                            if (chatDatabase2.database.update("task_info", contentValues, "task_id=?", SqlArgs.of(Long.valueOf(j3))) != 0) {
                                z = true;
                            }
                        } catch (Exception e3) {
                            // A failed update is logged and leaves z false, so no task_info change
                            // is announced.
                            Logger2.error("WeldaBex/Database", e3);
                        }
                    }
                }
                // Watchers of task_info are notified only when the update changed rows.
                if (z) {
                    ChatDatabase.notifyChange2("task_info", null);
                }
                // markTaskRead is a separate step; task_notice watchers are notified only when it
                // returns true.
                if (taskFileManager.api.markTaskRead(j3)) {
                    ChatDatabase.notifyChange2("task_notice", null);
                    return;
                }
                return;
            case 5:
                // After the background hook, the current activity, if any, moves its whole task to
                // the back.
                WeldaBexApplication.onEnterBackground((WeldaBexApplication) this.target);
                Activity activity = WeldaBexApplication.currentActivity;
                if (activity != null) {
                    activity.moveTaskToBack(true);
                    return;
                }
                return;
            default:
                // Fetches structure updates for the stored company id since the latest stored
                // structure timestamp.
                WebServerIF webServerIF2 = (WebServerIF) this.target;
                webServerIF2.api.getClass();
                String companyId = AppPreferences.getCompanyId();
                webServerIF2.api.getClass();
                webServerIF2.getCompanyStructureUpdate(AppPreferences.getLatestStructureUpdateTimestamp(), companyId);
                return;
        }
    }
}
