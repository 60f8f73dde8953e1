/*
 * Acts as a click listener whose meaning is picked by mode: mode 0 starts or joins a group call
 * from a chat screen, and any other mode reports a file-upload item's state change. The owner and
 * listener fields are untyped and are cast differently in each mode, so a caller must pair each
 * mode with matching objects. The boolean is read as the add-member flag in mode 0 and as the
 * reported state otherwise.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.call.GroupCallActivity;
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class ChatCallClickListener implements View.OnClickListener {
    public final boolean isAddCallMember;
    public final View.OnClickListener listener;
    public final Object owner;
    public final int mode;

    public ChatCallClickListener(Object owner, View.OnClickListener listener, boolean isAddCallMember, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.listener = listener;
        this.isAddCallMember = isAddCallMember;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean isAddCallMember = this.isAddCallMember;
        View.OnClickListener listener = this.listener;
        Object owner = this.owner;
        // Casting happens inside each branch, so a mismatch between the mode and its arguments
        // fails only when the view is clicked, with a ClassCastException.
        switch (this.mode) {
            case 0:
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                ChattingActivity chattingActivity = (ChattingActivity) listener;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                GroupChatRoom groupChatRoom = (GroupChatRoom) owner;
                Intrinsics.checkNotNull(groupChatRoom);
                String groupId = groupChatRoom.groupID;
                String callUser = "";
                long callId = -1;
                // With an active call, the room's own call id and caller are reused so that the
                // user joins that call. Otherwise the current user becomes the caller and the id
                // stays -1, and a null current user leaves the caller empty.
                if (groupChatRoom.hasActiveCall()) {
                    callId = groupChatRoom.callId;
                    String roomCallUser = groupChatRoom.callUser;
                    Intrinsics.checkNotNullExpressionValue(roomCallUser, "callUser");
                    callUser = roomCallUser;
                } else {
                    String currentUserId = chattingActivity.currentUserId;
                    if (currentUserId != null) {
                        callUser = currentUserId;
                    }
                }
                // This branch opens member selection with the current user as the only initial
                // contact. It returns before selection mode is left, so the chat screen keeps its
                // state, and the result comes back under request code 13.
                if (isAddCallMember) {
                    ArrayList contactIds = new ArrayList();
                    contactIds.add(chattingActivity.currentUserId);
                    Intent intent = new Intent(chattingActivity, SelectMemberOfGroupVCallActivity.class);
                    intent.putExtra("group_id", chattingActivity.getChatViewModel().chatTargetId);
                    intent.putExtra("init_contact_ids", contactIds);
                    intent.putExtra("is_add_call_member", false);
                    chattingActivity.startActivityForResult(intent, 13);
                    return;
                }
                chattingActivity.exitSelectionMode();
                ChattingActivity.clearForwardDraft(chattingActivity);
                // touches GroupCallActivity so its static state is initialised
                // A null group id throws here instead of reaching the call screen.
                Intrinsics.checkNotNull(groupId);
                GroupCallActivity.GroupCallLauncher.INSTANCE.start(chattingActivity, callUser, groupId, callId, true);
                return;
            default:
                ((TaskFileUploadAdapter.FileActionListener) ((TaskFileUploadAdapter) owner).context).onItemStateChanged(((TaskFileUploadAdapter.ViewHolder) listener).getBindingAdapterPosition(), isAddCallMember);
                return;
        }
    }
}
