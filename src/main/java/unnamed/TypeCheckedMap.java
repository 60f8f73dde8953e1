/*
 * Sorted map that, before being frozen, checks that every key is an
 * ExtensionFieldSet.FieldDescriptorType.
 */
package unnamed;

import java.util.Map;

public final class TypeCheckedMap extends ArraySortedMap<Object, Object> {
  public TypeCheckedMap(int size) {
    super(size);
  }

  @Override
  public final void makeImmutable() {
    // The key walk happens only on the first freeze; later calls go straight to the superclass.
    if (!immutable) {
      for (int i = 0; i < entryList.size(); i++) {
        Map.Entry<Object, Object> entry = getArrayEntryAt(i);
        // The cast throws ClassCastException for a key of any other type, and getClass throws
        // NullPointerException for a null key.
        ExtensionFieldSet.FieldDescriptorType key = (ExtensionFieldSet.FieldDescriptorType) entry.getKey();
        key.getClass();
      }
      // Entries outside the array part are kept separately, so they need their own pass.
      for (Map.Entry<Object, Object> entry : getOverflowEntries()) {
        ExtensionFieldSet.FieldDescriptorType key = (ExtensionFieldSet.FieldDescriptorType) entry.getKey();
        key.getClass();
      }
    }
    // Freezing happens only after both passes have checked every key.
    super.makeImmutable();
  }
}
