/*
 * Stores entries in a LinkedHashMap and reads them by their position in insertion order.
 * getValueAt uses the stored position field, while getKeyAt takes the index as an argument. Both
 * walk the key set from the start, so each read costs time in proportion to the map's size. The
 * map must be assigned before use, because no constructor sets it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class IndexedLinkedMap {
    public HashMap cache;
    public LinkedHashMap map;
    public String label;
    public int position = 0;

    /**
     * A null argument returns false without asking the map, even if a null value is stored.
     */
    public final boolean containsValue(Object obj) {
        if (obj != null) {
            return this.map.containsValue(obj);
        }
        return false;
    }

    /**
     * Finds the value at the index held in position, counting from 0 in insertion order. For
     * example, with keys a, b, c and position 1, it returns b's value.
     */
    public final Object getValueAt() {
        int i = this.position;
        LinkedHashMap linkedHashMap = this.map;
        Iterator it = linkedHashMap.keySet().iterator();
        Object obj = null;
        int i2 = 0;
        // The loop visits every key even after the match. An out-of-range position leaves the
        // result null.
        while (it.hasNext()) {
            Object next = it.next();
            if (i2 == i) {
                obj = linkedHashMap.get(next);
            }
            i2++;
        }
        return obj;
    }

    /**
     * Returns the key at index i as text, or null when i is negative or at least the map's size.
     */
    public final String getKeyAt(int i) {
        Iterator it = this.map.keySet().iterator();
        int i2 = 0;
        while (it.hasNext()) {
            Object next = it.next();
            if (i2 == i) {
                // A stored null key at the requested index throws NullPointerException here.
                return next.toString();
            }
            i2++;
        }
        return null;
    }
}
