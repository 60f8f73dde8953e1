/*
 * Supplies the step that forwards the contact screen's pending message to the chosen buddies,
 * going through MessageForwarder's checked forward.
 */
package unnamed;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class InnerMultiSendListener implements ResultSupplier<Object> {
    public final SelectContactsActivity activity;
    public final Buddy[] buddies;
    public final int kind;

    public InnerMultiSendListener(SelectContactsActivity activity, Buddy[] buddies, int kind) {
        this.activity = activity;
        this.buddies = buddies;
        this.kind = kind;
    }

    @Override
    public Object getResult() {
        // The forward's outcome arrives through the ContactSelectCallback, and getResult itself
        // returns null.
        MessageForwarder.forwardWithCheck(3, 0, new ContactSelectCallback(null, activity, buddies), activity, "",
                activity.forwardMessage);
        return null;
    }
}
