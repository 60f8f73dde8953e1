/*
 * Handles a tap on a bottom button board in one of two screens, chosen by mode at construction:
 * mode 0 sends a remote file from the chat remote file list, and mode 1 forwards a task from a
 * task fragment. Each constructor fixes mode, stores the screen as target and the file or task as
 * payload, and onClick casts them back by mode. Both paths dismiss the board, then either open the
 * forwarding screen or hand the task to ForwardHelper.
 */
package unnamed;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Task;
import org.weldabex.api.WRemoteFile;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 comes from the file constructor and 1 from the task
     * constructor, and any value other than 0 also takes the task branch.
     */
    public final int mode;
    /**
     * Typed as Object so one field can hold either screen; onClick casts it by mode, so a
     * mismatched screen and mode would throw ClassCastException.
     */
    public final Object target;
    public final BottomButtonBoard board;
    public final Parcelable payload;

    public ActionClickListener4(BottomButtonBoard bottomButtonBoard, ChatRemoteFileListActivity chatRemoteFileListActivity, WRemoteFile wRemoteFile) {
        this.mode = 0;
        this.board = bottomButtonBoard;
        this.target = chatRemoteFileListActivity;
        this.payload = wRemoteFile;
    }

    public ActionClickListener4(TaskFragment taskFragment, BottomButtonBoard bottomButtonBoard, Task task) {
        this.mode = 1;
        this.target = taskFragment;
        this.board = bottomButtonBoard;
        this.payload = task;
    }

    @Override
    public final void onClick(View view) {
        BottomButtonBoard bottomButtonBoard = board;
        Parcelable parcelable = payload;
        Object obj = target;
        switch (mode) {
            case 0:
                ChatRemoteFileListActivity chatRemoteFileListActivity = (ChatRemoteFileListActivity) obj;
                // These checks throw if the board, activity or file is null, before anything is
                // dismissed.
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$board");
                Intrinsics.checkNotNullParameter(chatRemoteFileListActivity, "this$0");
                WRemoteFile wRemoteFile = (WRemoteFile) parcelable;
                Intrinsics.checkNotNullParameter(wRemoteFile, "$file");
                // dismiss() runs before the permission check, so it also runs when sending is
                // refused.
                bottomButtonBoard.dismiss();
                // The instance is only fetched and null-checked through getClass(); the send-file
                // setting is then read through the static isSendFileOn.
                AppPreferences.getInstance(chatRemoteFileListActivity).getClass();
                if (!AppPreferences.isSendFileOn()) {
                    MessageBox messageBox = chatRemoteFileListActivity.mMsgBox;
                    if (messageBox != null) {
                        messageBox.showToast(R.string.operation_no_permission);
                        return;
                    } else {
                        // An unset mMsgBox always ends in an exception.
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                } else {
                    Intent intent = new Intent(chatRemoteFileListActivity, ForwardMessageActivity.class);
                    // The message is marked as a transfer of type wcf, and the file's fields go
                    // into a JSON object whose string form becomes its content, passed to
                    // ForwardMessageActivity under forward_message.
                    ForwardMessage forwardMessage = new ForwardMessage();
                    forwardMessage.isTransfer = true;
                    forwardMessage.msgType = "wcf";
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("is_transferred", 1);
                    jsonObject.addProperty("file_id", wRemoteFile.fileId);
                    jsonObject.addProperty("file_name", wRemoteFile.sharedName);
                    jsonObject.addProperty("file_origin_name", wRemoteFile.checksum);
                    jsonObject.addProperty("file_extension", wRemoteFile.extension);
                    jsonObject.addProperty("file_size", wRemoteFile.sharedId);
                    forwardMessage.content = jsonObject.toString();
                    intent.putExtra("forward_message", forwardMessage);
                    chatRemoteFileListActivity.startActivity(intent);
                    return;
                }
            default:
                TaskFragment taskFragment = (TaskFragment) obj;
                // getClass() throws NullPointerException on a null fragment before the board is
                // dismissed.
                taskFragment.getClass();
                bottomButtonBoard.dismiss();
                ForwardHelper.forwardTask(taskFragment.activity, (Task) parcelable);
                return;
        }
    }
}
