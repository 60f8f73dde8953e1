/*
 * Walks the task's files on the calling thread and picks out each one whose thumbnail path is not
 * valid. For each of those it asks TaskFileManager.uploadFile to fetch the thumbnail, with the
 * view model as callback, and pauses one second before the next request.
 */
package org.garrorio.wowtalkbiz.wow.task;

import java.util.ArrayList;

import org.weldabex.api.WFile;

import unnamed.FileUtils;

public final class FileUploadRunnable implements Runnable {
    public final TaskEditViewModel viewModel;
    public FileUploadRunnable(TaskEditViewModel viewModel) {

        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        TaskEditViewModel taskEditViewModel = this.viewModel;
        ArrayList<WFile> list = taskEditViewModel.task.files;
        if (list != null) {
            if (list.size() > 0) {
                // Counts only the files handed to uploadFile and is passed through to the download
                // call.
                int i = 0;
                for (WFile file : taskEditViewModel.task.files) {
                    if (!FileUtils.isValidPath(file.localThumbnailPath)) {
                        try {
                            TaskFileManager.uploadFile(i, file, taskEditViewModel);
                            i++;
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag; later sleeps then throw at once, so the
                            // remaining files go out without the pause.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
    }
}
