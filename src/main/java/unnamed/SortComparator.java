package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

/**
 * The element types depend on sortKind: kind 1 takes numeric strings, kind 2 takes
 * ConsultChatroom, kind 0 takes lists of AudioPipeline.Candidate, and every other kind takes
 * Stamp.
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
                int selectionMode = PickDeptAndGroupActivity.selectionMode;
                return Long.compare(room2.createdAt, room1.createdAt); // Descending by timestamp

            // This branch handles every kind except 0, 1 and 2, and orders Stamp items by
            // ascending order.
            default:
                Stamp item1 = (Stamp) o1;
                Stamp item2 = (Stamp) o2;
                return item1.weight - item2.weight;

            case 0:
                List list1 = (List) o1;
                List list2 = (List) o2;
                // Lists are compared by their largest candidate under ModeComparator(0), then by
                // list size, then by their largest candidate under SortComparator4(2), all
                // combined through CompareResult.
                AudioPipeline.Candidate widest1 = (AudioPipeline.Candidate) Collections.max(list1, new ModeComparator(0));
                AudioPipeline.Candidate widest2 = (AudioPipeline.Candidate) Collections.max(list2, new ModeComparator(0));

                int orderResult = ((AudioPipeline.Candidate) null).compareCandidates(
                        widest1,
                        widest2);

                CompareResult compareResult = CompareResult.Companion.fromSign(orderResult);
                compareResult = compareResult.compareInts(list1.size(), list2.size());

                int deepCheck = compareResult.compareWith(
                        (AudioPipeline.Candidate) Collections.max(list1, new SortComparator4(2)),
                        (AudioPipeline.Candidate) Collections.max(list2, new SortComparator4(2)),
                        new SortComparator4(2)
                ).getSign();

                return deepCheck;
        }
    }
}
