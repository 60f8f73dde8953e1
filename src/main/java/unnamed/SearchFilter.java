/*
 * Contact-type filter with paging. An empty list means all types; includes returns false for every
 * type when the list is empty, so it must be read together with includesAll.
 */
package unnamed;

import java.util.ArrayList;

public class SearchFilter {
    public final ArrayList<Integer> contactTypes = new ArrayList<>();
    public int option;
    public int offset;

    public boolean includesAll() {
        return contactTypes.isEmpty();
    }

    public boolean includes(int contactType) {
        return contactTypes.contains(contactType);
    }
}
