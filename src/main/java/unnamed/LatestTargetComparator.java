/*
 * Orders chat targets with pinned ones first, then newest timestamp first; a pinned target at 5
 * precedes an unpinned one at 9.
 */
package unnamed;

import java.util.Comparator;

import org.weldabex.api.LatestChatTarget;

public final class LatestTargetComparator implements Comparator<LatestChatTarget> {
    @Override
    public int compare(LatestChatTarget a, LatestChatTarget b) {
        if (a.pinned != b.pinned) {
            return a.pinned ? -1 : 1;
        }
        return Long.compare(b.timestamp, a.timestamp);
    }
}
