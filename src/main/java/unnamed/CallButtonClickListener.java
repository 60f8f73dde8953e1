package unnamed;

import android.view.View;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

public final class CallButtonClickListener implements View.OnClickListener {
    public final ContactInfoActivity activity;
    public final BottomButtonBoard board;

    public CallButtonClickListener(final ContactInfoActivity activity, final BottomButtonBoard board) {
        this.activity = activity;
        this.board = board;
    }

    @Override
    public final void onClick(final View view) {
        this.board.dismiss();
        if (!AppPreferences.isSendToBuddyOn()) {
            ToastUtils.showToast(this.activity, R.string.operation_no_permission);
            return;
        }
        final Buddy buddy = this.activity.buddyDetail;
        PersonalCallActivity.CallStarter.startCall(this.activity, AppPreferences.getUid(), buddy.userId, buddy.getDisplayName(), buddy.deptName, false);
        this.activity.callRequested = true;
    }
}
