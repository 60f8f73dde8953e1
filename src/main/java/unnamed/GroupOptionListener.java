/*
 * Click handler for a group chat info option whose modes are the reverse of GroupMenuListener's.
 * Mode 0 closes the bottom board and turns on the activity's delete mode. Any other mode passes
 * the click to an ActionClickListener7 built with 15 and the same activity and board.
 */
package unnamed;

import android.view.View;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;

public final class GroupOptionListener implements View.OnClickListener {
    public final int mode;
    public final GroupChatInfoActivity activity;
    public final BottomButtonBoard buttonBoard;

    public GroupOptionListener(GroupChatInfoActivity activity, BottomButtonBoard buttonBoard, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.buttonBoard = buttonBoard;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                buttonBoard.dismiss();
                activity.setDeleteMode(true);
                return;
            default:
                new ActionClickListener7(15, activity, buttonBoard).onClick(view);
                return;
        }
    }
}
