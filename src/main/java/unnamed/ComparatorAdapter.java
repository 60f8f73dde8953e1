/*
 * Adapts a two-argument function, here a member order comparator, to java.util.Comparator by
 * turning its Number result into an int.
 */
package unnamed;

import java.util.Comparator;

import org.garrorio.wowtalkbiz.call.GroupCallAdapter.MemberOrderComparator;

public final class ComparatorAdapter implements Comparator {
    public final Function2 comparatorFunction;

    public ComparatorAdapter(MemberOrderComparator memberOrderComparator) {
        this.comparatorFunction = memberOrderComparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Function2 function2 = this.comparatorFunction;
        // The result is unboxed with intValue, so fractional results are truncated.
        return ((Number) function2.invoke(obj, obj2)).intValue();
    }
}
