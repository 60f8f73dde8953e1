/*
 * Orders group chat rooms by sort key with case-sensitive String.compareTo. A null key counts as
 * empty, so it sorts first.
 */
package unnamed;

import java.util.Comparator;

import org.weldabex.api.GroupChatRoom;

public final class SortKeyComparator implements Comparator<GroupChatRoom> {
    public final int kind;

    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(GroupChatRoom first, GroupChatRoom second) {
        String firstKey = first.sortKey == null ? "" : first.sortKey;
        String secondKey = second.sortKey == null ? "" : second.sortKey;
        return firstKey.compareTo(secondKey);
    }
}
