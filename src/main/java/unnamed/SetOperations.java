/*
 * Static helpers that build insertion-ordered sets from an existing set by removing one element,
 * removing the members of another set, adding a collection or adding a single element. None of
 * them changes its input; capacity hints come from MapUtils.hashMapCapacity.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetOperations extends SegmentIndex {
    /**
     * Copies every element except the first one equal to obj, with equality through
     * Intrinsics.areEqual so null matches null; once removed is true, later elements skip the
     * comparison.
     */
    public static LinkedHashSet minusElement(Set set, Object obj) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapUtils.hashMapCapacity(set.size()));
        Iterator it = set.iterator();
        boolean removed = false;
        while (it.hasNext()) {
            Object next = it.next();
            boolean keep = true;
            if (!removed && Intrinsics.areEqual(next, obj)) {
                removed = true;
                keep = false;
            }
            if (keep) {
                linkedHashSet.add(next);
            }
        }
        return linkedHashSet;
    }

    /**
     * With an empty second set the result is toSet of the first; otherwise elements of the first
     * set are kept in their order when set2 does not contain them.
     */
    public static Set minusSet(Set set, Set set2) {
        if (set2.isEmpty()) {
            return CollectionsKt.toSet(set);
        }
        if (set2 instanceof Set) {
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!set2.contains(next)) {
                    linkedHashSet.add(next);
                }
            }
            return linkedHashSet;
        }
        LinkedHashSet linkedHashSet2 = new LinkedHashSet(set);
        linkedHashSet2.removeAll(set2);
        return linkedHashSet2;
    }

    /**
     * Capacity is the sum of both sizes when elements is a Collection, otherwise twice the set's
     * size; a set of 4 plus a list of 3 asks for room for 7.
     */
    public static LinkedHashSet plusCollection(Set set, Iterable iterable) {
        int capacity;
        Intrinsics.checkNotNullParameter(set, "<this>");
        Intrinsics.checkNotNullParameter(iterable, "elements");
        Integer size = iterable instanceof Collection ? Integer.valueOf(((Collection) iterable).size()) : null;
        if (size != null) {
            capacity = set.size() + size.intValue();
        } else {
            capacity = set.size() * 2;
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapUtils.hashMapCapacity(capacity));
        linkedHashSet.addAll(set);
        IterableUtils.addAll(linkedHashSet, iterable);
        return linkedHashSet;
    }

    /**
     * The new element goes last; if it is already present, content and order stay as in the input.
     */
    public static LinkedHashSet plusElement(Set set, Object obj) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapUtils.hashMapCapacity(set.size() + 1));
        linkedHashSet.addAll(set);
        linkedHashSet.add(obj);
        return linkedHashSet;
    }
}
