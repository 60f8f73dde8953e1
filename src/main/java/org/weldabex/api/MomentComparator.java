/*
 * Sorts moments with kind 2 ahead of all others, then entries without a positive serverId before
 * those with one. Inside each group, a later createTime comes first.
 */
package org.weldabex.api;

import java.util.Comparator;

public final class MomentComparator implements Comparator<Moment> {

    @Override
    public int compare(Moment lhs, Moment rhs) {
        if (lhs.kind == 2
                || rhs.kind == 2) {
            if (lhs.kind == rhs.kind) {
                return Long.compare(rhs.createTime, lhs.createTime);
            }
            return lhs.kind == 2 ? -1 : 1;
        }
        if (lhs.serverId > 0 && rhs.serverId > 0) {
            return Long.compare(rhs.createTime, lhs.createTime);
        }
        if (lhs.serverId <= 0 && rhs.serverId <= 0) {
            return Long.compare(rhs.createTime, lhs.createTime);
        }
        // Example: serverId 0 against 17 returns -1, so the entry with 0 sorts first.
        return lhs.serverId > 0 ? 1 : -1;
    }
}
