/*
 * Permission callback that saves a chat message's media. It proceeds only when permission is
 * granted and the local media save preference is on. If the file is already on disk, it saves it
 * through a view model coroutine. Otherwise it assigns a cache path derived from the cloud file
 * id, creates a transfer task whose MessageAttachmentCallback finishes the save, and resets a
 * progress bar tied to that task.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dinuscxj.progressbar.CircleProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class MessageAttachmentLoader implements PermissionHelper.PermissionCallback {
    public final MessageDetailAdapter messageAdapter;
    public final ChatMessage3 message;

    public MessageAttachmentLoader(ChatMessage3 message, MessageDetailAdapter adapter) {
        this.messageAdapter = adapter;
        this.message = message;
    }

    @Override
    public final void onResult(boolean isGranted) {
        // A denied permission ends quietly, with no toast and no download.
        if (!isGranted) {
            return;
        }

        MessageDetailAdapter adapter = messageAdapter;

        // 检查本地媒体保存开关
        if (!AppPreferences.isLocalSaveMediaOn()) {
            // When local saving is switched off, the user sees a no-permission toast and nothing
            // is saved or downloaded.
            ToastUtils.showShort(adapter.context, R.string.operation_no_permission);
            return;
        }

        RequestManager requestManager = RequestManager.getInstance(adapter.activity.getApplication());

        ChatMessage3 chatMessage = message;

        // 如果文件已存在
        if (chatMessage.mediaPath != null && new File(chatMessage.mediaPath).exists()) {
            ChattingViewModel viewModel = adapter.viewModel;

            CoroutineLauncher.launch(NetworkUtils.getViewModelScope(viewModel), null, (scope, continuation) -> SaveVideoCoroutine2Kt.saveVideo(viewModel, chatMessage, continuation), 3);
        } else {
            String cloudFileId = chatMessage.getCloudFileId();
            // Without a cloud file id there is nothing to fetch, so mediaPath is left unchanged
            // and no task is created.
            if (TextUtils.isEmpty(cloudFileId)) {
                return;
            }

            // 生成本地文件路径
            chatMessage.mediaPath = FileUtils.buildFilePath(
                    FileUtils.CacheType.CHATMESSAGE,
                    false,
                    cloudFileId,
                    chatMessage.getFileExtension()
            );

            // 创建下载任务
            TransferProgressController taskController = requestManager.createTask(
                    6,
                    adapter.searchState,
                    chatMessage,
                    new MessageAttachmentCallback(chatMessage, adapter)
            );

            // 显示进度条
            CircleProgressBar progressBar = adapter.getProgressBar(chatMessage);
            // getProgressBar may return null, and then the task runs with no progress display.
            if (progressBar != null) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                // A weak reference, so the task does not by itself keep the progress bar
                // reachable.
                taskController.progressBarRef = new WeakReference<>(progressBar);
            }
        }
    }
}
