/*
 * Runs one of four chat-screen tasks, chosen by the action code given at construction. Code 0
 * opens the reply-member picker. Code 1 shows the keyboard on the message input. Code 2 refreshes
 * the one-to-one chat partner from the local database. Any other code reloads emoji reactions.
 * Each task reads the activity's view model, and codes 1 and 2 also read the late-set fields
 * inputManager and chatApi, so those must be assigned before the runnable is posted.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity;

public final class ChattingActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1 and 2 have their own cases, and every other value takes the
     * default case.
     */
    public final int action;
    public final ChattingActivity activity;

    public ChattingActionRunnable(ChattingActivity chattingActivity, int i) {
        this.action = i;
        this.activity = chattingActivity;
    }

    @Override
    public final void run() {
        ChattingActivity chattingActivity = this.activity;
        switch (this.action) {
            case 0:
                ChattingActivity.Companion companion = ChattingActivity.Companion;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                Intent intent = new Intent(chattingActivity, ReplyMembersActivity.class);
                // The picker gets two extras: whether the chat is a group chat, and the id of the
                // chat target.
                intent.putExtra("is_dept", chattingActivity.getChatViewModel().isGroupChat());
                intent.putExtra("group_id", chattingActivity.getChatViewModel().chatTargetId);
                // Request code 4 comes back with the picker's result to the activity's
                // onActivityResult, so that code can tell this result apart from others.
                chattingActivity.startActivityForResult(intent, 4);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                InputBoardManager inputBoardManager = chattingActivity.inputManager;
                // Kotlin lateinit check: an unset input manager throws
                // UninitializedPropertyAccessException here rather than failing later with a
                // NullPointerException.
                if (inputBoardManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mInputManager");
                    throw null;
                }
                ViewTextHelper.showKeyboard(inputBoardManager.getEditText());
                break;
            case 2:
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                ChattingActivity.Companion companion2 = ChattingActivity.Companion;
                // Only one-to-one chats do anything; for a group chat this case ends at the break
                // with no effect.
                if (chattingActivity.getChatViewModel().isBuddyChat()) {
                    ChatDatabase chatDatabase = chattingActivity.chatApi;
                    if (chatDatabase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDbHelper");
                        throw null;
                    }
                    BuddyDetail buddyDetail2 = chatDatabase.getBuddyDetail2(chattingActivity.getChatViewModel().chatTargetId);
                    // The view model's buddy is overwritten even when the lookup returns null, so
                    // it always matches the last database read.
                    chattingActivity.getChatViewModel().buddy = buddyDetail2;
                    // A buddy found in the local database needs nothing more. A missing buddy
                    // hides the chat panel and starts loading the chat. Then an active buddy loads
                    // the server on/off setting, and any other buddy shows the deleted-buddy
                    // toast.
                    if (buddyDetail2 == null || buddyDetail2.notInLocalDb) {
                        ChattingActivity.hideChatPanel(chattingActivity);
                        chattingActivity.getChatViewModel().startLoadingChat();
                        if (buddyDetail2 != null && buddyDetail2.isActive()) {
                            ChattingViewModel chatViewModel = chattingActivity.getChatViewModel();
                            chatViewModel.loadServerOnOffSetting();
                            break;
                        } else {
                            ToastUtils.showToast(chattingActivity, R.string.sms_target_buddy_deleted);
                            break;
                        }
                    }
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                ChattingActivity.Companion companion3 = ChattingActivity.Companion;
                ChattingViewModel chatViewModel2 = chattingActivity.getChatViewModel();
                chatViewModel2.fetchEmojiReactionsLocal();
                break;
        }
    }
}
