/*
 * Background task that creates a task file from a media path off the main thread, then attaches it
 * on the new-task screen. doInBackground calls TaskHelper.createTaskFile. onPostExecute runs on
 * the UI thread: it dismisses the loading indicator, gives the file a title unique among current
 * attachments and appends it. It then notifies the adapter, sets icon flag 1024 and refreshes the
 * document count.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.weldabex.MediaPath;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class TaskFileUploadTask extends AsyncTask {
    public final NewTaskCreateActivity activity;
    public final MediaPath mediaPath;

    public TaskFileUploadTask(NewTaskCreateActivity activity, MediaPath mediaPath) {
        this.activity = activity;
        this.mediaPath = mediaPath;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        return TaskHelper.createTaskFile(this.mediaPath);
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        WFile wFile2 = (WFile) result;
        NewTaskCreateActivity activity = this.activity;
        activity.loadingHelper.dismissLoading();
        TaskFileUploadAdapter taskFileUploadAdapter = activity.fileAdapter;
        ArrayList<WFile> arrayList = taskFileUploadAdapter.files;
        // Titles are gathered before the new file is added, so it is never compared with itself.
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        for (WFile wFile3 : arrayList) {
            arrayList2.add(wFile3.title);
        }
        // Avoid clashing with the titles of files already attached
        wFile2.title = FileHelper.makeUniqueName(wFile2.title, arrayList2);
        TaskFileUploadAdapter taskFileUploadAdapter2 = activity.fileAdapter;
        ArrayList<WFile> arrayList3 = taskFileUploadAdapter2.files;
        arrayList3.add(wFile2);
        // The new item is the last index; with three files already attached it is inserted at 3.
        taskFileUploadAdapter2.notifyItemInserted(arrayList3.size() - 1);
        activity.iconHolder.setFlagSelected(1024, true);
        // The count is read after the append, so it includes the new file.
        activity.taskHelper.setDocumentCount(activity.documentCountText, activity.fileAdapter.files.size());
    }
}
