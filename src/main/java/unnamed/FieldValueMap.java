/*
 * Gathers values per field and then writes them onto one target object as typed arrays.
 * addFieldValue groups values by Field; applyTo, called once gathering is done, first puts
 * plainEntries into the target as map entries, then sets each reflected field to an array of its
 * gathered values.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class FieldValueMap {
    public final Object target;
    public final IndexedMap plainEntries = new IndexedMap<>();
    public final IndexedMap fieldEntries = new IndexedMap<>();

    public FieldValueMap(Object object) {
        this.target = object;
    }

    /**
     * The first value for a field fixes its element class; a later call naming a different class
     * throws IllegalArgumentException from checkArgument, and that value is not added.
     */
    public final void addFieldValue(Field field, Class cls, Serializable obj) {
        FieldEntry entry = (FieldEntry) this.fieldEntries.get(field);
        if (entry == null) {
            entry = new FieldEntry(cls);
            this.fieldEntries.put(field, entry);
        }
        com.google.common.base.Preconditions.checkArgument(cls == entry.type);
        entry.values.add(obj);
    }

    public final void applyTo() {
        // The target is cast to Map only when plainEntries has entries, so a non-Map target works
        // while this map stays empty.
        Iterator iterator = this.plainEntries.new EntrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry ref = (Map.Entry) iterator.next();
            FieldEntry entry = (FieldEntry) ref.getValue();
            ((Map) this.target).put(ref.getKey(), ArrayUtils.toTypedArray(entry.values, entry.type));
        }
        Iterator iterator2 = this.fieldEntries.new EntrySet().iterator();
        while (iterator2.hasNext()) {
            Map.Entry ref2 = (Map.Entry) iterator2.next();
            FieldEntry entry2 = (FieldEntry) ref2.getValue();
            ReflectionUtils.setField((Field) ref2.getKey(), this.target, ArrayUtils.toTypedArray(entry2.values, entry2.type));
        }
    }

    public static final class FieldEntry {
        public final ArrayList<Object> values = new ArrayList<>();
        public final Class<?> type;

        public FieldEntry(Class<?> cls) {
            this.type = cls;
        }
    }
}
