/*
 * Plain mutable holder for one contact's list row, including its API buddy object, unread count
 * and selection flag.
 */
package unnamed;

import org.weldabex.api.Buddy;

public final class BuddyRecord implements ListItem {
    public String name;
    public String remark;
    public String phone;
    public long timestamp;
    public int type;
    public String avatar;
    public int unreadCount;
    public Buddy buddy;
    public boolean selected;
}
