/*
 * On click, shows the bottom button board and then starts a one-to-one call to the buddy in
 * buddyDetail. The call goes ahead only when the send-to-buddy preference is on; otherwise a
 * no-permission toast is shown.
 */
package unnamed;

import android.view.View;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

public final class ContactCallClickListener implements android.view.View.OnClickListener {

    public final ContactInfoActivity activity;
    public final BottomButtonBoard bottomButtonBoard;

    public ContactCallClickListener(ContactInfoActivity activity, BottomButtonBoard bottomButtonBoard) {
        this.activity = activity;
        this.bottomButtonBoard = bottomButtonBoard;
    }

    @Override
    public final void onClick(View view) {
        this.bottomButtonBoard.show();
        ContactInfoActivity activity = this.activity;
        activity.accountApi.getClass();
        if (!AppPreferences.isSendToBuddyOn()) {
            ToastUtils.showToast(activity, R.string.operation_no_permission);
            return;
        }
        activity.accountApi.getClass();
        String uid = AppPreferences.getUid();
        Buddy buddy = activity.buddyDetail;
        PersonalCallActivity.CallStarter.startCall(activity, uid, buddy.userId, buddy.nickname, buddy.deptName, false);
        // Set only after the call has been started, so a refused click leaves callRequested as it
        // was.
        activity.callRequested = true;
    }
}
