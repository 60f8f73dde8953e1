package unnamed;

import android.text.TextUtils;

import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.Buddy;

/** The name a buddy is shown under. */
public final class DisplayNames {

    private DisplayNames() {
    }

    /**
     * The nickname, else the user id. A buddy that is no longer active and has no name left is
     * shown as a deleted user.
     */
    public static String get(Buddy buddy, boolean active) {
        if (!TextUtils.isEmpty(buddy.nickname)) {
            return buddy.nickname;
        }
        if (!active && TextUtils.isEmpty(buddy.userId)) {
            return AppContext.getContext().getString(R.string.message_sender_deleted);
        }
        return buddy.userId == null ? "" : buddy.userId;
    }
}
