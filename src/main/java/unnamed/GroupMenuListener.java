/*
 * Click handler for a group chat info menu entry, with its behavior chosen by the mode given at
 * construction. Mode 0 passes the click to a new mode-0 GroupInfoClickListener built on the same
 * activity and board. Any other mode closes the bottom board and switches the activity into delete
 * mode.
 */
package unnamed;

import android.view.View;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;

public final class GroupMenuListener implements View.OnClickListener {
    public final int mode;
    public final GroupChatInfoActivity activity;
    public final BottomButtonBoard buttonBoard;

    public GroupMenuListener(GroupChatInfoActivity activity, BottomButtonBoard buttonBoard, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.buttonBoard = buttonBoard;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                new GroupInfoClickListener(activity, buttonBoard, 0).onClick(view);
                return;
            default:
                buttonBoard.dismiss();
                activity.setDeleteMode(true);
                return;
        }
    }
}
