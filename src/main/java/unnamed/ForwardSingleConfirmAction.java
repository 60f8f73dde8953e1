/*
 * Forwards the activity's forwardMessage to the first selected buddy's userId through
 * forwardWithCheck with usage 1, reporting through the activity's dialogListener. selectedBuddies
 * must not be empty, or get(0) throws.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class ForwardSingleConfirmAction implements ResultSupplier<Object> {
    public final SelectContactsActivity activity;

    public ForwardSingleConfirmAction(SelectContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getResult() {
        MessageForwarder.forwardWithCheck(1, 0, activity.dialogListener, activity,
                activity.selectedBuddies.get(0).userId, activity.forwardMessage);
        return null;
    }
}
