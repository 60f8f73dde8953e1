/*
 * Click handler that either shows or closes one bottom button board. The action code fixed in the
 * constructor picks the behavior. The board reference is also set once there and never changes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import java.util.logging.Level;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

public final class BoardButtonClickListener2 implements View.OnClickListener {
    public final int action;
    public final BottomButtonBoard board;

    /**
     * The int becomes the action code; it is not checked against any range, so any value is
     * accepted.
     */
    public BoardButtonClickListener2(BottomButtonBoard bottomButtonBoard, int i) {
        this.action = i;
        this.board = bottomButtonBoard;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 checks the board for null first and shows it; the others (cancel) close it.
        switch (this.action) {
            case 0:
                BottomButtonBoard bottomButtonBoard = this.board;
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$board");
                bottomButtonBoard.show();
                return;
            // Every action value other than 0 falls here, so 1, -1 or 42 all dismiss the board
            // rather than failing.
            default:
                BottomButtonBoard bottomButtonBoard2 = this.board;
                Level level = GoogleAppsBaseActivity.logLevel;
                bottomButtonBoard2.dismiss();
                return;
        }
    }
}
