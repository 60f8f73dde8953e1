/*
 * Dialog button handler that stops a message's media transfer. It first cancels the given task if
 * that task has a result holder: it marks the holder cancelled, sets the task's isCancelled flag
 * and cancels its future. It then asks the application's RequestManager for a task keyed by the
 * message text. If one exists, it hides the message's progress bar, clears the media path and
 * cancels that task through the manager.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class MessageDeleteClickListener implements DialogInterface.OnClickListener {
    public final TransferProgressController task;
    public final MessageDetailAdapter adapter;
    public final ChatMessage3 message;

    public MessageDeleteClickListener(TransferProgressController task, MessageDetailAdapter adapter, ChatMessage3 message) {
        this.task = task;
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MessageDetailAdapter detailAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(detailAdapter, "this$0");
        ChatMessage3 msg = this.message;
        Intrinsics.checkNotNullParameter(msg, "$msg");
        TransferProgressController task = this.task;
        CancelFlag cancelFlag = task.resultHolder;
        // Without a result holder the given task is left alone, and only the manager lookup below
        // runs.
        if (cancelFlag != null) {
            cancelFlag.cancelled = true;
            task.isCancelled.set(true);
            // cancel(true) allows the future to interrupt its thread if it is running.
            task.future.cancel(true);
        }
        Application application = detailAdapter.activity.getApplication();
        RequestManager requestManager = RequestManager.getInstance(application);
        String messageText = detailAdapter.getMessageText(msg);
        TransferProgressController transferProgressController = (TransferProgressController) requestManager.getTask(messageText);
        if (transferProgressController != null) {
            View progressBar = detailAdapter.getProgressBar(msg);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // mediaPath is cleared before the key is read again, so cancelTask receives the key
            // derived from the updated message.
            msg.mediaPath = null;
            String messageText2 = detailAdapter.getMessageText(msg);
            RequestManager.getInstance(detailAdapter.activity.getApplication()).cancelTask(messageText2);
        }
    }
}
