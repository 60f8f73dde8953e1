/*
 * Holds a fixed key and value as a serializable map entry. Both fields are final and are set once
 * in the constructor, and setValue always throws UnsupportedOperationException instead of changing
 * anything.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableEntry<K, V> extends BaseEntry<K, V> implements Serializable {
   private static final long serialVersionUID = 0L;
   public final K key;
   public final V value;

   public ImmutableEntry(K key, V value) {
      this.key = key;
      this.value = value;
   }

   @Override
   public final K getKey() {
      return this.key;
   }

   @Override
   public final V getValue() {
      return this.value;
   }

   @Override
   public final V setValue(V value) {
      throw new UnsupportedOperationException();
   }
}
