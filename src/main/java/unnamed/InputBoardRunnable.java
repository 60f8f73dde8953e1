/*
 * Forwards an activity result to the chat screen's input board: run passes code, type and intent
 * to the activity's InputBoardManager, together with a new MsgBoxRefreshListener for that
 * activity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.MsgBoxRefreshListener;

public final class InputBoardRunnable implements Runnable {
    public final ChattingActivity activity;
    public final int code;
    public final int type;
    public final Intent intent;

    public InputBoardRunnable(ChattingActivity activity, int code, int type, Intent intent) {
        this.activity = activity;
        this.code = code;
        this.type = type;
        this.intent = intent;
    }

    @Override
    public final void run() {
        ChattingActivity.Companion companion = ChattingActivity.Companion;
        ChattingActivity chattingActivity = this.activity;
        // Throws if the activity is null.
        Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
        InputBoardManager inputManager = chattingActivity.inputManager;
        // An unset manager throws UninitializedPropertyAccessException naming mInputManager, so
        // run must not execute before the activity assigns it.
        if (inputManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mInputManager");
            throw null;
        }
        MsgBoxRefreshListener refreshListener = new MsgBoxRefreshListener(chattingActivity);
        inputManager.handleActivityResult(this.code, this.type, this.intent, refreshListener);
    }
}
