package unnamed;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A Glide cache key for a group's default avatar. The disk key digests toString, so group g1 with
 * icon id i9 hashes group_g1_i9. Equality and hashCode come from the wrapped GroupAvatarKey
 * instead of that string.
 */
public final class GroupAvatarCacheKey implements Key {
    public final GroupAvatarKey key;

    public GroupAvatarCacheKey(GroupAvatarKey key) {
        this.key = key;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupAvatarCacheKey && key.equals(((GroupAvatarCacheKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "group_" + key.room.groupID + "_" + key.room.getIconId();
    }
}
