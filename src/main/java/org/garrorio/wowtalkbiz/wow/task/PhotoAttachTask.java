/*
 * Collects picked photos as task files and publishes them when done. Each progress update turns
 * one photo into a WFile through buildFileFromPhoto. onPostExecute converts the collected files
 * back to photos, appends them to the picked list and stores that list in photosLive and
 * task.images.
 */
package org.garrorio.wowtalkbiz.wow.task;

import java.util.ArrayList;

import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;

import unnamed.TaskHelper;

public final class PhotoAttachTask extends TaskEditViewModel.AttachmentTaskBase {
    public final TaskEditViewModel owner;
    public final ArrayList pickedFiles;

    public PhotoAttachTask(TaskEditViewModel taskEditViewModel, ArrayList arrayList) {
        taskEditViewModel.super();
        this.owner = taskEditViewModel;
        this.pickedFiles = arrayList;
        this.files = new ArrayList<>();
    }

    @Override
    public final void onPostExecute(Object obj) {
        TaskEditViewModel taskEditViewModel = this.owner;
        TaskHelper taskHelper = taskEditViewModel.fileHelper;
        ArrayList<WFile> list = this.files;
        taskHelper.getClass();
        ArrayList photos = TaskHelper.toPhotos(list);
        ArrayList arrayList = this.pickedFiles;
        arrayList.addAll(photos);
        taskEditViewModel.photosLive.setValue(arrayList);
        // task.images gets its own copy, so it does not share the list instance that photosLive
        // holds.
        ArrayList arrayList2 = new ArrayList<>();
        arrayList2.addAll(arrayList);
        taskEditViewModel.task.images = arrayList2;
        taskEditViewModel.refreshView();
    }

    @Override
    public final void onProgressUpdate(WPhoto[] objArr) {
        // Only the first element is read, and a null result from buildFileFromPhoto is appended
        // too.
        WFile file = this.owner.buildFileFromPhoto(objArr[0]);
        this.files.add(file);
    }
}
