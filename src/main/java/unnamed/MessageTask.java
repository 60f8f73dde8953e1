/*
 * Runnable that carries one of five jobs selected by kind, 4 to 8. Each job casts target and arg
 * to the types it expects, so a mismatched pairing fails with ClassCastException. The jobs handle
 * an incoming chat message, a delayed UI update for a message detail view, saving a new or edited
 * task, the failure path of a stamp pack download, and sending a task with or without file
 * uploads. Any other kind does nothing.
 */
package unnamed;


import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.receiver.IncomeMessageIntentReceiver;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class MessageTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public MessageTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: { //IncomeMessageIntentReceiver
                Context context = (Context) this.target;
                Bundle extras = (Bundle) this.arg;
                int defaultCode = IncomeMessageIntentReceiver.defaultCode;
                ChatMessage3 msg = new ChatMessage3(extras);
                // The stored copy is preferred, but its display name is replaced with the one from
                // the bundle. When no stored copy exists, the bundle's message is used as is.
                ChatMessage3 message = ChatDatabase.getInstance(context).getMessageByUniqueKey(msg.uniqueKey);
                if (message != null) {
                    message.displayName = msg.displayName;
                    if (TextUtils.isEmpty(message.messageType)) {
                        Logger2.warn("IncomeMessageIntentReceiver", "msgType is empty, from db: " + message);
                    }
                } else {
                    message = msg;
                    Logger2.warn("IncomeMessageIntentReceiver", "msg not exists in db, uniqueKey is " + message.uniqueKey);
                    if (TextUtils.isEmpty(message.messageType)) {
                        Logger2.warn("IncomeMessageIntentReceiver", "msgType is empty, from bundle: " + message);
                    }
                }
                Logger2.info("IncomeMessageIntentReceiver", "#onReceive, the original msg display name is " + message.displayName);
                new ChatMessageHandler(context).handleMessage(message);
                // An offline message notifies the single observer listed in the bundle when there
                // is exactly one; zero, several or a missing list notify with null. Other messages
                // notify by their contactId.
                if (extras.getBoolean("is_offline_msg", false)) {
                    ArrayList<String> stringArrayList = extras.getStringArrayList("observer_list");
                    if (stringArrayList == null || stringArrayList.size() != 1) {
                        ChatDatabase.notifyChange2("chatmessage", null);
                    } else {
                        ChatDatabase.notifyChange2("chatmessage", stringArrayList.get(0));
                    }
                } else {
                    ChatDatabase.notifyChange2("chatmessage", message.contactId);
                }
                NotificationHelper.showNotification(context, message, message.isContactHidden(context));
                ChatDatabase.notifyChange2("chatmessage_latest_target", null);
                // The second notification, with action, is shown only for a non-empty name other
                // than "Unknown"; otherwise a warning is logged. Both branches end the run.
                if (!TextUtils.isEmpty(message.displayName) && !"Unknown".equals(message.displayName)) {
                    NotificationHelper.showNotificationWithAction(context.getApplicationContext(), message, null, message.isContactHidden(context));
                    break;
                } else {
                    Logger2.warn("IncomeMessageIntentReceiver", "#onReceive, the display name is error!(" + message.displayName);
                    return;
                }
            }
            case 5: { //MessageDetailAdapter
                MessageDetailAdapter messageDetailAdapter = (MessageDetailAdapter) this.target;
                final View view = (View) this.arg;
                try {
                    // The one-second sleep blocks whichever thread runs this task. An interrupt is
                    // only printed, and the UI update is still posted.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                messageDetailAdapter.activity.runOnUiThread(new DispatchRunnable12(10, view, messageDetailAdapter));
                break;
            }
            case 6: { //NewTaskCreateActivity
                NewTaskCreateActivity _this = (NewTaskCreateActivity) this.target;
                Task task = (Task) this.arg;
                // A positive taskId means an existing task is being replaced. The loop keeps the
                // last task with that id. That task is removed from the shared list and the store,
                // and the new task is then stored with attempts reset to 1. If none matches,
                // nothing is replaced.
                if (_this.taskId > 0) {
                    Task deltask = null;
                    Iterator<Task> it = TaskHelper.tasks.iterator();
                    while (it.hasNext()) {
                        Task existing = it.next();
                        if (existing.id == _this.taskId) {
                            deltask = existing;
                        }
                    }
                    if (deltask != null) {
                        TaskHelper.tasks.remove(deltask);
                        _this.buddyManager.deleteTask(deltask);
                        task.attempts = 1;
                        _this.buddyManager.storeTask2(task);
                    }
                }
                // Runs for new and edited tasks alike: the task list is reloaded and then the task
                // is submitted.
                TaskHelper.loadTasks(_this);
                _this.taskHelper.submitTask(task);
                break;
            }
            case 7: { //unnamed.StampPackDownloadTask
                StampPackDownloadTask owner = (StampPackDownloadTask) this.target;
                StampPack pack = owner.pack;
                Logger2.warn("StampPackDownloadTask", "fail to download stamps, pack_id " + pack.packId);
                owner.connection.onFailed(owner);
                // For pack 12 this gives "stamp/images/12", looked up under rootDir/.cache/moji/.
                String format = String.format(Locale.getDefault(), "stamp/images/%d", Integer.valueOf(pack.packId));
                File cacheDir = new File(FileUtils.rootDir, "/.cache/moji/");
                // A failure flag file is created only when that image folder already exists and no
                // flag is present yet. An IOException is logged, not rethrown.
                if (new File(cacheDir, format).exists()) {
                    File flagFile = new File(pack.getFailureFlagPath());
                    if (!flagFile.exists()) {
                        try {
                            boolean newFile = flagFile.createNewFile();
                            Logger2.error("StampPackage", "failure download stamp_pack, pack_id " + pack.packId + ", set flag success(" + newFile);
                        } catch (IOException e2) {
                            Logger2.warn("StampPackage", "failure download stamp_pack, pack_id " + pack.packId + ", set flag success(false");
                        }
                    }
                }
                // Listeners are told through the handler only when any are registered, with arg
                // passed as a String.
                if (!owner.listeners.isEmpty()) {
                    owner.handler.post(new TaskRunnable7(11, owner, (String) this.arg));
                }
                break;
            }
            case 8: { //unnamed.TaskHelper
                TaskHelper taskHelper = (TaskHelper) this.target;
                Task task = (Task) this.arg;
                // The task is recorded as pending before sending starts.
                TaskHelper.pendingTasks.add(task);
                final ChatEntry chatEntry = new ChatEntry();
                chatEntry.extra = task.creatorId;
                chatEntry.flags = 2;
                LoadMoreRequester requester = new LoadMoreRequester(9, taskHelper, task);
                // A task with no files and no images is sent directly, and the server result goes
                // to the requester. Otherwise all files are uploaded first through UploadCallback,
                // which is given the task, the entry and the requester.
                if (task.files.size() == 0 && task.images.size() == 0) {
                    requester.accept(taskHelper.webServer.sendTask(task, chatEntry));
                } else {
                    taskHelper.uploadAllFiles(task, new UploadCallback(taskHelper, task, chatEntry, requester));
                }
                break;
            }
        }
    }
}
