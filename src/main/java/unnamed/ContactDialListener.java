/*
 * Dials the stored number from the contact info screen when a result is asked for; getResult
 * always returns null.
 */
package unnamed;

import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

public final class ContactDialListener implements ResultSupplier<Object> {
    public final ContactInfoActivity activity;
    public final String number;

    public ContactDialListener(ContactInfoActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public Object getResult() {
        activity.dialPhone(number);
        return null;
    }
}
