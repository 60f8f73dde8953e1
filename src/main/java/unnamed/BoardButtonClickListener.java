/*
 * Closes a BottomButtonBoard and reports a yes/no choice to a Kotlin Function1, with the
 * constructor's int deciding which Boolean is sent.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

/**
 * Shared handler for two buttons, with the id picking the callback. Both close the bottom board
 * before the callback runs.
 */
public final class BoardButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final BottomButtonBoard board;
    public final Function1 callback;

    public BoardButtonClickListener(BottomButtonBoard bottomButtonBoard, Function1 function1, int i) {
        this.kind = i;
        this.board = bottomButtonBoard;
        this.callback = function1;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Function1 function1 = this.callback;
        BottomButtonBoard bottomButtonBoard = this.board;
        // kind 0 sends Boolean.FALSE; every other value, such as 1, sends Boolean.TRUE, so only 0
        // is treated specially.
        switch (this.kind) {
            case 0:
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                // Both the board and the callback are checked before dismiss, so a null captured
                // at construction fails here without closing the board or calling back.
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$board");
                Intrinsics.checkNotNullParameter(function1, "$wpsPermissionCallback");
                bottomButtonBoard.dismiss();
                function1.invoke(Boolean.FALSE);
                return;
            default:
                ChattingActivity.Launcher launcher2 = ChattingActivity.Companion;
                Intrinsics.checkNotNullParameter(bottomButtonBoard, "$board");
                // This branch checks the callback under a different label but performs the same
                // null check as kind 0.
                Intrinsics.checkNotNullParameter(function1, "$menuCallback");
                bottomButtonBoard.dismiss();
                function1.invoke(Boolean.TRUE);
                return;
        }
    }
}
