/*
 * Walks the current task's files and hands each one whose localThumbnailPath is not a valid path
 * to TaskFileManager.uploadFile, one second apart.
 */
package org.garrorio.wowtalkbiz.wow.task;

import org.weldabex.api.WFile;

import unnamed.FileUtils;

public final class AttachmentDownloadRunnable implements Runnable {
    public final TaskDetailViewModel viewModel;

    public AttachmentDownloadRunnable(TaskDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        if (viewModel.task != null) {
            if (viewModel.task.files != null && viewModel.task.files.size() > 0) {
                // position counts only the files handed over, so skipped files do not advance it;
                // e.g. with the second of three files skipped, the third gets position 1.
                int position = 0;
                for (WFile file : viewModel.task.files) {
                    if (!FileUtils.isValidPath(file.localThumbnailPath)) {
                        try {
                            TaskFileManager.uploadFile(position, file, viewModel);
                            ++position;
                            Thread.sleep(1000L);
                        } catch (InterruptedException ignored) {

                        }
                    }
                }
            }
        }
    }
}
