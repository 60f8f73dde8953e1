/*
 * Holds values for Option keys and serves as a ResourceKey. Equality and hash come from the map,
 * and the digest feeds each option's encoded key and value to that option's updater, in map index
 * order.
 */
package unnamed;

import java.security.MessageDigest;

public final class Options2 implements ResourceKey {
    public final HashCachedMap values = new HashCachedMap<>();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size; i++) {
            Option option = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            Option.Updater updater = option.updater;
            // Key bytes are encoded once and stored on the Option, then reused by later digests.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(ResourceKey.CHARSET);
            }
            updater.update(option.keyBytes, value, messageDigest);
        }
    }

    public final <T> T getOption(Option<T> option) {
        // Checking containsKey first means an option stored with null returns null, not the
        // option's default.
        if (this.values.containsKey(option)) {
            return (T) this.values.getOrDefault(option, null);
        }
        return option.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Options2)) {
            return false;
        }
        return this.values.equals(((Options2) obj).values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
