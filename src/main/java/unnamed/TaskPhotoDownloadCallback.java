/*
 * Each onChunk call adds the photo to the holder's task as a file in task/, keeping its file id
 * and thumbnail id. A photo is added only if its local path is valid and not already used by one
 * of the task's files.
 */
package unnamed;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;

public final class TaskPhotoDownloadCallback implements FileTransferListener {
    public final TaskHelper.TaskHolder holder;
    public final WPhoto photo;

    public TaskPhotoDownloadCallback(TaskHelper.TaskHolder holder, WPhoto photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void onChunk(int flag, byte[] chunk, double percent) {
        if (!FileUtils.isValidPath(photo.localPath)) {
            return;
        }
        // Matching on local path keeps one file per path, so repeated calls add nothing more.
        for (WFile existing : holder.task.files) {
            if (photo.localPath.equals(existing.localPath)) {
                return;
            }
        }
        WFile file = new WFile(FileUtils.getExtension(photo.localPath), photo.fileId, photo.localPath);
        file.thumbFileId = photo.thumbFileId;
        file.remoteDir = "task/";
        holder.task.files.add(file);
    }

    @Override
    public void onProgress(int flag, int progress, double percent) {
    }

    @Override
    public void onData(int flag, byte[] data) {
    }
}
