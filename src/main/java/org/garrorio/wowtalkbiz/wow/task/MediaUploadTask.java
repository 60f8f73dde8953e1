/*
 * Turns one picked media path into a task file off the UI thread and then appends it to the view
 * model's file list. doInBackground builds the WFile through TaskHelper.createTaskFile.
 * onPostExecute runs on the UI thread: it renames the file if its title clashes, republishes
 * filesLive, updates the document count and task.files, and refreshes the view.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.weldabex.MediaPath;
import org.weldabex.api.WFile;

import unnamed.FileUtils;
import unnamed.TaskHelper;

public final class MediaUploadTask extends AsyncTask {
    public final TaskEditViewModel viewModel;
    public final MediaPath mediaPath;
    public MediaUploadTask(TaskEditViewModel taskEditViewModel, MediaPath path){
        this.viewModel = taskEditViewModel;
        this.mediaPath = path;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        TaskHelper taskHelper = this.viewModel.fileHelper;
        MediaPath mediaPath = this.mediaPath;
        // Throws NullPointerException if fileHelper is null; createTaskFile itself is called
        // statically.
        taskHelper.getClass();
        return TaskHelper.createTaskFile(mediaPath);
    }

    @Override
    public final void onPostExecute(Object obj) {
        WFile WFile = (WFile) obj;
        TaskEditViewModel taskEditViewModel = this.viewModel;
        ArrayList arrayList;
        if (taskEditViewModel.filesLive.getValue() != null) {
            ArrayList<WFile> d2 = taskEditViewModel.filesLive.getValue();
            ArrayList arrayList2 = new ArrayList(d2.size());
            for (WFile WFile2 : d2) {
                arrayList2.add(WFile2.title);
            }
            // The titles already in the list are passed so that the new title does not repeat one
            // of them.
            WFile.title =  FileUtils.uniqueFileName(WFile.title, arrayList2);
            // The list held by filesLive is changed in place and then set again, so observers hear
            // of the change.
            d2.add(WFile);
            taskEditViewModel.filesLive.setValue(d2);
            taskEditViewModel.viewState.setDocumentCount(d2.size());
            taskEditViewModel.task.files = d2;

        }else {
            arrayList = new ArrayList();
            arrayList.add(WFile);
            taskEditViewModel.filesLive.setValue(arrayList);
            taskEditViewModel.viewState.setDocumentCount(arrayList.size());
            taskEditViewModel.task.files = arrayList;
        }
        taskEditViewModel.refreshView();
    }
}
