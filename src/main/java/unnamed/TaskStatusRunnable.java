/*
 * Decides whether a task can still be shown and reports the outcome to the adapter's UI handler.
 * run asks the server for the task by ID, maps the result code and the local copy to an AlertTag,
 * and posts message 101 with the task ID and tag value in its bundle. The status starts as NO_ERR
 * and changes only on the failing or restricting branches.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class TaskStatusRunnable implements Runnable {
    public final MessageDetailAdapter adapter;
    public final long taskId;

    public TaskStatusRunnable(MessageDetailAdapter messageDetailAdapter, long j) {
        this.adapter = messageDetailAdapter;
        this.taskId = j;
    }

    @Override
    public final void run() {
        MessageDetailAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Context context = adapter.context;
        WebServerIF server = WebServerIF.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(server, "getInstance(...)");
        long taskId = this.taskId;
        int resultCode = server.fetchTask(taskId, 0L, null);
        ForwardHelper.AlertTag status = ForwardHelper.AlertTag.NO_ERR;
        // A non-zero result code of 4000 maps to IS_DELETED, and any other non-zero code maps to
        // IS_INVISIBLE.
        if (resultCode != 0) {
            status = resultCode != 4000 ? ForwardHelper.AlertTag.IS_INVISIBLE : ForwardHelper.AlertTag.IS_DELETED;
        } else {
            // On success the locally loaded copy decides the status. A deleted flag of 1 gives
            // IS_DELETED, and isInvolved returning false gives IS_INVISIBLE. A null task leaves
            // NO_ERR.
            Task task = adapter.buddyManager.loadTask(taskId);
            if (task != null) {
                if (task.isDeleted == 1) {
                    status = ForwardHelper.AlertTag.IS_DELETED;
                } else if (!task.isInvolved(context)) {
                    status = ForwardHelper.AlertTag.IS_INVISIBLE;
                }
            }
        }
        // The receiver reads the keys "task_id" and "tag" from message 101.
        Message message = adapter.uiHandler.obtainMessage(101);
        Intrinsics.checkNotNullExpressionValue(message, "obtainMessage(...)");
        Bundle bundle = new Bundle();
        bundle.putLong("task_id", taskId);
        bundle.putInt("tag", status.getValue());
        message.setData(bundle);
        message.sendToTarget();
    }
}
