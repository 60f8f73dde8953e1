/*
 * A single shared holder for the task data sources: it loads tasks and their comments from the
 * local ChatDatabase, refreshes a task from the server and fetches missing file thumbnails.
 * getInstance creates the instance once and then rebinds api and connection on every call. As a
 * result, currentTask and taskList are shared by all callers and reflect the most recent load.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.content.Context;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.Task;
import org.weldabex.api.WFile;
import org.weldabex.api.WebServerIF;

import unnamed.ChatEntry;
import unnamed.FileUtils;
import unnamed.NetworkUtils;
import unnamed.TaskHelper;

public final class TaskFileManager {
    public static TaskFileManager instance;
    public ChatDatabase api;
    public Task currentTask;
    public ArrayList<ChatEntry> taskList;
    public TaskHelper fileHelper;
    public WebServerIF connection;

    public static TaskFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskFileManager();
            instance.currentTask = null;
            instance.taskList = new ArrayList<>();
            instance.fileHelper = TaskHelper.newInstance(context);
        }
        instance.api = ChatDatabase.getInstance(context);
        instance.connection = WebServerIF.getInstance3();

        return instance;
    }

    public interface FileTransferCallback {
        void onUploadStarted(WFile WFile);

        void onUploadFinished(WFile WFile);

        void onUploadProgress(WFile WFile, int percent);
    }

    /**
     * Also replaces currentTask with the result, null included.
     */
    public final Task loadTask(long j) {
        Task loadTask = this.api.loadTask(j);
        this.currentTask = loadTask;
        return loadTask;
    }

    public final ArrayList<ChatEntry> loadTaskItems(long j) {
        // Reads the comments of task j, with -1 as the first argument, and keeps them in taskList.
        ArrayList<ChatEntry> taskComments = this.api.getTaskComments(-1, j);
        this.taskList = taskComments;
        return taskComments;
    }

    /**
     * Without a local copy, the server is asked by taskId with 0, its result is returned, and
     * currentTask stays null. With a local copy, and only while online, the task is fetched by
     * serverId and endTime and then reloaded. Offline, the result is 0.
     */
    public final int syncTask(Context context, long taskId) {
        int i = 0;
        this.currentTask = this.api.loadTask(taskId);
        if (this.currentTask == null) {
            return this.connection.fetchTask(taskId, 0, null);
        } else {
            if (NetworkUtils.isNetworkConnected(context)) {
                WebServerIF WebServerIF = this.connection;
                long j2 = this.currentTask.serverId;
                long j3 = this.currentTask.endTime;
                i = WebServerIF.fetchTask(j2, j3, null);
                this.currentTask = this.api.loadTask(taskId);
            }
        }
        return i;
    }


    /**
     * A file whose thumbnail path is already valid is reported as finished at once. Otherwise its
     * thumbnail is downloaded from the task/ directory by thumbFileId into localThumbnailPath,
     * with i passed through. Both completion events set retryCount, to 0 or to 3, and report
     * onUploadStarted.
     */
    public static void uploadFile(final int i, final WFile WFile, final FileTransferCallback callback) {
        if (FileUtils.isValidPath(WFile.localThumbnailPath)) {
            callback.onUploadFinished(WFile);
        } else {
            //远程文件，首先获取缩略图
            Context context = S3FileUtils.appContext;
            S3FileUtils.downloadFile(WFile.thumbFileId, "task/", new FileTransferListener() {
                @Override
                public void onProgress(int sn, int progress, double speedKb) {
                }

                @Override
                public void onChunk(int sn, byte[] data, double speedKb) {
                    WFile.retryCount = 0;
                    callback.onUploadStarted(WFile);
                }

                @Override
                public void onData(int sn, byte[] chunks) {
                    WFile.retryCount = 3;
                    callback.onUploadStarted(WFile);
                }
            }, i, WFile.localThumbnailPath, null);
        }
    }
}
