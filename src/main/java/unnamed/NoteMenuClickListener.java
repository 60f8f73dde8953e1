/*
 * Click handler for the message-detail bottom menu, and both modes dismiss the menu first. Mode 0
 * opens the message's attachment, but only when the admin policy allows video media and storage
 * permission is granted. Any other mode starts NoteActivity filled in from the chat's state and
 * the message text, so the message can be saved as a note.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;

public final class NoteMenuClickListener implements View.OnClickListener {
    /**
     * 0 selects the attachment action; any other value selects save-as-note.
     */
    public final int mode;
    public final BottomButtonBoard bottomMenu;
    public final ChatMessage3 message;
    public final MessageDetailAdapter adapter;

    public NoteMenuClickListener(BottomButtonBoard bottomButtonBoard, MessageDetailAdapter messageDetailAdapter, ChatMessage3 chatMessage3, int i) {
        this.mode = i;
        this.bottomMenu = bottomButtonBoard;
        this.adapter = messageDetailAdapter;
        this.message = chatMessage3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean is_enabled;
        switch (this.mode) {
            case 0:
                BottomButtonBoard bottomMenu = this.bottomMenu;
                Intrinsics.checkNotNullParameter(bottomMenu, "$bottomMenu");
                MessageDetailAdapter messageAdapter = this.adapter;
                Intrinsics.checkNotNullParameter(messageAdapter, "this$0");
                ChatMessage3 message = this.message;
                Intrinsics.checkNotNullParameter(message, "$message");
                bottomMenu.dismiss();
                messageAdapter.settings.getClass();
                // When the video media policy allows it, storage permission is requested and
                // MessageAttachmentLoader runs as the callback; otherwise a warning toast is shown
                // and nothing opens.
                if (AppPreferences.isMediaIpAllowed(FileType.VIDEO)) {
                    messageAdapter.getFileOpener().requestPermissions(PermissionHelper.storagePermissions, new MessageAttachmentLoader(message, messageAdapter), true);
                    return;
                } else {
                    ToastUtils.showWarningToast(messageAdapter.activity, R.string.operation_forbidden_by_admin);
                    return;
                }
            default:
                BottomButtonBoard bottomMenu2 = this.bottomMenu;
                Intrinsics.checkNotNullParameter(bottomMenu2, "$bottomMenu");
                MessageDetailAdapter detailAdapter = this.adapter;
                Intrinsics.checkNotNullParameter(detailAdapter, "this$0");
                ChatMessage3 message2 = this.message;
                Intrinsics.checkNotNullParameter(message2, "$message");
                bottomMenu2.dismiss();
                // The screen is started from the room (the adapter's context is the application's).
                Context context = detailAdapter.activity;
                Intent in = new Intent(context, NoteActivity.class);
                ChattingViewModel chattingViewModel = detailAdapter.viewModel;
                boolean isGroupChat = chattingViewModel.isGroupChat();
                AppPreferences preferences = detailAdapter.settings;
                // note_enable is true for group chats that are not isAll and for one-to-one chats
                // that are not external. isAll rooms follow the group-note policy, and external
                // chats follow the external-note policy.
                if (isGroupChat) {
                    if (!chattingViewModel.isAll) {
                        is_enabled = true;
                    } else {
                        preferences.getClass();
                        is_enabled = AppPreferences.isGroupNoteAllowed();
                    }
                } else {
                    if (!chattingViewModel.isExternalChat()) {
                        is_enabled = true;
                    } else {
                        preferences.getClass();
                        is_enabled = AppPreferences.isExternalNoteAllowed();
                    }
                }
                in.putExtra("note_enable", is_enabled);
                in.putExtra("display_mode", 0);
                in.putExtra("target_uid", chattingViewModel.chatTargetId);
                boolean isGroup = chattingViewModel.isGroupChat();
                in.putExtra("is_group", isGroup);
                in.putExtra("can_send_msg", chattingViewModel.canSendMessage());
                // Group-only extras need getGroupChatRoom to be non-null; otherwise checkNotNull
                // throws.
                if (isGroup) {
                    GroupChatRoom groupChatRoom = chattingViewModel.getGroupChatRoom();
                    Intrinsics.checkNotNull(groupChatRoom);
                    in.putExtra("group_member_count", groupChatRoom.memberCount);
                    in.putExtra("is_group_direct", groupChatRoom.isGroupDirect());
                    in.putExtra("is_all", chattingViewModel.isAll);
                }
                // limitType 3 or 11 sets partition_limit, any other nonzero value sets
                // group_limit, and 0 sets neither; for example, 5 sets group_limit only.
                int i2 = chattingViewModel.limitType;
                if (i2 == 3 || i2 == 11) {
                    in.putExtra("partition_limit", true);
                }
                if (i2 != 0 && i2 != 3 && i2 != 11) {
                    in.putExtra("group_limit", true);
                }
                in.putExtra("save_as_note", true);
                // The default title is the current time to the minute; Locale.ENGLISH keeps the
                // digits and format fixed whatever the device locale.
                in.putExtra("note_title", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(Calendar.getInstance().getTime()).toString());
                // The message text becomes the note body.
                in.putExtra("note_detail", message2.getText());
                context.startActivity(in);
                return;
        }
    }
}
