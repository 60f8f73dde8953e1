/*
 * Typed option identified by a non-empty string key. equals, hashCode and toString use only the
 * key, so two options with the same key but different values are equal. create pairs a value with
 * DEFAULT_UPDATER, whose update does nothing.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {

    public final T value;
    public final Updater<T> updater;
    public volatile byte[] keyBytes;
    public final String key;

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    /**
     * Takes the value first and the key second, the reverse of the constructor's order.
     */
    public static Option create(Object value, String key) {
        Updater updater = DEFAULT_UPDATER;
        return new Option<>(key, value, updater);
    }

    public static final Updater<Object> DEFAULT_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };

    public Option(String key, T value, Updater<T> updater) {
        // TextUtils.isEmpty treats both null and a zero-length key as empty, so either one throws.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        } else {
            this.key = key;
            this.value = value;
            this.updater = updater;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Option{key='");
        sb.append(key);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
