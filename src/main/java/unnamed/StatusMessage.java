/*
 * Chat message describing a task status change; formatStatusText picks how many arguments to feed
 * a string resource based on the operation kind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.weldabex.api.Buddy;
import org.weldabex.api.WFile;

public final class StatusMessage extends ChatMessage {
    /**
     * -1 marks an unset message id.
     */
    public long msgId = -1;

    public String text;
    public String title2;
    public TaskOperation state = TaskOperation.UNDEFINE;

    public String extra;

    public WFile file;

    public StatusMessage() {
        buddy = new Buddy();
        title = "";
        readAt = 0;
        extra = null;
    }

    /**
     * Formats the given string resource with the arguments that fit the current state.
     */
    public final String formatStatusText(Context context, int stringId, String userName, String taskName, String peopleName, String taskName2) {
        // States that match none of the branches below return this empty string.
        String statusString = "";
        if (state.isCreate() || state.isUpdate() || state.isDelete()) {
            statusString = context.getString(stringId, userName, taskName);
        } else if (state.isReview()) {
            // isEmpty is true for null or "", so a missing second task name uses the
            // three-argument form, e.g. (user, task, people) instead of (user, task, people,
            // task2).
            if (TextUtils.isEmpty(taskName2)) {
                statusString = context.getString(stringId, userName, taskName, peopleName);
            } else {
                statusString = context.getString(stringId, userName, taskName, peopleName, taskName2);

            }
        } else if (state.isExpire()) {
            // Expire strings take no format arguments.
            statusString = context.getString(stringId);
        }
        return statusString;
    }
}
