/*
 * Holds a SelectContactsActivity, a buddy array, a contact and a message list as public final
 * fields for AlertDialogBuilder.TargetUidRetriever. It declares no methods of its own.
 */
package unnamed;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class ForwardTargetCallback implements AlertDialogBuilder.TargetUidRetriever {
    public final SelectContactsActivity host;
    public final Buddy[] buddies;
    public final IContact contact;
    public final ArrayList messages;

    public ForwardTargetCallback(SelectContactsActivity host, Buddy[] buddies, IContact contact, ArrayList messages) {
        this.host = host;
        this.buddies = buddies;
        this.contact = contact;
        this.messages = messages;
    }
}
