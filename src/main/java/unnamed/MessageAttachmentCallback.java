/*
 * Completion callback for a message attachment transfer. On success it writes the message back to
 * the store that matches the adapter's session type and posts change notifications. If the media
 * file then exists locally, it releases adapter resources and launches a coroutine in the view
 * model's scope to save the video. The file check runs whether or not the transfer succeeded.
 */
package unnamed;

import java.io.File;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class MessageAttachmentCallback implements PairAsyncTask.ResultCallback {
    public final MessageDetailAdapter messageAdapter;
    public final ChatMessage3 message;

    public MessageAttachmentCallback(ChatMessage3 message, MessageDetailAdapter adapter) {
        this.messageAdapter = adapter;
        this.message = message;
    }

    @Override
    public final void onResult(String uniqueKey, boolean success, CancelFlag cancelFlag) {
        MessageDetailAdapter adapter = messageAdapter;
        ChatMessage3 chatMessage = message;

        // Only success gates the database write, and uniqueKey and cancelFlag are not read.
        if (success) {
            ChatSessionType searchState = adapter.searchState;
            ChatDatabase database = adapter.buddyManager;

            // Normal and local-search sessions update the message and notify its contact and the
            // latest-target list. History sessions update both the history path and the message
            // path. Other types write nothing.
            switch (searchState) {
                case CHAT_LOCAL_SEARCH_WITH_PAGE, CHAT_NORMAL, CHAT_LOCAL_SEARCH -> {
                    database.updateMessage(chatMessage);
                    ChatDatabase.notifyChange2("chatmessage", chatMessage.contactId);
                    ChatDatabase.notifyChange2("chatmessage_latest_target", null);
                }
                case HISTORY -> {
                    database.updateMessageHistoryPath(chatMessage, false);
                    database.updateMessagePath(chatMessage, false);
                    ChatDatabase.notifyChange2("chatmessage_history", null);
                }
                default -> {

                }
            }
        }

        // 检查文件是否存在
        if (chatMessage.mediaPath != null && new File(chatMessage.mediaPath).exists()) {
            // 释放资源 (Adapter 的 release 方法)
            adapter.releaseResources();

            // 协程保存视频
            ChattingViewModel viewModel = adapter.viewModel;

            // The lambda ignores its scope and passes the continuation on to saveVideo with the
            // captured view model and message.
            CoroutineLauncher.launch(NetworkUtils.getViewModelScope(viewModel), null, (scope, continuation) -> SaveVideoCoroutine2Kt.saveVideo(viewModel, chatMessage, continuation), 3);
        }
    }
}
