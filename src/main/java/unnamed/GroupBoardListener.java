/*
 * A click listener for the group info screen's button board. Mode 0 runs a new
 * ClickActionListener3 built with 11, the activity and the board. Every other mode runs a new
 * BoardClickListener with the activity, the board and 8.
 */
package unnamed;

import android.view.View;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;

public final class GroupBoardListener implements View.OnClickListener {
    public final int mode;
    public final GroupChatInfoActivity activity;
    public final BottomButtonBoard buttonBoard;

    public GroupBoardListener(GroupChatInfoActivity activity, BottomButtonBoard buttonBoard, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.buttonBoard = buttonBoard;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                new ClickActionListener3(11, activity, buttonBoard).onClick(view);
                return;
            default:
                new BoardClickListener(activity, buttonBoard, 8).onClick(view);
                return;
        }
    }
}
