package unnamed;

import java.util.Comparator;

/**
 * The element types depend on sortKind: kind 1 takes numeric strings, kind 2 takes
 * ConsultChatroom, and every other kind takes Stamp.
 */
public final class SortComparator implements Comparator {
    public final int sortKind;

    public SortComparator(int sortKind) {
        this.sortKind = sortKind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (sortKind) {
            case 1:
                String str1 = (String) o1;
                String str2 = (String) o2;
                int index1 = Helpers.parseIntOr(-1, str1);
                int index2 = Helpers.parseIntOr(-1, str2);
                // Strings that do not parse count as -1, so they sort before non-negative numbers.
                // For example, "3" against "x" gives 3 - (-1) = 4.
                return index1 - index2;

            case 2:
                ConsultChatroom room1 = (ConsultChatroom) o1;
                ConsultChatroom room2 = (ConsultChatroom) o2;
                return Long.compare(room2.createdAt, room1.createdAt); // Descending by timestamp

            // This branch handles every kind except 1 and 2, and orders Stamp items by
            // ascending order.
            default:
                Stamp item1 = (Stamp) o1;
                Stamp item2 = (Stamp) o2;
                return item1.weight - item2.weight;
        }
    }
}
