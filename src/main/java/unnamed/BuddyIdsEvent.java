package unnamed;

import java.util.ArrayList;

public final class BuddyIdsEvent {
    public final ArrayList<String> buddyIds;

    public BuddyIdsEvent(ArrayList<String> buddyIds) {
        this.buddyIds = buddyIds;
    }
}
