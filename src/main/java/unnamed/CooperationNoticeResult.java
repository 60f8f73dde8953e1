package unnamed;

import java.util.List;

/**
 * What one load of the cooperation notices gives the screen: the notices of the tab, the unread
 * and pending approval counts that decide whether the clear action shows, and the count on the
 * approval tab's badge.
 */
public final class CooperationNoticeResult {
    public List<ListItem> items;
    public int unreadCount;
    public int pendingCount;
    public int badgeCount;
}
