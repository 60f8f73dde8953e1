package unnamed;

import android.content.Context;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;

/**
 * Visibility of stored buddies under the structure limit.
 */
public final class BuddyFilter {

    private BuddyFilter() {
    }

    /**
     * A buddy is hidden when the stored entry is not visible to the current user. One's own id is
     * never hidden, and an id with no stored entry is hidden.
     */
    public static boolean isHidden(Context context, String uid) {
        if (uid == null) {
            return true;
        }
        Buddy buddy = ChatDatabase.getInstance(context).getBuddy(uid);
        if (buddy == null) {
            return !uid.equals(AppPreferences.getUid());
        }
        return !buddy.isVisibleToMe(context);
    }
}
