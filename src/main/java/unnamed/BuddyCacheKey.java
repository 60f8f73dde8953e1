/*
 * Builds the Glide cache key for a buddy's image from its user id and version, so a new version
 * yields a new key. Buddies with no id, or with a version of 0 or less, share one fixed key per
 * kind: null, notice, bot or default. The same string serves as both the disk key and toString.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

import org.weldabex.api.Buddy;

public final class BuddyCacheKey implements Key {
    public final Buddy buddy;

    public BuddyCacheKey(BuddyCacheKey2 glideUrl) {
        this.buddy = glideUrl.buddy;
    }
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getBuddyKey().getBytes(Key.CHARSET));
    }
    @Override
    public final String toString() {
        return getBuddyKey();
    }

    public final String getBuddyKey() {
        final String key;
        if (TextUtils.isEmpty(buddy.userId)) {
            key = "buddy_null";
        } else if (buddy.version <= 0) {
            if (buddy.isNoticeMan()) {
                key = "buddy_notice";
            } else {
                AppContext.getInstance();
                if (buddy.isBot()) {
                    key = "buddy_bot";
                } else {
                    key = "buddy_default";
                }
            }
        } else {
            // For example, user "u1" at version 3 gives "u1_3".
            key = buddy.userId + "_" + buddy.version;
        }
        return key;
    }
}
