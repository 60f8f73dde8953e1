/*
 * Acts on a resolved media path according to kind; only kind 25 does anything, treating target as
 * a TaskEditActivity and attaching a document to the task being edited. An accepted file gets a
 * title unique among the attached ones and is appended to the task's files.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditViewModel;
import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.WFile;
import org.weldabex.ui.MediaInputHelper;

public final class MediaCallbackDispatcher implements MediaInputHelper.ResolveCallback {
    public final Object target;
    public final int kind;

    public MediaCallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResolved(MediaPath path) {
        switch (kind) {
            case 25: {
                TaskEditActivity activity = (TaskEditActivity) target;
                // Closed first, so the wait dialog goes away on every outcome.
                activity.progressDialog.dismissWaitDialog();
                TaskEditViewModel vm = activity.viewModel;
                if (path == null || TextUtils.isEmpty(path.path)) {
                    vm.showMessage(R.string.msg_transfer_file_not_exist);
                    return;
                }
                WFile file = TaskHelper.createTaskFile(path);
                String message = null;
                // Only the first failing check is shown: format, then zero size, then the upload
                // limit, so an empty file of another type reports the format error.
                if (!FileUtils.isOfficeOrPdfExtension(file.extension.toLowerCase())) {
                    message = activity.getString(R.string.timeline_new_file_format_error);
                } else if (file.fileSize == 0L) {
                    message = activity.getString(R.string.msg_transfer_size_zero);
                } else if (file.fileSize > AppPreferences.getMaxUploadFileSize()) {
                    message = activity.getString(R.string.timeline_new_video_upload_limit_file);
                }
                if (message != null) {
                    ToastUtils.show(activity, message);
                    // Only a file copied in for this pick (fromCopy) is deleted; a file at its own
                    // location stays.
                    if (path.fromCopy) {
                        FileUtils.deleteFile2(path.path);
                    }
                    return;
                }
                // A new list is built, so filesLive receives a fresh instance instead of the
                // task's current one.
                ArrayList<WFile> files = new ArrayList<>();
                if (vm.task.files != null) {
                    files.addAll(vm.task.files);
                }
                ArrayList<String> names = new ArrayList<>(files.size());
                for (WFile existing : files) {
                    names.add(existing.title);
                }
                file.title = FileUtils.uniqueFileName(file.title, names);
                files.add(file);
                // The same list goes to the LiveData, the task and the document count, keeping all
                // three in step.
                vm.filesLive.setValue(files);
                vm.task.files = files;
                vm.viewState.setDocumentCount(files.size());
                break;
            }
            default:
                break;
        }
    }
}
