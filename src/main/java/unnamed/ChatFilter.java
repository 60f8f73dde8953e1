/*
 * Holds chat filter criteria: chosen buddies, chosen contacts and a start and an end time. The
 * setters replace list contents in place, so each list object stays the same for the life of the
 * filter.
 */
package unnamed;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.model.IContact;

public final class ChatFilter {
    public final ArrayList<Buddy> buddies = new ArrayList<>();
    public final ArrayList<IContact> contacts = new ArrayList<>();
    public long endTime;
    public long startTime;

    public final boolean isEmpty() {
        // A time of zero or below counts as unset, so a filter with only a start time of 0 still
        // reports empty.
        return buddies.isEmpty() && contacts.isEmpty() && startTime <= 0 && endTime <= 0;
    }

    public final void setBuddies(ArrayList<Buddy> list) {
        buddies.clear();
        buddies.addAll(list);
    }

    public final void setContacts(ArrayList<IContact> list) {
        contacts.clear();
        contacts.addAll(list);
    }
}
