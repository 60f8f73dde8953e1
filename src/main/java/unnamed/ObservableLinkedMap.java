/*
 * Key-value entries live in a doubly linked chain of Node objects between head and tail. They are
 * found and removed by a linear scan with equals on the stored keys. Each iterator() call returns
 * a ForwardIterator from head to tail and records it as a weak key in listeners. remove() calls
 * every live listener with the node before unlinking it, so iterators can move their next and end
 * pointers while the node's links are still intact. equals walks both maps in order, while
 * hashCode adds entry hashes and so does not depend on order.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 以双向链表保存的字典表；删除节点时通知所有已创建的枚举器，
 * 使枚举器把当前状态调整到修改后的字典表中的某个数据节点。
 */
public class ObservableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    public Node<K,V> head;
    public Node<K,V> tail;
    /**
     * Used as a weak set: only the keys are read, so an iterator no longer referenced elsewhere
     * can be collected and then stops getting removal calls.
     */
    public final WeakHashMap<RemovalListener<K, V>, Boolean> listeners = new WeakHashMap<>();
    /**
     * Lowered by remove() and compared first in equals.
     */
    public int size = 0;

    /**
     * Returns the first node whose key equals k, or null when none does or the map is empty;
     * stored keys must be non-null since equals is called on them.
     */
    public Node<K, V> findNode(K k) {
        Node<K,V> current;
        for (current = head; current != null; current = current.next) {
            if (current.key.equals(k)) break;
        }
        return current;
    }

    /**
     * Returns the removed value, or null when no node has the key; nothing changes in that case.
     */
    public V remove(K key) {
        V removed = null;
        Node<K,V> toRemove = findNode(key);
        if (toRemove == null) {
            return null;
        }
        removed = toRemove.value;
        --size;

        // Notify iterators of entry removal
        if (!listeners.isEmpty()) {
            for (RemovalListener<K, V> listener : listeners.keySet()) {
                listener.onEntryRemoved(toRemove);
            }
        }

        Node<K, V> prev = toRemove.prev;
        if (prev != null) {
            prev.next = toRemove.next;
        } else {
            head = toRemove.next;
        }
        Node<K, V> next = toRemove.next;
        if (next != null) {
            next.prev = prev;
        } else {
            tail = prev;
        }
        toRemove.prev = toRemove.next = null;
        return removed;
    }


    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ObservableLinkedMap)) {
            return false;
        }
        ObservableLinkedMap<?, ?> multimap = (ObservableLinkedMap<?, ?>)o;
        // Differing sizes end the check early without walking either list.
        if (size != multimap.size) {
            return false;
        }
        Iterator<?> iterator = (Iterator<?>) iterator();
        Iterator<?> iterator2 = (Iterator<?>) multimap.iterator();
        while (iterator.hasNext() && iterator2.hasNext()) {
            Map.Entry<?, ?> entry1 = (Map.Entry<?, ?>) iterator.next();
            Object object = iterator2.next();
            // Two entries match when both are null or when the first equals the second;
            // Node.equals only accepts another Node, comparing key and value.
            if ((entry1 != null || object == null) && (entry1 == null || entry1.equals(object))) {
                continue;
            }
            return false;
        }
        // True only if both iterators ran out together.
        return (iterator.hasNext() || iterator2.hasNext()) ? false : true;
    }

    @Override
    public final int hashCode() {
        // Summing makes the result independent of entry order, so two maps that equals accepts
        // give the same sum.
        int result = 0;
        for (Map.Entry<K, V> entry : this) {
            result += entry.hashCode();
        }
        return result;
    }

    @Override
    public final String toString() {
        // Produces text such as [a=1, b=2], or [] for an empty map.
        StringBuilder builder = new StringBuilder("[");
        Iterator<Map.Entry<K, V>> entryIterator = iterator();
        while (entryIterator.hasNext()) {
            builder.append(entryIterator.next().toString());
            if (entryIterator.hasNext()) builder.append(", ");
        }
        builder.append("]");

        return builder.toString();
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        // The end bound is the tail at the time of the call; an empty map has a null head, so
        // hasNext is false at once.
        ForwardIterator<K, V> iterator = new ForwardIterator<>(head, tail);
        // Every call registers a listener, including the calls made inside equals, hashCode and
        // toString.
        listeners.put(iterator, Boolean.FALSE);
        return iterator;
    }





    /**
     * Read-only linked entry: key and value are final and setValue throws.
     */
    public static final class Node<K, V> implements Map.Entry<K,V> {
        public Node<K,V> prev;
        public Node<K,V> next;

        public final V value;
        public final K key;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final K getKey() {
            return key;
        }

        @Override
        public final V getValue() {
            return value;
        }

        @Override
        public final V setValue(V newValue) {
            throw new UnsupportedOperationException(
                    "An entry modification is not supported");
        }

        @Override public final String toString() {
            return key + "=" + value;
        }

        @Override public final int hashCode() {
            // Key and value must both be non-null here and in equals, or a NullPointerException is
            // thrown.
            return key.hashCode() ^ value.hashCode();
        }

        @Override public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node<?, ?> mapEntry = (Node<?, ?>) o;
            return key.equals(mapEntry.key) && value.equals(mapEntry.value);
        }
    }

    public abstract static class RemovalListener<K, V> {
        /**
         * called to notify an {@link Iterator} that it may be invalidated by {@code toRemove}.
         */
        public abstract void onEntryRemoved(Node<K, V> toRemove);
    }


    public abstract static class LinkedIterator<K, V> extends RemovalListener<K,V> implements
            Iterator<Map.Entry<K,V>> {

        /**
         * Inclusive last node of the walk; null means there is nothing more to visit.
         */
        public Node<K, V> end;
        /**
         * Node that the following next() call returns, or null once the walk is over.
         */
        public Node<K, V> next;

        public LinkedIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.next = start;
        }

        /**
         * Subclasses set the direction: stepForward moves toward end and stepBack away from it.
         */
        public abstract Node<K, V> stepBack(Node<K, V> current);
        public abstract Node<K, V> stepForward(Node<K, V> current);

        /**
         * Notifies this iterator that {@code toRemove} is about to be unlinked from its list,
         * so that its bounds can be moved off that node.
         */
        @Override public final void onEntryRemoved(Node<K, V> toRemove) {
            // If the only remaining element is removed, the iteration is over.
            if (end == toRemove && toRemove == next) {
                // With both set to null, the two checks below no longer match and leave them so.
                next = null;
                end = null;
            }
            // If the removal is of the (inclusive) end element, move the end one step back.
            if (end == toRemove) {
                Node<K, V> nextEnd = stepBack(end);
                end = nextEnd;
            }
            // If the removal is of the upcoming element, eagerly update it to be the next.
            if (next == toRemove) {
                // For example, with next B and end C, removing B sets next to C.
                next = next != end && end != null ? stepForward(next) : null;
            }
        }

        public final boolean hasNext() {
            return next != null;
        }

        /**
         * Returns null instead of throwing once the walk is over.
         */
        public final Map.Entry<K, V> next() {
            Node<K, V> current = next;

            // Stepping stops at end; over A, B with end B, the calls return A, then B, and then
            // hasNext is false.
            next = current != null && current != end && end != null ? stepForward(current) : null;

            return current;
        }

    }

    public static final class ForwardIterator<K, V> extends LinkedIterator<K,V> {

        public ForwardIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public final Node<K, V> stepBack(Node<K, V> current) {
            return current.prev;
        }

        @Override
        public final Node<K, V> stepForward(Node<K, V> current) {
            return current.next;
        }
    }

    /**
     * Walks the other way: forward follows prev links and back follows next links.
     */
    public static final class DescendingIterator<K, V> extends LinkedIterator<K,V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public final Node<K, V> stepBack(Node<K, V> current) {
            return current.next;
        }

        @Override
        public final Node<K, V> stepForward(Node<K, V> current) {
            return current.prev;
        }
    }

    /**
     * 从表头开始、每次读取当前节点之后的节点，因此遍历时追加的节点也会被枚举到。
     */
    public final class HeadIterator extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
        /**
         * Last node returned; null before the first call.
         */
        public Node<K, V> current;
        /**
         * True until next() is first called. It becomes true again if the last returned node was
         * removed with no node before it, so the walk restarts at head.
         */
        public boolean beforeStart = true;

        @Override
        public final void onEntryRemoved(Node<K, V> toRemove) {
            Node<K, V> node = current;
            if (toRemove == node) {
                // Stepping back to the predecessor lets the following next() read its next link,
                // which after unlinking points to the removed node's successor.
                current = node.prev;
                beforeStart = current == null;
            }
        }

        @Override
        public final boolean hasNext() {
            if (beforeStart) {
                // head is read on each call, so the walk sees the list as it is now, not as it was
                // when the iterator was made.
                return ObservableLinkedMap.this.head != null;
            }
            Node<K, V> node = current;
            return node != null && node.next != null;
        }

        @Override
        public final Map.Entry<K, V> next() {
            if (beforeStart) {
                beforeStart = false;
                current = ObservableLinkedMap.this.head;
            } else {
                Node<K, V> node = current;
                current = node != null ? node.next : null;
            }
            return current;
        }
    }


}
