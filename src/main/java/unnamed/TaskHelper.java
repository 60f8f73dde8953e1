/*
 * Keeps task state in memory and uploads a task's attachments before it is sent to the server.
 * loadTasks fills the static tasks list from the task_info table and marks the tasks that are also
 * in pendingTasks. submitTask posts a start event, queues the task in pendingTasks and walks its
 * files, then its images, one at a time through uploadNextFile and uploadTaskFile. Only parts that
 * still carry a "fake" id are uploaded to S3; after upload the local copy is renamed and the
 * stored id is replaced. Progress and the final send result reach listeners as TaskEvent posts on
 * the default EventBus, and the remaining methods are view helpers and a background photo
 * compressor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.FileTransferListener.ResultCallback;
import org.weldabex.api.FileTransferListener.StatusCallback;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.Task;
import org.weldabex.api.TaskMessage;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.utils.MyUrlSpan;

import unnamed.FileUtils.CacheType;

public final class TaskHelper {
    public boolean busy;
    public Context context;
    public org.weldabex.api.WebServerIF webServer;
    public int progress;
    public ArrayList<String> pendingPaths;
    public TaskMessage message;
    public org.weldabex.api.ChatDatabase store;
    public org.weldabex.api.AppPreferences userManager;
    /**
     * Shared list that loadTasks replaces whole at its end, so code holding an older reference
     * keeps seeing the old list. indexOfTask searches it by id; submitTask searches it with
     * contains, which uses equals.
     */
    public static ArrayList<Task> tasks = new ArrayList<>();
    /**
     * Tasks whose upload or send is still running. submitTask adds a task and its result callback
     * removes it; loadTasks checks it by id to set attempts to 1 on freshly loaded copies.
     */
    public static final ArrayList<Task> pendingTasks = new ArrayList<>();

    /**
     * Event posted on the default EventBus: type 0 when submitTask starts and type 100 when it
     * finishes. The typed constructor sets status 2; the finish event sets status to 0 on success
     * or 1 on failure and puts the error code in percent.
     */
    public static final class TaskEvent {
        public final int type;
        public Task task;
        public int percent = 0;
        public int status;

        public TaskEvent() {
            this.type = 0;
        }

        public TaskEvent(int type, Task task) {
            this.status = 2;
            this.type = type;
            this.task = task;
        }
    }

    public final class TaskHolder {
        public Task task;
    }


    public static final class StatusFlagViews {
        public ImageView[] icons;

        /**
         * Each single-bit flag selects one icon: 16→1, 32→2, 1024→3, 64→4, 128→5, 2048→6, 4096→7,
         * 256→8. Flag 512, combined flags such as 48 and any other value change nothing, and index
         * 0 is never touched. Passing 256 needs at least nine icons.
         */
        public final void setFlagSelected(int flag, boolean selected) {
            ImageView[] views = icons;
            switch (flag) {
                case 256:
                    views[8].setSelected(selected);
                    return;
                case 512:
                default:
                    return;
                case 1024:
                    views[3].setSelected(selected);
                    return;
                case 2048:
                    views[6].setSelected(selected);
                    return;
                case 4096:
                    views[7].setSelected(selected);
                    return;
                case 16:
                    views[1].setSelected(selected);
                    return;
                case 32:
                    views[2].setSelected(selected);
                    return;
                case 64:
                    views[4].setSelected(selected);
                    return;
                case 128:
                    views[5].setSelected(selected);
                    return;
            }
        }
    }

    /**
     * Builds a new helper on every call rather than sharing one. It keeps the given context, which
     * hideKeyboard and the link taps later use to reach the Activity, and it wires in the
     * database, preference and web server instances that the upload and query code call.
     */
    public static synchronized TaskHelper newInstance(Context context2) {
        TaskHelper taskHelper;
        synchronized (TaskHelper.class) {
            taskHelper = new TaskHelper();
            taskHelper.busy = false;
            taskHelper.progress = 0;
            taskHelper.pendingPaths = new ArrayList<>();
            taskHelper.context = context2;
            taskHelper.store = org.weldabex.api.ChatDatabase.getInstance(context2);
            taskHelper.userManager = org.weldabex.api.AppPreferences.getInstance(context2);
            taskHelper.webServer = org.weldabex.api.WebServerIF.getInstance2(context2);
        }
        return taskHelper;
    }

    /**
     * Compares fileId position by position, not names, so order matters: [a,b] against [b,a] gives
     * false. Two empty lists give true.
     */
    public static boolean sameFileNames(ArrayList<WFile> first, ArrayList<WFile> second) {
        if (first.size() != second.size()) {
            return false;
        }
        boolean equals2 = true;
        for (int i = 0; i != first.size(); i++) {
            if (!first.get(i).fileId.equals(second.get(i).fileId)) {
                return false;
            }
        }
        return equals2;
    }

    /**
     * Builds new WPhoto objects in the same order, all unselected, copying size, extension, both
     * ids, both local paths, retry count and remote dir; title and description are not copied.
     */
    public static ArrayList<WPhoto> toPhotos(ArrayList<WFile> files) {
        ArrayList<WPhoto> result = new ArrayList<>();
        Iterator<WFile> it = files.iterator();
        while (it.hasNext()) {
            WFile item = it.next();
            WPhoto photo = new WPhoto();
            photo.selected = false;
            photo.fileSize = item.fileSize;
            photo.setExtension(item.extension);
            photo.fileId = item.fileId;
            photo.thumbFileId = item.thumbFileId;
            photo.localPath = item.localPath;
            photo.localThumbnailPath = item.localThumbnailPath;
            photo.retryCount = item.retryCount;
            photo.remoteDir = item.remoteDir;
            result.add(photo);
        }
        return result;
    }

    /**
     * Puts the source into the task cache under a temporary id and describes it for upload. When
     * fromCopy is set the source is moved, so it no longer exists at its old path; otherwise it
     * stays and a copy is made. The cache path is built from the id the same way uploadNextFile
     * rebuilds localPath, which lets a later retry find the file again.
     */
    public static WFile createTaskFile(MediaPath mediaPath) {
        boolean del = mediaPath.fromCopy;
        String path = mediaPath.path;
        String name = FileUtils.getFileName(path);
        // The "fake" prefix is what uploadTaskFile and uploadNextFile test to decide that the part
        // still needs uploading; the random suffix keeps two files added together apart in the
        // cache path built from this id.
        String fileId = "fake" + Math.random();
        String ext = FileUtils.getExtension(path);
        String newPath = null;
        if (del) {
            String newPath2 = FileUtils.buildFilePath(CacheType.TASK,
                    false, fileId, ext);
            FileUtils.moveFile(path, newPath2);
            Logger2.info("wow_TaskHelper", "#createDocumentFile, moved file " + path + " => " + newPath2);
            newPath = newPath2;
        } else {
            String newPath3 = FileUtils.buildFilePath(CacheType.TASK, false, fileId, ext);
            FileUtils.copyFile(path, newPath3);
            Logger2.info("wow_TaskHelper", "#createDocumentFile, copied file " + path + " => " + newPath3);
            newPath = newPath3;
        }
        WFile file = new WFile();
        file.fileId = fileId;
        file.localPath = newPath;
        file.title = name;
        file.setExtension(ext);
        // Size in KB as returned by getFolderSizeKb, stored as a string in description.
        file.description = String.valueOf(FileUtils.getFolderSizeKb(newPath));
        // uploadTaskFile passes remoteDir as the S3 target directory for both thumbnail and file.
        file.remoteDir = "task/";
        return file;
    }

    /**
     * Matches on id, not equals, and returns the first match or -1 when none has that id.
     */
    public static int indexOfTask(Task task) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).id == task.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns 3 when str is the creator. Otherwise: 2 when (str is the assignee or the task is
     * archived) and the task is done, 1 when only the first part holds, 0 when neither does. An
     * empty creatorId is only logged.
     */
    public static int getUserRole(String str, Task task) {
        if (task.creatorId.isEmpty()) {
            Logger2.warn("wow_TaskHelper", "creator is empty");
        }
        if (str.equals(task.creatorId)) {
            return 3;
        }
        return (str.equals(task.assigneeUid) || task.isArchived) && task.isDone ? 2 : (str.equals(task.assigneeUid) || task.isArchived) ? 1 : 0;
    }

    /**
     * Merges files and images, then stops at the first entry whose retryCount is 2, the value
     * onPartialResult sets after a failed upload. As a side effect it sets task.attempts to 2.
     * With no attachments it returns false.
     */
    public static boolean hasFailedFile(Task task) {
        ArrayList<WFile> attachments = new ArrayList<>();
        attachments.addAll(task.files);
        attachments.addAll(task.images);
        Iterator<WFile> it = attachments.iterator();
        while (it.hasNext()) {
            if (2 == it.next().retryCount) {
                task.attempts = 2;
                return true;
            }
        }
        return false;
    }

    /**
     * True only when str differs from both str2 and str3 and from every entry in the list; with an
     * empty list only the two direct checks count.
     */
    public static boolean isOutsider(String str, String str2, String str3, ArrayList<String> arrayList) {
        if (str.equals(str2) || str.equals(str3)) {
            return false;
        }
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            if (str.equals(it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds tasks from the database: rows whose api_status is not 0 and whose creator is the
     * current uid, oldest first. Attachments, member ids and pending marks are then added to each
     * task. The result is assigned to tasks even when nothing was read, so an unavailable database
     * leaves tasks empty.
     */
    public static void loadTasks(Context context2) {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        ChatDatabase db = ChatDatabase.getInstance(context2);
        ArrayList<Task> tasksLoaded = ChannelRegistry.newEmptyList(db);
        Cursor cursor = null;
        boolean dbUnavailable = false;
        try {
            if (db.isDbUnavailableForQuery()) {
                dbUnavailable = true;
            } else {
                String statusOn = Integer.toString(0);
                AppPreferences af = db.settings;
                // SELECT * is read by position below (0 to 18), so the column order of task_info
                // must match those indexes.
                cursor = db.database.rawQuery("SELECT * FROM task_info WHERE api_status != ? AND creator_uid=? ORDER BY create_timestamp", new String[]{statusOn, af.getUid()});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Task task = new Task();
                        task.id = cursor.getLong(0);
                        task.serverId = cursor.getLong(1);
                        task.title = cursor.getString(2);
                        task.creatorId = cursor.getString(3);
                        task.content = cursor.getString(4);
                        task.dueDate = cursor.getString(5);
                        task.remark = cursor.getString(6);
                        task.priority = cursor.getInt(7);
                        task.level = cursor.getInt(8);
                        task.startTime = cursor.getLong(9);
                        task.state = cursor.getInt(10);
                        task.type = cursor.getInt(11);
                        task.category = cursor.getInt(12);
                        task.flag = cursor.getInt(13);
                        task.rank = cursor.getInt(14);
                        task.endTime = cursor.getLong(15);
                        task.updateTime = cursor.getLong(16);
                        task.isDone = cursor.getInt(17) == 1;
                        task.isArchived = cursor.getInt(18) == 1;
                        tasksLoaded.add(task);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
        } catch (Throwable th) {
            // For other Throwables the cleanup happens here before rethrowing, because the code
            // after the try is skipped.
            ChatDatabase.closeCursor(cursor);
            db.releasePtr();
            throw th;
        }
        if (dbUnavailable) {
            // No cursor was opened on this path, so only the pointer needs releasing.
            db.releasePtr();
        } else {
            ChatDatabase.closeCursor(cursor);
            db.releasePtr();
            Iterator<Task> it = tasksLoaded.iterator();
            while (it.hasNext()) {
                Task task2 = it.next();
                // The pair's first list becomes files and its second becomes images.
                android.util.Pair<ArrayList<WFile>, ArrayList<WFile>> filesAndImages = ChatDatabase.splitFilesByType(db.getTaskMediaFiles(task2.id));
                task2.files = (ArrayList) filesAndImages.first;
                task2.images = (ArrayList) filesAndImages.second;
                Iterator<WFile> it2 = task2.files.iterator();
                while (it2.hasNext()) {
                    WFile attachment = it2.next();
                    // remoteDir is not read from the database, so it is set again for both lists
                    // before any retry upload uses it.
                    attachment.remoteDir = "task/";
                }
                Iterator<WFile> it3 = task2.images.iterator();
                while (it3.hasNext()) {
                    it3.next().remoteDir = "task/";
                }
                task2.memberIds = db.getTaskMemberUids(task2.id);
                // priority is overwritten with the member count, replacing the value read from
                // column 7.
                task2.priority = task2.memberIds.size();
            }
        }
        // A task still uploading keeps attempts 1, the same mark submitTask sets, after the list
        // is reloaded.
        Iterator<Task> it4 = tasksLoaded.iterator();
        while (it4.hasNext()) {
            Task task3 = it4.next();
            Iterator<Task> it5 = pendingTasks.iterator();
            while (it5.hasNext()) {
                if (task3.id == it5.next().id) {
                    task3.attempts = 1;
                }
            }
        }
        tasks = tasksLoaded;
    }





    /**
     * Same status codes as getStatusText: 1 new, 2 in progress, 3 reopened, 4 pending, 5 closed;
     * any other code gets a white background.
     */
    public static void setStatusBackground(int status, View view) {
        switch (status) {
            case 1:
                view.setBackgroundResource(R.drawable.shape_task_status_new);
                return;
            case 2:
                view.setBackgroundResource(R.drawable.shape_task_status_in_progress);
                return;
            case 3:
                view.setBackgroundResource(R.drawable.shape_task_status_reopened);
                return;
            case 4:
                view.setBackgroundResource(R.drawable.shape_task_status_pending);
                return;
            case 5:
                view.setBackgroundResource(R.drawable.shape_task_status_close);
                return;
            default:
                view.setBackgroundResource(R.color.white);
                return;
        }
    }

    /**
     * Uploads the parts that still carry a fake id and reports to callback how many parts are
     * done. The target counts the parts that have a local path: 0, 1 or 2. For example, a
     * thumbnail with a real id and a file with a fake id give target 2 and current 1; only the
     * file path is sent, and success reports 1 + 1 = 2. A part that needs no upload is passed as
     * null.
     */
    public final void uploadTaskFile(WFile taskFile, StatusCallback callback) {
        int targetValue = 0;
        // parts already uploaded (not carrying a "fake" id)
        int currentValue = 0;
        String thumbPath = null;
        // A thumbnail path needs a non-null thumbFileId, and a file path a non-null fileId, for
        // the prefix checks to work.
        if (taskFile.localThumbnailPath != null) {
            targetValue = 0 + 1;
            if (taskFile.thumbFileId.startsWith("fake")) {
                thumbPath = taskFile.localThumbnailPath;
            } else {
                ++currentValue;
            }
        }
        String filePath = null;
        if (taskFile.localPath != null) {
            ++targetValue;
            if (taskFile.fileId.startsWith("fake")) {
                filePath = taskFile.localPath;
            } else {
                ++currentValue;
            }
        }
        // Covers a WFile with no local paths at all, too: 0 equals 0, so onStatus(0) is reported
        // without any upload.
        if (currentValue == targetValue) {
            taskFile.retryCount = 0;
            callback.onStatus(targetValue);
            return;
        }
        // Fixed copy of currentValue for the callback, which reports it plus the parts confirmed
        // in this upload.
        final int uploadedCount = currentValue;
        S3FileUtils.uploadThumbAndFile(
                taskFile.remoteDir,
                thumbPath,
                !FileUtils.isOfficeOrPdfExtension(taskFile.extension),
                taskFile.remoteDir,
                filePath,
                new FileTransferListener.UploadCallback() {
                    @Override
                    public final void onSuccess(String thumbId, String fileId) {
                        int delta = 0;

                        if (!TextUtils.isEmpty(thumbId)) {
                            delta = 1;
                            Logger2.debug("wow_TaskHelper", "_uploadATaskFile, thumbnail onSuccess");
                            String oldThumbId = taskFile.thumbFileId;
                            taskFile.retryCount = 0;
                            taskFile.thumbFileId = thumbId;
                            String newThumbPath = FileUtils.buildFilePath(CacheType.TASK, true, taskFile.thumbFileId, taskFile.extension);
                            if (FileUtils.renameWithS3Path2(taskFile.localThumbnailPath, newThumbPath)) {
                                store.updateTaskMediaFileId(oldThumbId, taskFile.thumbFileId, true);
                            }
                        }

                        if (!TextUtils.isEmpty(fileId)) {
                            ++delta;
                            Logger2.debug("wow_TaskHelper", "_uploadATaskFile, file onSuccess");
                            String oldFileId = taskFile.fileId;
                            taskFile.retryCount = 0;
                            taskFile.fileId = fileId;
                            String newFilePath = FileUtils.buildFilePath(CacheType.TASK, false, taskFile.fileId, taskFile.extension);
                            if (FileUtils.renameWithS3Path2(taskFile.localPath, newFilePath)) {
                                store.updateTaskMediaFileId(oldFileId, taskFile.fileId, false);
                            }
                        }

                        callback.onStatus(uploadedCount + delta);
                    }

                    @Override
                    public final void onError(int retryCount) {
                    }

                    @Override
                    public final void onPartialResult(int status, String thumbErr, String fileErr) {
                        taskFile.retryCount = 2;
                        Logger2.warn("wow_TaskHelper", "#_uploadATaskFile, post thumb failed(" + thumbErr + "), file failed(" + fileErr + ")");
                        callback.onStatus(uploadedCount + status);
                    }
                });
    }

    /**
     * Walks files and then images with the shared index status, which starts at -1 so the first
     * increment gives 0. An index below files.size() picks files.get(index); higher ones pick
     * images.get(index - files.size()). Once the index passes both lists it reports 0 to
     * resultCallback. For example, with 2 files and 1 image the indexes 0 and 1 are files, 2 is
     * the image, and 3 ends the walk.
     */
    public final void uploadNextFile(final Task task, final AtomicInteger status, final ResultCallback resultCallback, final int delta) {
        status.incrementAndGet();
        if (status.get() >= task.files.size() + task.images.size()) {
            resultCallback.onResult(0);
            return;
        }
        final TaskFileUploadCallback wrappedCallback = new TaskFileUploadCallback(this, delta, task, status, resultCallback, false);
        if (status.get() < task.files.size()) {
            WFile wfile = task.files.get(status.get());
            // Only entries marked failed (retryCount 2) are uploaded; the rest are reported at
            // once as done, 2 parts for a file and 1 for an image, which matches the weights used
            // for delta in submitTask.
            if (wfile.retryCount != 2) {
                wrappedCallback.onStatus(2);
            } else if (wfile.fileId.startsWith("fake") || wfile.thumbFileId.startsWith("fake")) {
                wfile.remoteDir = "task/";
                // Local paths are rebuilt from the ids with the same builder that createTaskFile
                // and the rename in onSuccess use, so the upload reads the cached files.
                wfile.localThumbnailPath = FileUtils.buildFilePath(CacheType.TASK, true, wfile.thumbFileId, wfile.extension);
                wfile.localPath = FileUtils.buildFilePath(CacheType.TASK, false, wfile.fileId, wfile.extension);
                uploadTaskFile(wfile, wrappedCallback);
            } else {
                // A failed entry whose ids are both real is cleared and skipped, and the walk
                // moves on at once.
                wfile.retryCount = 0;
                uploadNextFile(task, status, resultCallback, delta);
            }
        } else {
            WFile wfile2 = task.images.get(status.get() - task.files.size());
            if (wfile2.retryCount != 2) {
                wrappedCallback.onStatus(1);
            } else if (wfile2.fileId.startsWith("fake")) {
                wfile2.remoteDir = "task/";
                wfile2.localPath = FileUtils.buildFilePath(CacheType.TASK, false, wfile2.fileId, wfile2.extension);
                uploadTaskFile(wfile2, wrappedCallback);
            } else {
                wfile2.retryCount = 0;
                uploadNextFile(task, status, resultCallback, delta);
            }
        }
    }

    /**
     * Same index walk as uploadNextFile, but every entry goes to uploadTaskFile whatever its
     * retryCount; uploadTaskFile's own fake-id check decides whether anything is uploaded.
     */
    public final void uploadNextFileSimple(final Task task, final AtomicInteger status, final ResultCallback resultCallback, final int delta) {
        status.incrementAndGet();
        if (status.get() >= task.files.size() + task.images.size()) {
            resultCallback.onResult(0);
        } else if (status.get() < task.files.size()) {
            uploadTaskFile(task.files.get(status.get()), new TaskFileUploadCallback(this, delta, task, status, resultCallback));
        } else {
            uploadTaskFile(task.images.get(status.get() - task.files.size()), new TaskFileUploadCallback(this, delta, task, status, resultCallback));
        }
    }

    /**
     * Taps reach the link handling only after UrlTouchListener has found a URL span, so touches on
     * plain text are left to the TextView.
     */
    public final void setLinkText(TextView txt, String text) {
        Spannable spannable = MyUrlSpan.linkify(text);
        txt.setText(spannable);
        txt.setOnTouchListener(new UrlTouchListener(this, txt));
    }

    /**
     * Role 2 keeps tasks created by the current user, and role 3 keeps tasks whose memberIds
     * contain the current uid. Any role other than 1 to 3 returns the input list itself, not a
     * copy.
     */
    public final ArrayList<Task> filterByRole(int role, ArrayList<Task> taskList) {
        ArrayList<Task> ret = new ArrayList<>();
        org.weldabex.api.AppPreferences af = org.weldabex.api.AppPreferences.getInstance(context);
        switch (role) {
            case 1:
                for (Task task : taskList) {
                    if (task.title.equals(af.getUid())) {
                        ret.add(task);
                    }
                }
                return ret;
            case 2:
                for (Task task : taskList) {
                    if (task.creatorId.equals(af.getUid())) {
                        ret.add(task);
                    }
                }
                return ret;
            case 3:
                for (Task task : taskList) {
                    Iterator<String> memberIt = task.memberIds.iterator();
                    // Stops at the first matching member, so a uid listed twice still adds the
                    // task only once.
                    while (true) {
                        if (memberIt.hasNext()) {
                            if (memberIt.next().equals(af.getUid())) {
                                ret.add(task);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                return ret;
            default:
                return taskList;
        }
    }

    /**
     * Returns null for any code outside 1 to 5, so callers must handle null.
     */
    public final String getStatusText(int status) {
        switch (status) {
            case 4:
                return this.context.getString(R.string.task_management_pending);
            case 3:
                return this.context.getString(R.string.task_management_reopend);
            case 2:
                return this.context.getString(R.string.task_management_in_progress);
            case 5:
                return this.context.getString(R.string.task_management_closed);
            case 1:
                return this.context.getString(R.string.task_management_new);
            default:
                return null;
        }
    }

    /**
     * Shows the label followed by "(count/2)" and turns red once count passes 2: 3 gives "(3/2)"
     * in red, and 2 stays black.
     */
    @SuppressLint("SetTextI18n")
    public final void setDocumentCount(TextView view, int count) {
        Context context = this.context;
        view.setText(context.getString(R.string.task_management_document_count) + "(" + count + "/2)");
        view.setTextColor(context.getResources().getColor(count > 2 ? R.color.red : R.color.black));
    }

    public final void hideKeyboard(View view) {
        // With a non-Activity context this does nothing.
        if (this.context instanceof Activity) {
            ((InputMethodManager) ((Activity) this.context).getApplication().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Marks a task that is already listed as in progress (attempts 1) and posts a type-0 event so
     * lists can redraw it. The task then joins pendingTasks even if it is not in tasks.
     */
    public final void submitTask(Task task) {
        if (tasks.contains(task)) {
            int pos = tasks.indexOf(task);
            task.attempts = 1;
            tasks.set(pos, task);
            EventBus.getDefault().post(new TaskEvent(0, task));
        }
        pendingTasks.add(task);
        // Once every attachment is up the task is created on the server; the lists hear the result
        // (status 0 done, 1 failed with the err_no as percent).
        ResultCallback cb = uploadResult -> {
            // sendTask runs only after every attachment succeeded; otherwise the upload error is
            // reported as it is.
            int err = uploadResult == 0 ? webServer.sendTask(task, new ChatEntry()) : uploadResult;
            pendingTasks.remove(task);
            TaskEvent done = new TaskEvent(100, task);
            done.status = err == 0 ? 0 : 1;
            done.percent = err;
            EventBus.getDefault().post(done);
        };
        // Progress step per unit, where a file weighs 2 (thumbnail and file) and an image 1. With
        // 2 files and 1 image the step is 99 / 5 = 19 by integer division; with no attachments it
        // is 100, and with more than 99 units it becomes 0.
        int delta;
        if (task.files.isEmpty() && task.images.isEmpty()) {
            delta = 100;
        } else {
            delta = (99 / ((task.files.size() * 2) + task.images.size()));
        }
        // Starting at -1 is needed because uploadNextFile increments before it reads the index.
        uploadNextFile(task, new AtomicInteger(-1), cb, delta);
    }

    /**
     * Reports 0 right away when there is nothing to upload. Otherwise it runs the same weighted
     * walk as submitTask but through uploadNextFileSimple, with no events, no pendingTasks entry
     * and no server send.
     */
    public final void uploadAllFiles(Task task, ResultCallback callback) {
        if (task.files.isEmpty() && task.images.isEmpty()) {
            callback.onResult(0);
            return;
        }
        uploadNextFileSimple(task, new AtomicInteger(-1), callback, 99 / ((task.files.size() * 2) + task.images.size()));
    }

    /**
     * Decodes each URI string of the first list within the default photo limit and writes it as a
     * new file in the task cache. Each success is published as a selected WPhoto whose caption
     * holds the source URI; broken or failed images are only logged, so fewer photos than inputs
     * may be published. The result is always null.
     */
    public static class PhotoCompressTask extends AsyncTask<ArrayList<String>, WPhoto, Object> {
        public final boolean convertToJpeg;

        public PhotoCompressTask() {
            convertToJpeg = true;
        }

        @Override
        public final Object doInBackground(ArrayList<String>[] arrayListArr) {
            for (String uri : arrayListArr[0]) {
                Logger2.info("wow_TaskHelper", "#doInBackground, " + uri);
                WPhoto compressed = new WPhoto();
                PhotoLimit limit = PhotoLimit.DEFAULT_PHOTO_LIMIT;
                Bitmap bitmap = BitmapUtils.decodeFileOrUri(AppContext.getContext(), false, null, Uri.parse(uri), limit.getLimitWidth(), limit.getLimitHeight(), false);
                if (bitmap != null) {
                    boolean hasAlpha = bitmap.hasAlpha();
                    Logger2.info("wow_TaskHelper", "#doInBackground, " + ("image " + (hasAlpha ? "has" : "doesn't have") + " alpha channel"));
                    String ext = ".jpg";
                    Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;
                    // JPEG has no alpha channel, so images with transparency, or all images when
                    // convertToJpeg is off, keep their own extension and matching format.
                    if (!convertToJpeg || hasAlpha) {
                        ext = FileUtils.getExtension(FileUtils.getMediaName(AppContext.getContext(), Uri.parse(uri)));
                        fmt = MediaInputHelper.getCompressFormat(ext);
                    }
                    File file = FileUtils.createUniqueFile(CacheType.TASK, false, 1, ext);
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(fmt, 90, out);
                        compressed.localPath = file.getAbsolutePath();
                        compressed.caption = uri;
                        compressed.selected = true;
                        Logger2.debug("wow_TaskHelper", "#doInBackground, compress image " + uri + " => " + compressed.localPath);
                        publishProgress(compressed);
                    } catch (Exception e) {
                        Logger2.warn("wow_TaskHelper", "#doInBackground, compress failed: " + uri);
                    } finally {
                        // Runs on both success and failure, so each decoded bitmap is recycled
                        // before the next URI is read.
                        BitmapUtils.recycleBitmap(bitmap);
                    }
                } else {
                    Logger2.warn("wow_TaskHelper", "#doInBackground, image is broken :" + uri);
                }
            }
            return null;
        }
    }
}
