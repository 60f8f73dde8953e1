package unnamed;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

/**
 * Runs one of several callbacks chosen by kind. Each case casts target and arg to the types it
 * expects, so a mismatched pair throws ClassCastException. Any kind outside 0 to 8 goes to the
 * default case.
 */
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
            case 0: { //unnamed.HandlerHolder.Entry
                HandlerHolder.Entry entry = (HandlerHolder.Entry) this.target;
                BindingContext b = (BindingContext) this.arg;
                // waits until no other thread holds the lock on b
                synchronized (b) {
                }
                int sdkInt = PlatformInfo.sdkInt;
                // handleBinding runs only after the monitor on b has been taken and released, so
                // it sees every write made under that lock beforehand.
                entry.handlerHolder.handleBinding(b);
                break;
            }
            case 1: { //unnamed.AdapterHelper
                RecyclerView.p layoutManager = (RecyclerView.p) this.target;
                BaseLoadMoreModule helper = (BaseLoadMoreModule) this.arg;
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredGridLayoutManager.w;
                // One slot per span, filled from each span of the layout manager.
                int[] lastPositions = new int[spanCount];
                for (int s = 0; s < staggeredGridLayoutManager.w; s++) {
                    StaggeredGridLayoutManager.c span = staggeredGridLayoutManager.x_2[s];
                    lastPositions[s] = staggeredGridLayoutManager.D ? span.g(0, true, span.a.size(), true, false) : span.g(span.a.size() - 1, true, -1, true, false);
                }
                // highest last visible position over all spans
                int lastPosition = -1;
                // With no spans lastPosition stays -1, so the check below compares 0 with the
                // adapter value.
                if (spanCount != 0) {
                    for (int s = 0; s < spanCount; s++) {
                        if (lastPositions[s] > lastPosition) {
                            lastPosition = lastPositions[s];
                        }
                    }
                }
                // Example: spans ending at 7 and 9 give 9, so 10 is compared with
                // helper.adapter.e(). This case only ever sets notAtBottom to true and never
                // clears it.
                if (lastPosition + 1 != helper.adapter.e()) {
                    helper.notAtBottom = true;
                }
                break;
            }
            case 2: { //unnamed.CommandHandler
                CommandHandler _this = (CommandHandler) this.target;
                Command cmd = (Command) this.arg;
                boolean isTransaction;
                Object obj = cmd.getArgument("inTransaction");
                // A transaction starts only when inTransaction is Boolean.TRUE, a transition is
                // required and no transactionId was passed in. A non-Boolean inTransaction counts
                // as false.
                if (!Boolean.TRUE.equals(obj instanceof Boolean ? (Boolean) obj : null) || !cmd.isTransitionRequired() || cmd.getArgument("transactionId") != null) {
                    isTransaction = false;
                } else {
                    isTransaction = true;
                }
                if (isTransaction) {
                    // Pre-increment, so a counter at 0 gives id 1.
                    _this.transactionId = ++_this.transactionCounter;
                }
                if (!_this.execute(cmd)) {
                    // Only an id started by this command is dropped on failure. An id from an
                    // earlier command is kept.
                    if (isTransaction) {
                        _this.transactionId = null;
                    }
                    break;
                } else {
                    if (isTransaction) {
                        HashMap<String, Object> hashMap;
                        HashMap<String, Object> resultMap = new HashMap<>();
                        hashMap = resultMap;
                        // Hands the new id back to the caller through the command.
                        resultMap.put("transactionId", _this.transactionId);
                        cmd.writeSerializable(hashMap);
                    } else {
                        // An explicit false ends any open transaction, even after a successful
                        // run. A missing argument leaves the id alone.
                        if (Boolean.FALSE.equals(obj)) {
                            _this.transactionId = null;
                        }
                        cmd.writeSerializable(null);
                    }
                    break;
                }
            }
            case 3: { //unnamed.RequestDispatcher
                RequestDispatcher.PendingRequest pr = (RequestDispatcher.PendingRequest) this.target;
                ((RequestDispatcher) this.arg).dispatch(pr.id, pr.key);
                break;
            }
            case 4: { //IncomeMessageIntentReceiver
                Context context = (Context) this.target;
                Bundle extras = (Bundle) this.arg;
                int defaultCode = IncomeMessageIntentReceiver.defaultCode;
                ChatMessage3 msg = new ChatMessage3(extras);
                // The stored copy is preferred over the one built from the bundle, but it takes
                // its display name from the bundle.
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
                // For offline messages the change targets a single observer only when exactly one
                // is listed. Otherwise the target is null.
                if (extras.getBoolean("is_offline_msg", false)) {
                    ArrayList<String> stringArrayList = extras.getStringArrayList("observer_list");
                    if (stringArrayList == null || stringArrayList.size() != 1) {
                        ChatDatabase.notifyChange2("chatmessage", null);
                    } else {
                        ChatDatabase.notifyChange2("chatmessage", stringArrayList.get(0));
                    }
                } else {
                    // Online messages notify the message's own contactId.
                    ChatDatabase.notifyChange2("chatmessage", message.contactId);
                }
                NotificationHelper.showNotification(context, message, message.isContactHidden(context));
                // This notification is sent whatever the display name is.
                ChatDatabase.notifyChange2("chatmessage_latest_target", null);
                // The action notification is skipped when the name is empty or literally
                // "Unknown". The return below only ends run, which has the same effect as break
                // because nothing follows the switch.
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
                    // Blocks the running thread for one second. On interruption the trace is
                    // printed and the post below still happens.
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
                // Only an existing task, meaning a positive taskId, replaces a stored one.
                if (_this.taskId > 0) {
                    Task deltask = null;
                    Iterator<Task> it = TaskHelper.tasks.iterator();
                    // The loop does not stop at the first match, so with duplicate ids the last
                    // one wins.
                    while (it.hasNext()) {
                        Task existing = it.next();
                        if (existing.id == _this.taskId) {
                            deltask = existing;
                        }
                    }
                    if (deltask != null) {
                        TaskHelper.tasks.remove(deltask);
                        _this.buddyManager.deleteTask(deltask);
                        // The replacement is stored with attempts reset to 1.
                        task.attempts = 1;
                        _this.buddyManager.storeTask2(task);
                    }
                }
                // Reloading and submitting happen even when no stored task matched.
                TaskHelper.loadTasks(_this);
                _this.taskHelper.submitTask(task);
                break;
            }
            case 7: { //unnamed.StampPackDownloadTask
                StampPackDownloadTask owner = ((StampPackDownloadTask.PackCallback) this.target).owner;
                StampPack pack = owner.pack;
                Logger2.warn("StampPackDownloadTask", "fail to download stamps, pack_id " + pack.packId);
                owner.connection.onFailed(owner);
                // Example: packId 12 gives "stamp/images/12" under the cache directory.
                String format = String.format(Locale.getDefault(), "stamp/images/%d", Integer.valueOf(pack.packId));
                File cacheDir = new File(AppPaths.rootDir, "/.cache/moji/");
                // The failure flag is written only when that image directory exists, and only if
                // no flag file is there yet.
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
                // Listeners hear about the failure only through the handler, and only when at
                // least one is registered.
                if (!owner.listeners.isEmpty()) {
                    owner.handler.post(new TaskRunnable7(11, owner, (String) this.arg));
                }
                break;
            }
            case 8: { //unnamed.TaskHelper
                TaskHelper taskHelper = (TaskHelper) this.target;
                Task task = (Task) this.arg;
                // The task is added to pendingTasks before the add or upload starts.
                TaskHelper.pendingTasks.add(task);
                final ChatEntry chatEntry = new ChatEntry();
                chatEntry.extra = task.creatorId;
                chatEntry.flags = 2;
                LoadMoreRequester requester = new LoadMoreRequester(9, taskHelper, task);
                // With no files and no images the task is added at once. Otherwise every file is
                // uploaded first and the requester is handed on to the callback.
                if (task.files.size() == 0 && task.images.size() == 0) {
                    requester.accept(taskHelper.taskApi.addTask(task, chatEntry));
                } else {
                    taskHelper.uploadAllFiles(task, new UploadCallback(taskHelper, task, chatEntry, requester));
                }
                break;
            }
            default: { //unnamed.MessageCache.RepositoryHolder
                MessageCache.RepositoryHolder holder = (MessageCache.RepositoryHolder) this.target;
                int sdkInt = PlatformInfo.sdkInt;
                holder.repository.update((androidx.media3.common.x) this.arg);
                break;
            }
        }
    }
}
