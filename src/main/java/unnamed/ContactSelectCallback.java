/*
 * Passes the result of verifying a message forward back to SelectContactsActivity. When
 * verification ends it hides the activity's loading dialog. If handleForwardVerifyResult reports
 * false, it creates a group on the server from the stored buddies and title.
 */
package unnamed;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class ContactSelectCallback implements AlertDialogBuilder.VerifyCallback<ChatMessage3> {
    public final SelectContactsActivity activity;
    public final Buddy[] buddies;
    public final String title;

    public ContactSelectCallback(String string, SelectContactsActivity selectContactsActivity, Buddy[] buddyArray) {
        this.activity = selectContactsActivity;
        this.buddies = buddyArray;
        this.title = string;
    }

    @Override
    public final boolean onVerified(Integer n, ChatMessage3 chatMessage2, long l2) {
        this.activity.loadingDialog.hide();
        if (!SelectContactsActivity.handleForwardVerifyResult(this.activity, n, chatMessage2, l2)) {
            this.activity.createGroupOnServer(this.buddies, this.title);
        }
        // Returns true in every case, whichever branch ran.
        return true;
    }

    @Override
    public final void onStart() {
        this.activity.loadingDialog.dismiss();
    }
}
