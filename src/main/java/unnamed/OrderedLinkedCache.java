/*
 * Linked map that keeps a HashMap from key to list node, so findNode answers from a hash lookup;
 * remove drops the key from both the list and the index to keep them in step.
 */
package unnamed;

import java.util.HashMap;

public final class OrderedLinkedCache<K, V> extends ObservableLinkedMap<K, V> {
    public final HashMap<K, ObservableLinkedMap.Node<K, V>> indexByKey = new HashMap<>();

    @Override
    public final ObservableLinkedMap.Node<K, V> findNode(K k) {
        return this.indexByKey.get(k);
    }

    @Override
    public final V remove(K k) {
        V v = super.remove(k);
        this.indexByKey.remove(k);
        return v;
    }

    /**
     * Returns an existing value without moving its node; otherwise appends a new node at the tail,
     * indexes it and returns null.
     */
    public final V putIfAbsent(K k, V v) {
        ObservableLinkedMap.Node<K, V> nodeFindNode = findNode(k);
        if (nodeFindNode != null) {
            return nodeFindNode.value;
        }
        HashMap<K, ObservableLinkedMap.Node<K, V>> map = this.indexByKey;
        ObservableLinkedMap.Node<K, V> node = new ObservableLinkedMap.Node<>(k, v);
        this.size++;
        ObservableLinkedMap.Node<K, V> node2 = this.tail;
        // An empty list gets the node as both head and tail.
        if (node2 == null) {
            this.head = node;
            this.tail = node;
        } else {
            node2.next = node;
            node.prev = node2;
            this.tail = node;
        }
        map.put(k, node);
        return null;
    }
}
