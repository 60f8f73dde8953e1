/*
 * Wraps a Buddy so it can act as a memory-cache key whose identity comes from the buddy's version
 * and avatar file, not from the object itself. equals and hashCode follow the same split: a
 * positive version compares version plus avatarFile, while a version of 0 or less compares only
 * whether each buddy is a notice buddy, a bot, or neither.
 */
package unnamed;

import android.text.TextUtils;

import org.weldabex.api.Buddy;

/**
 * A cache key for a Buddy object in memory cache.
 *
 */
public final class BuddyCacheKey2 {
    public final Buddy buddy;

    public BuddyCacheKey2(Buddy b) {
        buddy = b;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BuddyCacheKey2))
            return false;

        Buddy b2 = ((BuddyCacheKey2) obj).buddy;

        // Versions must match in every case, so keys with different versions are never equal.
        if (buddy.version != b2.version)
            return false;
        if (buddy.version > 0)
            return TextUtils.equals(buddy.avatarFile, b2.avatarFile);
        // With a non-positive version the avatarFile is ignored and only the category counts.
        if (buddy.isNoticeMan())
            return b2.isNoticeMan();

        AppContext.getContext();
        if (buddy.isBot()) {
            AppContext.getContext();
            return b2.isBot();
        }
        // Here the first buddy is neither notice nor bot, so the other must be neither as well.
        if (b2.isNoticeMan())
            return false;
        AppContext.getContext();
        return !b2.isBot();
    }

    /**
     * Zero means not yet computed; once set, later changes to the buddy's fields do not change the
     * hash.
     */
    public int cachedHash;

    @Override
    public int hashCode() {
        if (0 == cachedHash) {
            // Example: version 5 with avatarFile "a.jpg" hashes as "5".hashCode() * 31 +
            // "a.jpg".hashCode().
            if (buddy.version > 0) {
                cachedHash = String.valueOf(buddy.version).hashCode();
                if (TextUtils.isEmpty(buddy.avatarFile))
                    cachedHash = cachedHash * 31 + 1808309682;
                else
                    cachedHash = 31 * cachedHash + buddy.avatarFile.hashCode();
            } else {
                // Non-positive versions hash by category alone, so every such buddy of the same
                // category shares one hash and equals separates them.
                cachedHash = 441124400;
                if (buddy.isNoticeMan()) {
                    cachedHash = cachedHash * 31 - 1268957325;
                }
                else {
                    AppContext.getContext();
                    if (buddy.isBot())
                        cachedHash = cachedHash * 31 + 97735;
                }
            }
        }
        return cachedHash;
    }

    @Override
    public String toString() {
        return "glide_buddy_" + buddy + "@" + hashCode();
    }
}
