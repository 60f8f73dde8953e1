/*
 * Reports a file as finished straight away when its localPath is already valid. Otherwise it
 * downloads file.fileId from the "task/" area into localPath, with a FileTransferListener relaying
 * progress to the view model.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.content.Context;

import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WFile;

import unnamed.FileUtils;

public final class FileDownloadRunnable implements Runnable {

    public final TaskDetailViewModel viewModel;
    public final WFile file;

    public FileDownloadRunnable(TaskDetailViewModel viewModel, WFile file) {
        this.viewModel = viewModel;
        this.file = file;
    }

    @Override
    public void run() {
        TaskDetailViewModel viewModel = this.viewModel;
        WFile file = this.file;
        // 本地已有文件时直接回调完成，否则从服务器下载
        if (FileUtils.isValidPath(file.localPath)) {
            viewModel.onUploadFinished(file);
        } else {
            Context appContext = S3FileUtils.appContext;
            S3FileUtils.downloadFile(file.fileId, "task/", new FileTransferListener(file, viewModel), 0, file.localPath, null);
        }
    }
}
