/*
 * Entry-set base whose contains and remove work on Map.Entry values. Both methods cast this to
 * EntrySetView and act on its backing MapStore, so every subclass must be an EntrySetView.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class MapEntrySetBase<E extends Map.Entry<? extends K, ? extends V>, K, V> extends MutableSetBase<E> {
    @Override
    public final boolean contains(Object obj) {
        // Objects that are not entries are never members, so the answer is false without touching
        // the map.
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "element");
        return ((EntrySetView) this).backing.containsEntry(entry);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        EntrySetView entries = (EntrySetView) this;
        Intrinsics.checkNotNullParameter(entry, "element");
        MapStore map = entries.backing;
        // Calling getClass is a null check that throws when backing is null. checkMutable runs
        // before the lookup.
        map.getClass();
        map.checkMutable();
        int i = map.indexOfKey(entry.getKey());
        if (i < 0) {
            return false;
        }
        Object[] values = map.valuesArray;
        Intrinsics.checkNotNull(values);
        // The entry is removed only when both the key and its value match, and areEqual treats two
        // nulls as equal. An entry with the right key but another value returns false and leaves
        // the map unchanged.
        if (!Intrinsics.areEqual(values[i], entry.getValue())) {
            return false;
        }
        map.removeAt(i);
        return true;
    }
}
