/*
 * Click handler for a BottomButtonBoard shown by GroupChatInfoActivity, where the mode given at
 * construction picks the action. Mode 0 asks the activity to copy the group id. Any other mode
 * opens a confirmation dialog with the group_quit_confirm_content message.
 */
package unnamed;

import android.view.View;

import java.util.HashSet;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;

public final class GroupInfoClickListener implements View.OnClickListener {
    public final int mode;
    public final GroupChatInfoActivity activity;
    public final BottomButtonBoard buttonBoard;

    public GroupInfoClickListener(GroupChatInfoActivity groupChatInfoActivity, BottomButtonBoard bottomButtonBoard, int i) {
        this.mode = i;
        this.activity = groupChatInfoActivity;
        this.buttonBoard = bottomButtonBoard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomButtonBoard buttonBoard = this.buttonBoard;
        int i = this.mode;
        GroupChatInfoActivity groupChatInfoActivity = this.activity;
        // 0 is the only special value, and every other mode falls to default.
        switch (i) {
            case 0:
                HashSet<String> hashSet = GroupChatInfoActivity.loadingGroupIds;
                groupChatInfoActivity.getClass();
                // Both branches close the board before acting.
                buttonBoard.dismiss();
                groupChatInfoActivity.copyGroupId();
                return;
            default:
                HashSet<String> hashSet2 = GroupChatInfoActivity.loadingGroupIds;
                groupChatInfoActivity.getClass();
                buttonBoard.dismiss();
                // The dialog's positive button is handled by a DialogClickListener built with the
                // activity and code 14. show is called with false.
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(groupChatInfoActivity);
                dialogBuilder.setMessage(R.string.group_quit_confirm_content);
                dialogBuilder.positiveListener = new DialogClickListener(groupChatInfoActivity, 14);
                dialogBuilder.show(false);
                return;
        }
    }
}
