/*
 * Mutable filter of scope ids plus a paging offset; the id list starts empty and the field cannot
 * be replaced.
 */
package unnamed;

import java.util.ArrayList;

public class ScopeFilter {
    public final ArrayList<Integer> scopeIds = new ArrayList<>();
    public long offset;
}
