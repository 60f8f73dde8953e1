/*
 * Identifies a group chat room for avatar image loading and serves as the model key in
 * GroupAvatarLoader. Both equals and hashCode first split on which avatar key kind the room uses,
 * then compare that key. When the key is empty they compare the group kind instead, so keys that
 * are equal hash alike.
 */
package unnamed;

import android.text.TextUtils;

import org.weldabex.api.GroupChatRoom;

/**
 * Key of a group avatar load. Two keys are equal when the group uses the same
 * avatar key; groups without one are compared by their group kind.
 */
public final class GroupAvatarKey {
    /**
     * Must be non-null before equals, hashCode or toString is called; none of them checks it.
     */
    public GroupChatRoom room;
    /**
     * Caches the computed hash, with 0 meaning not yet computed; the room is not reread once
     * hashed, so it must not change after the first call.
     */
    public int hash;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GroupAvatarKey)) {
            return false;
        }

        GroupChatRoom room1 = this.room;
        GroupChatRoom room2 = ((GroupAvatarKey) o).room;
        // Rooms using different avatar kinds never match, even when their key text is the same.
        if (room1.usesAlternateAvatar() != room2.usesAlternateAvatar()) {
            return false;
        }

        if (room1.usesAlternateAvatar()) {
            // When both keys are empty, rooms match by kind: temp with temp, special with special,
            // and otherwise only if the other room is neither. Temp is checked before special.
            if (TextUtils.isEmpty(room1.getAlternateAvatarKey()) && TextUtils.isEmpty(room2.getAlternateAvatarKey())) {
                if (room1.isTempGroup) {
                    return room2.isTempGroup;
                }
                if (room1.isSpecialGroup()) {
                    return room2.isSpecialGroup();
                }
                return !room2.isTempGroup && !room2.isSpecialGroup();
            }
            // If only one key is empty, TextUtils.equals returns false.
            return TextUtils.equals(room1.getAlternateAvatarKey(), room2.getAlternateAvatarKey());
        } else {
            if (TextUtils.isEmpty(room1.getAvatarKey()) && TextUtils.isEmpty(room2.getAvatarKey())) {
                if (room1.isTempGroup) {
                    return room2.isTempGroup;
                }
                if (room1.isSpecialGroup()) {
                    return room2.isSpecialGroup();
                }
                return !room2.isTempGroup && !room2.isSpecialGroup();
            }
            return TextUtils.equals(room1.getAvatarKey(), room2.getAvatarKey());
        }
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            GroupChatRoom room = this.room;

            if (room.usesAlternateAvatar()) {
                // The avatar kind sets the first factor, 49 for alternate or 48 otherwise. That
                // factor is multiplied by 31 and added to the key's hash, or to a constant fixed
                // per group kind. For example, an alternate-avatar temp group gives 49*31 +
                // 937324116 = 937325635.
                hash = 31 * hash + 49;
                if (!TextUtils.isEmpty(room.getAlternateAvatarKey())) {
                    hash = hash * 31 + room.getAlternateAvatarKey().hashCode();
                } else if (room.isTempGroup) {
                    hash = hash * 31 + 937324116;
                } else if (room.isSpecialGroup()) {
                    hash = hash * 31 - 867470462;
                } else {
                    hash = hash * 31 + 3079749;
                }
            } else {
                hash = 31 * hash + 48;
                if (!TextUtils.isEmpty(room.getAvatarKey())) {
                    hash = hash * 31 + room.getAvatarKey().hashCode();
                } else if (room.isTempGroup) {
                    hash = hash * 31 + 937324116;
                } else if (room.isSpecialGroup()) {
                    hash = hash * 31 - 867470462;
                } else {
                    hash = hash * 31 + 3079749;
                }
            }
        }

        return hash;
    }

    @Override
    public String toString() {
        // Includes the room's own string form and the computed hash.
        return "glide_group_" + room + "@" + hashCode();
    }
}
