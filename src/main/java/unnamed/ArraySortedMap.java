/*
 * Keeps a map sorted by key in two tiers: up to maxSize entries in an ascending list searched by
 * binary search, and any larger keys in a TreeMap overflow. put evicts the list's last entry into
 * the overflow when a smaller key arrives at a full list, and removing from the list pulls the
 * overflow's smallest entry back in. So the list stays full while the overflow is non-empty, and
 * every list key sorts below every overflow key. Reads check the list first, then the overflow;
 * iteration walks the list and then the overflow, or the reverse for the descending view.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Sorted map that keeps up to maxSize entries in a sorted list and puts the rest into an overflow TreeMap.
 */
public class ArraySortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    /**
     * Created on the first entrySet call and reused afterwards; its operations all delegate to
     * this map.
     */
    public volatile EntrySet entrySetView;
    /**
     * Set by makeImmutable; once true, put, remove, clear, setValue and iterator removal throw
     * UnsupportedOperationException.
     */
    public boolean immutable;
    /**
     * Capacity of the sorted list; a key whose insertion point reaches it goes to the overflow
     * instead.
     */
    public final int maxSize;
    public static final int ZERO = 0;
    public volatile DescendingEntrySet descendingEntrySet;
    /**
     * Ascending by key; starts as the shared empty list and is replaced by an ArrayList sized to
     * maxSize on the first insertion.
     */
    public List<Entry> entries;
    /**
     * Holds only keys above every list key; an empty placeholder until ensureOverflowMap installs
     * a TreeMap.
     */
    public Map<K, V> overflow;
    /**
     * Reverse-order view of the overflow TreeMap, read by DescendingIterator so the largest keys
     * come first.
     */
    public Map<K, V> descendingOverflow;

    public ArraySortedMap(final int sz) {
        this.maxSize = sz;
        this.entries = Collections.emptyList();
        this.descendingOverflow = this.overflow = Collections.emptyMap();
    }

    // Returns the index in the list, or -(insertion point + 1) when the key is not in the list.
    public final int indexOf(final K k) {
        // The last element is compared first, so a key beyond all present ones costs one
        // comparison: with keys [10, 20, 30], 40 returns -4 (insertion point 3) and 30 returns 2
        // without searching.
        int high = this.entries.size() - 1;
        if (high >= 0) {
            final int cmp = k.compareTo(this.entries.get(high).key);
            if (cmp > 0) {
                return -(high + 1 + 1);
            }
            if (cmp == 0) {
                return high;
            }
        }
        int low = 0;
        while (low <= high) {
            final int mid = (low + high) / 2;
            final int cmp = k.compareTo(this.entries.get(mid).key);
            if (cmp < 0) {
                high = mid - 1;
            }
            else {
                // cmp is non-negative in this branch, so this test means an exact match.
                if (cmp <= 0) {
                    return mid;
                }
                low = mid + 1;
            }
        }
        // low is the insertion point: for 15 in [10, 20, 30], mid 1 sets high to 0, mid 0 sets low
        // to 1, and the result is -2.
        return -(low + 1);
    }

    public final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        this.checkMutable();
        // The isEmpty checks skip clear on the empty placeholders installed by the constructor.
        if (!this.entries.isEmpty()) {
            this.entries.clear();
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override
    public final boolean containsKey(final Object o) {
        // A key that is not Comparable fails here with ClassCastException; the list is searched
        // before the overflow.
        final Comparable k = (Comparable)o;
        return this.indexOf((K) k) >= 0 || this.overflow.containsKey(k);
    }

    public final Map.Entry<K, V> entryAt(final int n) {
        return this.entries.get(n);
    }

    public final Iterable<Map.Entry<K, V>> overflowEntries() {
        // With no overflow, returns the shared empty iterable instead of a view of the placeholder
        // map.
        return this.overflow.isEmpty() ? (Iterable<Map.Entry<K, V>>) (Iterable) EmptyIterators.EMPTY_ITERABLE : this.overflow.entrySet();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySet();
        }
        return this.entrySetView;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Other Map types are compared through AbstractMap's entry-by-entry check.
        if (!(o instanceof ArraySortedMap<?, ?>)) {
            return super.equals(o);
        }
        final ArraySortedMap<?, ?> arraySortedMap = (ArraySortedMap<?, ?>)o;
        final int size = this.size();
        if (size != arraySortedMap.size()) {
            return false;
        }
        final int size2 = this.entries.size();
        // Different list lengths mean the entries are split differently between the tiers, so the
        // comparison falls back to whole entry sets.
        if (size2 != arraySortedMap.entries.size()) {
            return this.entrySet().equals(arraySortedMap.entrySet());
        }
        // With equal list lengths, entries are compared position by position; both lists are in
        // key order, so equal maps line up.
        for (int i = 0; i < size2; ++i) {
            if (!this.entryAt(i).equals(arraySortedMap.entryAt(i))) {
                return false;
            }
        }
        // When the whole size fits in the list there is no overflow left to compare.
        return size2 == size || this.overflow.equals(arraySortedMap.overflow);
    }

    public final SortedMap<K, V> ensureOverflowMap() {
        this.checkMutable();
        // Only the empty placeholder is replaced; an existing TreeMap, even an emptied one, is
        // kept so the descending view stays tied to it.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            this.overflow = new TreeMap<K, V>();
            this.descendingOverflow = ((TreeMap)this.overflow).descendingMap();
        }
        return (SortedMap<K, V>)this.overflow;
    }

    public void makeImmutable() {
        if (!this.immutable) {
            // Empty tiers become the shared empty map and non-empty ones read-only wrappers, so
            // neither overflow view can be changed through its own methods afterwards.
            this.overflow = (this.overflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap((Map<? extends K, ? extends V>)this.overflow));
            this.descendingOverflow = (this.descendingOverflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap((Map<? extends K, ? extends V>)this.descendingOverflow));
            this.immutable = true;
        }
    }

    @Override
    public final V get(final Object o) {
        final Comparable k = (Comparable)o;
        // A list hit returns the value directly; otherwise the overflow answers, giving null for
        // an absent key.
        final int indexOf = this.indexOf((K) k);
        if (indexOf >= 0) {
            return this.entries.get(indexOf).value;
        }
        return this.overflow.get(k);
    }

    @Override
    public final V put(final K k, final V value) {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
        // An existing list key has its value replaced in place and the old value returned.
        final int indexOf = this.indexOf(k);
        if (indexOf >= 0) {
            return this.entries.get(indexOf).setValue(value);
        }
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
        // The first insertion swaps the immutable empty list for an ArrayList with room for
        // maxSize entries.
        if (this.entries.isEmpty() && !(this.entries instanceof ArrayList)) {
            this.entries = new ArrayList<Entry>(this.maxSize);
        }
        // n is the insertion point decoded from indexOf; it equals maxSize only when the list is
        // full and the key is larger than every list key.
        final int n = -(indexOf + 1);
        // Such a key belongs in the overflow, where TreeMap.put also returns any value it
        // replaces.
        if (n >= this.maxSize) {
            return this.ensureOverflowMap().put(k, value);
        }
        // With maxSize 2 and list [10, 20], putting 15 moves 20 to the overflow and inserts 15 at
        // index 1, giving [10, 15]; the evicted entry is the list's largest, so it still sorts
        // below all overflow keys.
        if (this.entries.size() == this.maxSize) {
            final Entry entry = this.entries.remove(this.maxSize - 1);
            this.ensureOverflowMap().put(entry.key, entry.value);
        }
        this.entries.add(n, new Entry(k, value));
        return null;
    }

    @Override
    public final int hashCode() {
        // Sums the entry hash codes of both tiers, matching the Map hash contract so equal maps of
        // other types hash alike.
        int size = this.entries.size();
        int n = 0;
        for (int i = 0; i < size; ++i) {
            n += this.entries.get(i).hashCode();
        }
        if (this.overflow.size() <= 0) {
            return n;
        }
        return n + this.overflow.hashCode();
    }

    public final V removeArrayEntry(final int n) {
        this.checkMutable();
        // The overflow's first, smallest entry is then appended to the list, keeping it sorted and
        // full: list [10, 15] with overflow {20, 30} becomes [15, 20] with {30} after removing
        // index 0.
        final V value = this.entries.remove(n).value;
        if (!this.overflow.isEmpty()) {
            // ensureOverflowMap returns the existing TreeMap here, since a non-empty overflow of a
            // mutable map is always one.
            final Iterator<Map.Entry<K, V>> iterator = this.ensureOverflowMap().entrySet().iterator();
            final Map.Entry next = iterator.next();
            this.entries.add(new Entry((K) next.getKey(), (V) next.getValue()));
            iterator.remove();
        }
        return value;
    }

    @Override
    public final V remove(final Object o) {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
        final Comparable k = (Comparable)o;
        final int indexOf = this.indexOf((K) k);
        if (indexOf >= 0) {
            return this.removeArrayEntry(indexOf);
        }
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(k);
    }

    @Override
    public final int size() {
        return this.entries.size() + this.overflow.size();
    }

    /**
     * Entry-set view whose operations all go through the outer map, so changes made through it
     * keep the two-tier layout and respect the immutable flag.
     */
    public class EntrySet extends AbstractSet {
        public EntrySet() {
            super();
        }

        @Override
        public final boolean add(final Object o) {
            final Map.Entry entry = (Map.Entry)o;
            // An equal mapping already present makes add return false; otherwise put stores it,
            // replacing any other value under that key.
            if (!this.contains(entry)) {
                final Comparable key = (Comparable)entry.getKey();
                final Object value = entry.getValue();
                ArraySortedMap.this.put((K) key, (V) value);
                return true;
            }
            return false;
        }

        @Override
        public final void clear() {
            ArraySortedMap.this.clear();
        }

        @Override
        public final boolean contains(final Object o) {
            final Map.Entry entry = (Map.Entry)o;
            // Compares the value stored for the entry's key with the entry's value, treating two
            // nulls as equal.
            final Object value = ArraySortedMap.this.get(entry.getKey());
            final Object value2 = entry.getValue();
            return value == value2 || (value != null && value.equals(value2));
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        @Override
        public final boolean remove(final Object o) {
            final Map.Entry entry = (Map.Entry)o;
            final boolean contains = this.contains(entry);
            if (contains) {
                ArraySortedMap.this.remove(entry.getKey());
            }
            return contains;
        }

        @Override
        public final int size() {
            return ArraySortedMap.this.size();
        }
    }

    /**
     * Walks the list by index, then the overflow through a lazily created iterator; position is
     * the index of the last list entry returned, starting at -1.
     */
    public final class EntryIterator implements Iterator<Map.Entry<K, V>> {
        public int position;
        public boolean nextCalled;
        public Iterator<Map.Entry<K, V>> overflowIterator;

        public EntryIterator() {
            this.position = -1;
        }

        public final Iterator<Map.Entry<K, V>> getOverflowIterator() {
            if (this.overflowIterator == null) {
                this.overflowIterator = ArraySortedMap.this.overflow.entrySet().iterator();
            }
            return this.overflowIterator;
        }

        @Override
        public final boolean hasNext() {
            // The overflow iterator is only created once the list is exhausted, because the first
            // test short-circuits.
            return this.position + 1 < ArraySortedMap.this.entries.size() || (!ArraySortedMap.this.overflow.isEmpty() && this.getOverflowIterator().hasNext());
        }

        @Override
        public final Map.Entry<K, V> next() {
            this.nextCalled = true;
            // Past the list's end, entries come from the overflow iterator, which throws
            // NoSuchElementException when it runs out too.
            if (++this.position < ArraySortedMap.this.entries.size()) {
                return ArraySortedMap.this.entries.get(this.position);
            }
            return this.getOverflowIterator().next();
        }

        @Override
        public final void remove() {
            if (!this.nextCalled) {
                throw new IllegalStateException("remove() was called before next()");
            }
            this.nextCalled = false;
            ArraySortedMap.this.checkMutable();
            // Removing a list entry pulls the first overflow entry onto the list, and decrementing
            // position makes next return whatever slid into this index: list [10, 20] with
            // overflow {30}, after removing 10, becomes [20, 30] and next returns 20.
            if (this.position < ArraySortedMap.this.entries.size()) {
                ArraySortedMap.this.removeArrayEntry(this.position--);
            }
            else {
                this.getOverflowIterator().remove();
            }
        }
    }

    /**
     * Entry set whose iterator runs from the largest key down; every other operation is inherited
     * unchanged.
     */
    public final class DescendingEntrySet extends EntrySet
    {
        @Override
        public final Iterator<Map.Entry<K, V>> iterator() {
            return new DescendingIterator();
        }
    }

    /**
     * Yields the descending overflow first, since it holds the largest keys, then the list from
     * its end toward index 0; removal is not supported.
     */
    public final class DescendingIterator implements Iterator<Map.Entry<K, V>>
    {
        public int index;
        public Iterator<Map.Entry<K, V>> overflowIterator;

        public DescendingIterator() {
            // index points one past the next list entry to return.
            this.index = ArraySortedMap.this.entries.size();
        }

        public final Iterator<Map.Entry<K, V>> getOverflowIterator() {
            if (this.overflowIterator == null) {
                this.overflowIterator = ArraySortedMap.this.descendingOverflow.entrySet().iterator();
            }
            return this.overflowIterator;
        }

        @Override
        public final boolean hasNext() {
            return (this.index > 0 && this.index <= ArraySortedMap.this.entries.size()) || this.getOverflowIterator().hasNext();
        }

        @Override
        public final Map.Entry<K, V> next() {
            // The overflow is drained before any list entry is read.
            if (this.getOverflowIterator().hasNext()) {
                return this.getOverflowIterator().next();
            }
            return ArraySortedMap.this.entries.get(--this.index);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Shared iterator and iterable with no elements, returned by overflowEntries when there is no
     * overflow.
     */
    public static final class EmptyIterators
    {
        public static final Iterable<?> EMPTY_ITERABLE;
        public static final Iterator<?> EMPTY_ITERATOR;

        static {
            EMPTY_ITERATOR = new Iterator<Object>() {
                @Override
                public final boolean hasNext() {
                    return false;
                }

                @Override
                public final Object next() {
                    throw new NoSuchElementException();
                }

                @Override
                public final void remove() {
                    throw new UnsupportedOperationException();
                }
            };
            EMPTY_ITERABLE = new Iterable<Object>() {
                @Override
                public final Iterator<Object> iterator() {
                    return (Iterator<Object>) EmptyIterators.EMPTY_ITERATOR;
                }
            };
        }
    }

    /**
     * List entry with a fixed key and a changeable value; equals and hashCode follow the Map.Entry
     * contract, so it compares equal to matching entries from the TreeMap or any other map.
     */
    public final class Entry implements Map.Entry<K, V>, Comparable
    {
        public V value;
        public final K key;

        public Entry(final K key, final V value) {
            super();
            this.key = key;
            this.value = value;
        }

        @Override
        public final int compareTo(final Object o) {
            return this.key.compareTo(((Entry)o).key);
        }

        @Override
        public final boolean equals(final Object o) {
            if (o != this) {
                final boolean b = o instanceof Map.Entry;
                boolean b2 = false;
                if (b) {
                    final Map.Entry entry = (Map.Entry)o;
                    final K key = this.key;
                    boolean b3;
                    if (key == null ? (entry.getKey() == null) : key.equals(entry.getKey())) {
                        b3 = true;
                    }
                    else {
                        b3 = false;
                    }
                    if (b3) {
                        final V value = this.value;
                        boolean b4;
                        if (value == null ? (entry.getValue() == null) : value.equals(entry.getValue())) {
                            b4 = true;
                        }
                        else {
                            b4 = false;
                        }
                        if (b4) {
                            b2 = true;
                        }
                    }
                }
                return b2;
            }
            return true;
        }

        @Override
        public final K getKey() {
            return this.key;
        }

        @Override
        public final V getValue() {
            return this.value;
        }

        @Override
        public final int hashCode() {
            // Key hash XOR value hash, with 0 standing for a null on either side, as Map.Entry
            // requires.
            final K key = this.key;
            int hashCode = 0;
            int hashCode2;
            if (key == null) {
                hashCode2 = 0;
            }
            else {
                hashCode2 = key.hashCode();
            }
            final V value = this.value;
            if (value != null) {
                hashCode = value.hashCode();
            }
            return hashCode2 ^ hashCode;
        }

        @Override
        public final V setValue(final V value) {
            // Checks the map's immutable flag, so entries handed out by iteration cannot change
            // values after makeImmutable.
            if (ArraySortedMap.this.immutable) {
                throw new UnsupportedOperationException();
            }
            final V value2 = this.value;
            this.value = value;
            return value2;
        }

        @Override
        public final String toString() {
            return this.key + "=" + this.value;
        }

        public Entry() {
            throw null;
        }
    }
}
