/*
 * Glide cache key whose identity is one string: "media_", the message's uniqueKey and
 * localUniqueKey, plus "_thumb" when flag is set; e.g. 12, 34 and flag give "media_12_34_thumb".
 * Disk key, equals and hashCode all derive from it, so a thumbnail and the full media never share
 * an entry.
 */
package unnamed;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class MediaKey implements Key {
    public ChatMessage3 message;
    public boolean flag;

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaKey && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "media_" + message.uniqueKey + "_" + message.localUniqueKey + (flag ? "_thumb" : "");
    }
}
