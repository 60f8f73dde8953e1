/*
 * Keeps an ordered list of type and encoder pairs, and finds the encoder for a data class by
 * scanning for the first registered type that fits it.
 */
package unnamed;

import java.util.ArrayList;

public final class EncoderRegistry {
    public final ArrayList<Entry<?>> entries = new ArrayList<>();

    public static final class Entry<T> {
        public final ImageEncoder<T> encoder;
        public final Class<T> type;

        public Entry(Class<T> type, ImageEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }

    /**
     * Entries are checked in list order, and the first whose type equals the given class or is a
     * supertype of it wins; if none fits, the result is null. For example, an entry for Object
     * placed first would answer every lookup.
     */
    public final synchronized <Z> ImageEncoder<Z> getEncoder(Class<Z> dataClass) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = this.entries.get(i);
            if (entry.type.isAssignableFrom(dataClass)) {
                ImageEncoder<Z> imageEncoder = (ImageEncoder<Z>) entry.encoder;
                return imageEncoder;
            }
        }
        return null;
    }
}
