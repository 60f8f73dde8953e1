/*
 * Carries out one of many unrelated actions chosen by an integer kind, always on the single target
 * object given at construction. run() switches on kind. Most cases refresh an adapter, view or
 * view model. Kind 20 prunes a group selection against cached ids, kind 25 checks an edited task
 * with the server and saves its changes, and the default branch starts application-wide background
 * work. Some cases hand UI work on through runOnUiThread or a Handler while others touch views
 * directly, so each kind must be posted on a thread that suits it.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import org.weldabex.api.WebServerIF;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Task;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;
import org.garrorio.wowtalkbiz.cooperation.report.ChangeObserver;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.me.FavoriteVideoPlayActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadListActivity;
import org.garrorio.wowtalkbiz.ui.StampPackageSettingActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditViewModel;
import org.garrorio.wowtalkbiz.wow.task.TaskFileManager;

/**
 * One Runnable per kind. Each kind casts target to one fixed type, so a target of another type
 * throws ClassCastException. Any kind without its own case, 27 and up included, takes the default
 * branch and is cast to WeldaBexApplication.
 */
public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the case run() takes; kinds 2, 8, 11, 13 and 21 have no case of their own and also
     * reach the default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * Arguments come target first and kind second, the reverse of the field order.
     */
    public TaskRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Exceptions thrown inside a case are not caught and leave run() directly.
     */
    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                AgoraCallService agoraCallService = (AgoraCallService) obj;
                Intrinsics.checkNotNullParameter(agoraCallService, "this$0");
                Logger2.e("AgoraCallService", "network state error, finish call!");
                // isCaller() is passed as the second argument to finishCall, then read again after
                // the call has finished to decide on the event.
                agoraCallService.finishCall(true, agoraCallService.isCaller(), false, false);
                // Only the calling side posts the event with code 1102 and value 1. The callee just
                // finishes the call.
                if (agoraCallService.isCaller()) {
                    AvatarUpdatedEvent avatarUpdatedEvent = new AvatarUpdatedEvent();
                    avatarUpdatedEvent.type = 1102;
                    avatarUpdatedEvent.value = 1;
                    EventBus.getDefault().post(avatarUpdatedEvent);
                    return;
                }
                return;
            case 1:
                AppointmentListActivity appointmentListActivity = (AppointmentListActivity) obj;
                Intrinsics.checkNotNullParameter(appointmentListActivity, "this$0");
                RecyclerView.Adapter hVar = appointmentListActivity.mAdapter;
                if (hVar != null) {
                    hVar.notifyDataSetChanged();
                    return;
                } else {
                    // A null adapter goes to Intrinsics.throwUninitializedPropertyAccessException and never reaches notifyDataSetChanged(). This kind must run only
                    // after the adapter has been assigned.
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            case 3:
                CooperationNoticeActivity cooperationNoticeActivity = (CooperationNoticeActivity) obj;
                Intrinsics.checkNotNullParameter(cooperationNoticeActivity, "this$0");
                cooperationNoticeActivity.getViewModel().refresh();
                return;
            case 4:
                ((ChangeObserver) obj).activity.dailyAdapter.notifyDataSetChanged();
                return;
            case 5:
                ((EventsActivity) obj).runSearch();
                return;
            case 6:
                FavoriteMsgViewModel favoriteMsgViewModel = (FavoriteMsgViewModel) obj;
                Intrinsics.checkNotNullParameter(favoriteMsgViewModel, "this$0");
                // History is read with the arguments 3 and 30, and the returned list is published
                // as is through pathList.setLatest.
                ArrayList searchKeywords = ChatDatabase.getInstance(AppContext.getContext()).getSearchKeywordHistory(3, 30);
                favoriteMsgViewModel.pathList.setLatest(searchKeywords);
                return;
            case 7:
                AppCompatActivity favoriteVideoPlayActivity = (FavoriteVideoPlayActivity) obj;
                Intrinsics.checkNotNullParameter(favoriteVideoPlayActivity, "this$0");
                ((ImageView) favoriteVideoPlayActivity.findViewById(R.id.start)).performClick();
                return;
            case 9:
                HashSet<String> hashSet = GroupChatInfoActivity.loadingGroupIds;
                GroupChatInfoActivity groupChatInfoActivity = (GroupChatInfoActivity) obj;
                // loadingGroupIds is static, so it is shared by every GroupChatInfoActivity. A
                // finishing activity skips the member sync but still removes its group id from it.
                boolean isFinishing = groupChatInfoActivity.isFinishing();
                HashSet<String> hashSet2 = GroupChatInfoActivity.loadingGroupIds;
                if (isFinishing) {
                    LogHelper.appendAndLog(new StringBuilder("#getMemberFromServer, activity is finished, no need to download, group_id "), groupChatInfoActivity.groupId, "GroupChatInfoActivity");
                    hashSet2.remove(groupChatInfoActivity.groupId);
                    return;
                }
                // A 0 result reloads members with the arguments true and false; any other code
                // shows the load-failure message.
                int syncGroupMembers = groupChatInfoActivity.userApi.syncGroupMembers(groupChatInfoActivity.groupId);
                if (syncGroupMembers == 0) {
                    groupChatInfoActivity.loadMembers(true, false);
                } else {
                    // The text is read before posting so the lambda captures it; dismissing the
                    // wait dialog and showing the message both run on the UI thread.
                    final String failureText = groupChatInfoActivity.getString(org.garrorio.wowtalkbiz.R.string.contactgroupinfo_load_failure);
                    groupChatInfoActivity.runOnUiThread(() -> {
                        groupChatInfoActivity.loadingDialog.dismissWaitDialog();
                        groupChatInfoActivity.loadingDialog.showDelayedMessage(null, failureText);
                    });
                }
                // The id is removed after either sync outcome; an exception from syncGroupMembers
                // would leave it in the set.
                hashSet2.remove(groupChatInfoActivity.groupId);
                return;
            case 10:
                InputBoardManager inputBoardManager = (InputBoardManager) obj;
                Intrinsics.checkNotNullParameter(inputBoardManager, "this$0");
                inputBoardManager.getEditText().requestFocus();
                return;
            case 12:
                KOTMainActivity kOTMainActivity = (KOTMainActivity) obj;
                Intrinsics.checkNotNullParameter(kOTMainActivity, "this$0");
                kOTMainActivity.updateStartWorkView(KOTMainActivity.Status.STATUS_IN_PROGRESS);
                return;
            case 14:
                ManageAccountsActivity manageAccountsActivity = (ManageAccountsActivity) obj;
                // Any toast currently shown by toastHelper is dismissed before the no-permission
                // message is shown.
                manageAccountsActivity.toastHelper.dismiss();
                manageAccountsActivity.toastHelper.showToast(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                return;
            case 15:
                MessageDetailAdapter messageDetailAdapter = (MessageDetailAdapter) obj;
                Intrinsics.checkNotNullParameter(messageDetailAdapter, "this$0");
                // Only resets isLoaded to false; the adapter is not asked to redraw here.
                messageDetailAdapter.isLoaded = false;
                return;
            case 16:
                ((MessageHistoryActivity) obj).messageAdapter.notifyDataSetChanged();
                return;
            case 17:
                NoteListActivity noteListActivity = (NoteListActivity) obj;
                Intrinsics.checkNotNullParameter(noteListActivity, "this$0");
                // The spinner is turned on only while dataLoaded is false; once data has loaded,
                // this kind does nothing.
                if (!noteListActivity.dataLoaded) {
                    ActivityNoteListBinding noteListBinding = noteListActivity.binding;
                    if (noteListBinding != null) {
                        noteListBinding.swipeRefreshLayout.setRefreshing(true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                }
                return;
            case 18:
                OrganizationActivity organizationActivity = (OrganizationActivity) obj;
                // The department list is emptied and redrawn first, so rows from the previous load
                // are cleared before loadDepartment reloads currentDepartment.
                organizationActivity.deptAdapter.setGroups(new ArrayList(), false);
                organizationActivity.deptAdapter.notifyDataSetChanged();
                organizationActivity.loadDepartment(organizationActivity.currentDepartment);
                return;
            case 19:
                PersonalCallActivity personalCallActivity = (PersonalCallActivity) obj;
                Intrinsics.checkNotNullParameter(personalCallActivity, "this$0");
                personalCallActivity.finish();
                return;
            case 20:
                PickDeptAndGroupActivity pickDeptAndGroupActivity = (PickDeptAndGroupActivity) obj;
                // groupsAndDepts supplies the rooms checked below and later sent to the handler.
                ArrayList<GroupChatRoom> tempGroupChatRooms = DispatchRunnable10.groupsAndDepts(pickDeptAndGroupActivity);
                // The list cached under key 102 is consumed once: it is copied into a set, then
                // cleared and removed from the cache, so a later run finds nothing. With no cached
                // list the set stays empty, and any selected room with at least one member is
                // deselected.
                List<String> cachedIds = BuddyListLoader.idListCache.get(102);
                HashSet hashSet3 = new HashSet();
                if (cachedIds != null) {
                    hashSet3.addAll(cachedIds);
                    cachedIds.clear();
                    BuddyListLoader.idListCache.remove(102);
                }
                // Members come from fetchTempGroupMembers for temp groups and from getDeptMembers
                // otherwise. The first member whose userId is missing from the set removes the
                // room from selectedGroupIds and stops that room's check. Example: set {u1, u2},
                // selected room G with members u1 and u3; u3 is missing, so G is deselected.
                for (GroupChatRoom groupChatRoom : tempGroupChatRooms) {
                    ArrayList arrayList = new ArrayList();
                    if (groupChatRoom.isTempGroup) {
                        arrayList.addAll(ChatDatabase.getInstance(pickDeptAndGroupActivity).fetchTempGroupMembers(groupChatRoom.groupID, false, false));
                    } else {
                        arrayList.addAll(ChatDatabase.getInstance(pickDeptAndGroupActivity).getDeptMembers(groupChatRoom.groupID, false));
                    }
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        if (!hashSet3.contains(((Buddy) it2.next()).userId)) {
                            ArrayList<String> arrayList2 = pickDeptAndGroupActivity.selectedGroupIds;
                            if (arrayList2.contains(groupChatRoom.groupID)) {
                                arrayList2.remove(groupChatRoom.groupID);
                                break;
                            }
                        }
                    }
                }
                // The whole room list is sent as message 1, including rooms just removed from the
                // selection.
                Handler handler = pickDeptAndGroupActivity.messageHandler;
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 1;
                obtainMessage.obj = tempGroupChatRooms;
                handler.sendMessage(obtainMessage);
                return;
            case 22:
                PushToTalkActivity pushToTalkActivity = (PushToTalkActivity) obj;
                Intrinsics.checkNotNullParameter(pushToTalkActivity, "this$0");
                // isStarted is set before pendingTalk is checked, so a talk requested before readiness
                // starts now.
                pushToTalkActivity.isStarted = true;
                if (pushToTalkActivity.pendingTalk) {
                    pushToTalkActivity.startTalking();
                    return;
                }
                return;
            case 23:
                StampPackDownloadListActivity stampPackDownloadListActivity = (StampPackDownloadListActivity) obj;
                stampPackDownloadListActivity.getClass();
                // Packages are fetched with argument 0, and packList is cleared and refilled in
                // place rather than replaced, before message 1 tells the handler.
                ArrayList stampPacks = ChatDatabase.getInstance(stampPackDownloadListActivity).getStampPackagesByDeleted(0);
                stampPackDownloadListActivity.packList.clear();
                stampPackDownloadListActivity.packList.addAll(stampPacks);
                stampPackDownloadListActivity.handler.sendEmptyMessage(1);
                return;
            case 24:
                StampPackageSettingActivity stampPackageSettingActivity = (StampPackageSettingActivity) obj;
                stampPackageSettingActivity.loadStamps();
                return;
            case 25:
                TaskEditViewModel taskEditViewModel = (TaskEditViewModel) obj;
                // saving stays true through the server check. This branch clears it only on the
                // error path below; the success path ends in resultCallback.
                taskEditViewModel.saving = true;
                // collect a bit mask of the fields that differ from the edited copy
                int i3 = taskEditViewModel.task.title.equals(taskEditViewModel.editedTask.title) ? 0 : 4;
                if (!taskEditViewModel.task.content.equals(taskEditViewModel.editedTask.content)) {
                    i3 += 8;
                }
                // Objects.equals lets either assignee be null; two nulls count as unchanged.
                if (!java.util.Objects.equals(taskEditViewModel.task.assigneeUid, taskEditViewModel.editedTask.assigneeUid)) {
                    i3 += 64;
                }
                ArrayList<String> arrayList3 = taskEditViewModel.task.memberIds;
                ArrayList<String> arrayList4 = taskEditViewModel.editedTask.memberIds;
                taskEditViewModel.fileHelper.getClass();
                // Members match only with equal sizes and equal ids at every index, so [a, b]
                // against [b, a] still adds 128. The loop stops at the first mismatch or at the
                // end.
                boolean z = arrayList3.size() == arrayList4.size();
                if (z) {
                    int i4 = 0;
                    while (true) {
                        if ((i4 == arrayList3.size()) || !z) {
                            break;
                        }
                        z = arrayList3.get(i4).equals(arrayList4.get(i4));
                        i4++;
                    }
                }
                if (!z) {
                    i3 += 128;
                }
                Task task2 = taskEditViewModel.task;
                int i5 = task2.priority;
                Task task3 = taskEditViewModel.editedTask;
                // Example: with only the title and priority changed, the mask so far is 4 + 256 =
                // 260.
                if (i5 != task3.priority) {
                    i3 += 256;
                }
                if (task2.isDone != task3.isDone) {
                    i3 += 2048;
                }
                if (task2.isArchived != task3.isArchived) {
                    i3 += 4096;
                }
                TaskEditActivity taskEditActivity = (TaskEditActivity) taskEditViewModel.callback;
                taskEditActivity.getClass();
                // The activity is notified through DispatchRunnable10 kind 22 on the UI thread
                // before the synchronous task check below starts.
                taskEditActivity.runOnUiThread(new DispatchRunnable10(taskEditActivity, 22));
                Task task4 = taskEditViewModel.task;
                TaskFileManager taskFileManager = taskEditViewModel.fileManager;
                WebServerIF connection = taskFileManager.connection;
                LinkedHashMap authParams = connection.buildAuthParams();
                int result;
                // Without auth parameters no request is sent, and the check fails with -1.
                if (authParams == null) {
                    result = -1;
                } else {
                    // The request carries the task's serverId and its updateTime converted to a
                    // string.
                    JsonObject response = RetrofitUtil.execute("get_task_info", RetrofitUtil.createBizApi(false).getTaskInfo(authParams, task4.serverId, String.valueOf(task4.updateTime)));
                    result = JsonHelper.parseErrNo(response);
                    if (result == 0) {
                        JsonObject body = JsonHelper.getBodyObject(response, "get_task_info");
                        // When the body has no task_id, result stays 0 and the save goes on.
                        if (-1L != JsonUtils.getLong(body, "task_id", -1L)) {
                            String creatorUid = JsonUtils.getString(body, "creator_uid", null);
                            String assignedUid = JsonUtils.getString(body, "assigned_uid", null);
                            JsonArray relatedUidArray = JsonUtils.getArray(body, "related_member_uids");
                            ArrayList relatedMemberUids = new ArrayList();
                            for (int i6 = 0; i6 < relatedUidArray.size(); i6++) {
                                relatedMemberUids.add(JsonUtils.getStringAt(i6, relatedUidArray));
                            }
                            connection.api.getClass();
                            String myUid = AppPreferences.getUid();
                            // The user is unrelated only when their uid is not the creator, not
                            // the assignee and not in related_member_uids. A null creator or
                            // assignee just fails its comparison.
                            boolean notRelated = !myUid.equals(creatorUid) && !myUid.equals(assignedUid) ? !relatedMemberUids.contains(myUid) : false;
                            ChatDatabase database = connection.database;
                            if (notRelated) {
                                // The local task is deleted, and only if deleteTask reports
                                // success are both sync states reset. The result is -8 either way.
                                if (database.deleteTask(task4)) {
                                    ChatDatabase.resetSyncState("task_info", null);
                                    ChatDatabase.resetSyncState("task_comment", null);
                                }
                                result = -8;
                            } else if (JsonUtils.getInt(0, body, "delete_flag") != 0) {
                                database.deleteTask(task4);
                                result = 4000;
                            }
                        }
                    } else {
                        Logger2.logError("WeldaBexWebServerIF", "getTaskInfoToCheck error: " + String.valueOf(result));
                    }
                }
                // Any non-zero code, whether -1, -8, 4000 or a server errno, refreshes the view,
                // shows that code and clears saving without sending an update.
                if (result != 0) {
                    taskEditViewModel.refreshView();
                    taskEditViewModel.showError(result);
                    taskEditViewModel.saving = false;
                    return;
                }
                // Flag 16 is added whenever task and editedTask hold different limitDate values.
                if (taskEditViewModel.task.limitDate > 0
                        && !taskEditViewModel.viewState.deadlineText.equals(taskEditViewModel.context.getString(org.garrorio.wowtalkbiz.R.string.task_management_due_date_none))
                        ? taskEditViewModel.task.limitDate != taskEditViewModel.editedTask.limitDate
                        : taskEditViewModel.task.limitDate != taskEditViewModel.editedTask.limitDate) {
                    i3 += 16;
                }
                // Image name changes set flag 32 only while filesLive holds a value. This flag and
                // the next are computed after the server check.
                if (taskEditViewModel.filesLive.getValue() != null && !TaskHelper.sameFileNames(taskEditViewModel.task.images, taskEditViewModel.editedTask.images)) {
                    i3 += 32;
                }
                // A task's documents are its images and its photos its files (WebServerIF.parseTask);
                // task.files is overwritten with the current photos before flag 1024 is added.
                if (!TaskHelper.sameFileNames(taskEditViewModel.editedTask.files, taskEditViewModel.task.files)) {
                    taskEditViewModel.task.files = (ArrayList) taskEditViewModel.photosLive.getValue();
                    i3 += 1024;
                }
                // The update carries the flags, taskId, the current uid as operator and the
                // current time; the task's lastUpdateUid gets the same uid.
                TaskUpdate taskUpdate = new TaskUpdate();
                taskUpdate.changeFlags = i3;
                taskUpdate.taskId = taskEditViewModel.taskId;
                taskUpdate.operatorId = AppPreferences.getUid();
                taskEditViewModel.task.lastUpdateUid = AppPreferences.getUid();
                taskUpdate.timestamp = System.currentTimeMillis();
                Task task5 = taskEditViewModel.task;
                // Both save paths below report to this kind-26 callback.
                CallbackDispatcher5 resultCallback = new CallbackDispatcher5(taskEditViewModel, 26);
                // attachments (32) or images (1024) changed: upload them before updating the task
                if (!taskUpdate.hasChange(32) && !taskUpdate.hasChange(1024)) {
                    // With no file change, updateTask runs on this thread and its result goes
                    // straight to the callback.
                    resultCallback.onResult(taskFileManager.connection.updateTask(task5, taskUpdate));
                } else {
                    AttachmentUploadCallback uploadCallback = new AttachmentUploadCallback(taskFileManager, task5, taskUpdate, resultCallback);
                    // AttachmentUploadCallback holds the task, the update and resultCallback for
                    // uploadAllFiles to continue with.
                    taskFileManager.fileHelper.uploadAllFiles(task5, uploadCallback);
                }
                return;
            case 26:
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) obj).setRefreshing(false);
                return;
            default:
                WeldaBexApplication weldaBexApplication = (WeldaBexApplication) obj;
                // The ChatDatabase.getInstance result is dropped; the call runs on this thread
                // before any work is queued.
                ChatDatabase.getInstance(weldaBexApplication);
                // Executor work is only queued, so this branch returns without waiting for it; the
                // order between defaultExecutor tasks is up to that executor.
                ThreadPools.defaultExecutor.execute(new StartupTask(weldaBexApplication, 1));
                ThreadPools.defaultExecutor.execute(new BackgroundInitTask());
                ThreadPools.defaultExecutor.execute(new ActivityAction(weldaBexApplication, 2));
                // The settings read and the password check (InitTask 1) share the serial executor,
                // so the check reads the policy this read stores.
                ThreadPools.mediaExecutor.execute(new StartupTask(weldaBexApplication, 0));
                weldaBexApplication.taskScheduler.getClass();
                // UnreadAppointmentCountJob runs in taskScheduler's coroutine scope rather than on
                // an executor.
                CoroutineLauncher.launch((kotlinx.coroutines.CoroutineScope) weldaBexApplication.taskScheduler.scope, null, new UnreadAppointmentCountJob(weldaBexApplication.taskScheduler, null), 3);
                ThreadPools.defaultExecutor.execute(new DispatchRunnable14(weldaBexApplication, 29));
                ThreadPools.defaultExecutor.execute(new LaunchTask(weldaBexApplication, 0));
                new BackgroundTask2(weldaBexApplication, 5).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
                ThreadPools.defaultExecutor.execute(new LaunchTask(weldaBexApplication, 1));
                ThreadPools.mediaExecutor.execute(new InitTask(weldaBexApplication, 1));
                // initComponents and initReceivers run here synchronously while the queued tasks
                // may still be pending, so neither can rely on those tasks having finished.
                WeldaBexApplication.initComponents(weldaBexApplication.getApplicationContext());
                WeldaBexApplication.initReceivers(weldaBexApplication.getApplicationContext());
                // The qrlogin_update broadcast is sent with no extras.
                weldaBexApplication.sendBroadcast(new Intent("org.weldabex.intent.qrlogin_update"));
                ThreadPools.defaultExecutor.execute(new CheckUnconfirmedReportTask());
                weldaBexApplication.startForegroundTasks();
                WeldaBexApplication.settingsManager.getClass();
                // The PTT ON_RESUME event is posted only when the PTT flag is on and at least one
                // channel is saved; otherwise startup work ends here.
                if (AppPreferences.isPttFlag()) {
                    WeldaBexApplication.settingsManager.getClass();
                    if (!AppPreferences.getPttChannels().isEmpty()) {
                        EventBus.getDefault().post(new PttEvent(PttEvent.Type.ON_RESUME, null, null, false));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
