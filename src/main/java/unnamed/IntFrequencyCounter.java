/*
 * Counts how often each int is seen and reports the keys with the highest count. increment builds
 * the tallies in a HashMap, and mostFrequentKeys scans them once to pick every key tied for the
 * top count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class IntFrequencyCounter {
    public final HashMap counts = new HashMap();

    /**
     * Keeps a running maximum starting at -1; a higher count clears the list, an equal one
     * appends. Counts {3:2, 5:2, 7:1} give [3, 5] in HashMap iteration order; an empty map gives
     * an empty array.
     */
    public final int[] mostFrequentKeys() {
        ArrayList arrayList = new ArrayList();
        int i = -1;
        for (Map.Entry entry : (Set<Map.Entry>) this.counts.entrySet()) {
            if (((Integer) entry.getValue()).intValue() > i) {
                i = ((Integer) entry.getValue()).intValue();
                arrayList.clear();
                arrayList.add((Integer) entry.getKey());
            } else if (((Integer) entry.getValue()).intValue() == i) {
                arrayList.add((Integer) entry.getKey());
            }
        }
        return CollectionUtils.toIntArray(arrayList);
    }

    public final void increment(int i) {
        HashMap counts = this.counts;
        Integer count = (Integer) counts.get(i);
        // A missing key counts from 0, so its first increment stores 1; past Integer.MAX_VALUE the
        // count wraps to a negative number.
        Integer newCount = (count == null ? Integer.valueOf(0) : count).intValue() + 1;
        counts.put(i, newCount);
    }
}
