/*
 * Schema operations on FieldMap values passed as Object: merging, creating, freezing, checking
 * mutability and computing serialized size. markImmutable clears isMutable, and mergeFrom copies a
 * frozen map before writing into it.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public final class MapOperations implements FieldMapSchema {
    @Override
    public final FieldMap mergeFrom(Object obj, Object obj2) {
        FieldMap map = (FieldMap) obj;
        AbstractMap other = (FieldMap) obj2;
        // An empty source returns the target unchanged, even when the target is frozen.
        if (!other.isEmpty()) {
            // A frozen target is replaced by its mutableCopy, so callers must keep the returned
            // map, not the one they passed in.
            if (!map.isMutable) {
                map = map.mutableCopy();
            }
            map.ensureMutable();
            if (!other.isEmpty()) {
                map.putAll(other);
            }
        }
        return map;
    }

    @Override
    public final EntryCodec.Metadata<?, ?> getMetadata(Object obj) {
        return ((EntryCodec) obj).metadata;
    }

    @Override
    public final FieldMap toMutableMap(Object obj) {
        return (FieldMap) obj;
    }

    @Override
    public final FieldMap toMap(Object obj) {
        return (FieldMap) obj;
    }

    @Override
    public final Object markImmutable(Object obj) {
        ((FieldMap) obj).isMutable = false;
        return obj;
    }

    @Override
    public final FieldMap newMap() {
        // Starts from a mutable copy of EMPTY rather than EMPTY itself.
        return FieldMap.EMPTY.mutableCopy();
    }

    @Override
    public final int getSerializedSize(int i, Object obj, Object obj2) {
        FieldMap map = (FieldMap) obj;
        EntryCodec entryCodec = (EntryCodec) obj2;
        // An empty map has size 0, whatever the field number.
        if (map.isEmpty()) {
            return 0;
        }
        int size = 0;
        // Each entry adds to the total through SizeMath.accumulate, using the tag size for field
        // number i and the entry size computed from the codec metadata for that key and value.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            entryCodec.getClass();
            int tagSize = SizeCalculator.tagSize(i);
            int entrySize = EntryCodec.computeSize(entryCodec.metadata, key, value);
            size = SizeMath.accumulate(entrySize, entrySize, tagSize, size);
        }
        return size;
    }

    @Override
    public final boolean isImmutable(Object obj) {
        return !((FieldMap) obj).isMutable;
    }
}
