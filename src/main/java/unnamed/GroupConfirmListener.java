/*
 * An input-dialog confirm listener that asks the activity to create a group on the server from the
 * held buddies. The entered text is used trimmed of surrounding whitespace, and a null text is
 * passed on as null.
 */
package unnamed;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class GroupConfirmListener implements OnInputConfirmListener {
    public final SelectContactsActivity activity;
    public final Buddy[] buddies;

    public GroupConfirmListener(SelectContactsActivity activity, Buddy[] buddies) {
        this.activity = activity;
        this.buddies = buddies;
    }

    @Override
    public void onConfirm(String text) {
        activity.createGroupOnServer(buddies, text == null ? null : text.trim());
    }
}
