package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Counts duplicate items under one lock while keeping copy-on-write snapshots of the item list and
 * the distinct-item set. remove builds new unmodifiable copies of these snapshots, so an iterator
 * obtained earlier still sees the old list. count returns 0 for an item it has never seen.
 */
public final class ThreadSafeMultiset<E> implements Iterable<E> {
    public final Object lock = new Object();
    public final HashMap counts = new HashMap();
    public Set<E> uniqueItems = Collections.emptySet();
    public List<E> itemList = Collections.emptyList();

    public final int count(E item) {
        synchronized (this.lock) {
            return this.counts.containsKey(item) ? (Integer)this.counts.get(item) : 0;
        }
    }

    public final void remove(E item) {
        synchronized (this.lock) {
            Integer n = (Integer)this.counts.get(item);
            if (n != null) {
                ArrayList list = new ArrayList(this.itemList);
                // Only the first matching occurrence is removed.
                list.remove(item);
                this.itemList = Collections.unmodifiableList(list);
                // At count 1 the item leaves both counts and the unique set; otherwise its count
                // drops by one, so 3 becomes 2.
                if (n == 1) {
                    this.counts.remove(item);
                    HashSet set = new HashSet(this.uniqueItems);
                    set.remove(item);
                    this.uniqueItems = Collections.unmodifiableSet(set);
                } else {
                    this.counts.put(item, n - 1);
                }
            }
            return;
        }
    }

    @Override
    public final Iterator<E> iterator() {
        synchronized (this.lock) {
            return this.itemList.iterator();
        }
    }
}
