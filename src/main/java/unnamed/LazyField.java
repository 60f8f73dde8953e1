/*
 * Map support for lazily held messages. A LazyField keeps a MessageLite in the inherited holder
 * field and bases equals, hashCode and toString on getValue. LazyIterator wraps a map's entry
 * iterator and hands out each entry whose value is a LazyField as a LazyEntry, so callers see the
 * message rather than the wrapper. Other entries pass through unchanged.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class LazyField extends LazyValue2 {

    public static final class LazyEntry<K> implements Map.Entry<K, Object> {
        public Map.Entry<K, LazyField> entry;

        @Override // java.util.Map.Entry
        public final K getKey() {
            return this.entry.getKey();
        }

        @Override // java.util.Map.Entry
        public final Object getValue() {
            LazyField value = this.entry.getValue();
            // A null LazyField value yields null instead of failing.
            if (value == null) {
                return null;
            }
            return value.getValue();
        }

        @Override // java.util.Map.Entry
        public final Object setValue(Object obj) {
            // Only MessageLite values are accepted: the new message replaces the holder, ready is
            // set to true, and the previous holder is returned, as Map.Entry requires.
            if (obj instanceof MessageLite) {
                LazyField value = this.entry.getValue();
                MessageLite messageLite = (MessageLite) obj;
                Object obj2 = value.holder;
                value.holder = messageLite;
                value.ready = true;
                return obj2;
            }
            throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        }
    }

    public static final class LazyIterator<K> implements Iterator {
        public Iterator<Map.Entry<K, Object>> iterator;

        @Override // java.util.Iterator
        public final boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override // java.util.Iterator
        public final Object next() {
            Map.Entry next = this.iterator.next();
            if (next.getValue() instanceof LazyField) {
                LazyEntry lazyEntry = new LazyEntry<>();
                lazyEntry.entry = next;
                next = lazyEntry;
            }
            return next;
        }

        @Override // java.util.Iterator
        public final void remove() {
            // Removal goes to the wrapped iterator, so it removes the entry from whatever
            // collection that iterator walks.
            this.iterator.remove();
        }
    }

    public final boolean equals(Object obj) {
        return getValue().equals(obj);
    }

    public final MessageLite getValue() {
        if (this.holder == null) {
            // holder is checked again under this instance's lock, so only one thread runs the
            // initialisation step.
            synchronized (this) {
                if (this.holder == null) {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        this.holder = null;
                    } catch (IOException unused) {
                    }
                }
            }
        }
        return this.holder;
    }

    public final int hashCode() {
        return getValue().hashCode();
    }

    public final String toString() {
        return getValue().toString();
    }
}
