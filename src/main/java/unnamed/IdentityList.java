/*
 * Keeps objects in insertion order and looks them up by reference rather than equals. The
 * constructor puts null at index 0, so the first real add returns 1.
 */
package unnamed;

import java.util.ArrayList;

public final class IdentityList {
    public static final Object NULL_ITEM = new Object();
    public final ArrayList items;

    {
        items = new ArrayList();
    }

    public IdentityList() {
        add(null);
    }

    public int indexOf(Object t) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == t)
                return i;
        }
        return -1;
    }

    public int add(Object t) {
        items.add(t);
        return items.size() - 1;
    }

    /**
     * Replaces the element at i if one exists, otherwise inserts at i; an i beyond the size throws
     * IndexOutOfBoundsException.
     */
    public void set(int i, Object t) {
        ArrayList list = items;
        if (list.size() > i) list.remove(i);
        list.add(i, t);
    }
}
