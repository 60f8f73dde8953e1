/*
 * Mutable holder of draft text fields, flags and integer indexes, together with a static helper
 * that moves an index only when a string matches.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class DraftState {
    public int firstIndex;
    public int highIndex;
    public int indexK;
    public int indexL;
    public int indexM;
    public int indexN;
    public int indexP;
    public float scale;
    public String title = "";
    public String subtitle = "";
    public Set<String> tags = Collections.emptySet();
    public String summary = "";
    public String extra = null;
    public boolean flagG = false;
    public boolean flagI = false;
    public final int initialIndex = -1;
    public boolean enabled = false;

    /**
     * Five of the index fields start at -1 rather than 0. The other ints and the scale stay at
     * their default of zero.
     */
    public DraftState() {
        this.indexK = -1;
        this.indexL = -1;
        this.indexM = -1;
        this.indexN = -1;
        this.indexP = -1;
    }

    /**
     * An empty string or an index of -1 returns i unchanged. Otherwise a match with expected adds
     * delta, and a mismatch gives -1. For example, ("a", 3, 2, "a") gives 5 and ("b", 3, 2, "a")
     * gives -1.
     */
    public static int offsetIfEqual(String str, int i, int delta, String expected) {
        if (str.isEmpty() || i == -1) return i;
        return str.equals(expected) ? i + delta : -1;
    }
}
