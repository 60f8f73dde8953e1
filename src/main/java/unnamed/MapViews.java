/*
 * Helpers for map views: equality by entry sets, a base class that lazily caches its entrySet and
 * values views, and view collections that route queries and changes to a backing map. Bulk
 * removals first try the inherited behaviour and, when it throws UnsupportedOperationException,
 * fall back to gathering keys and changing the map's key set, so removing a view element removes
 * its mapping.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapViews {
  /**
   * Equal when the entry sets are equal; the same instance always matches and a non-Map never
   * does.
   */
  public static <K extends Object, V extends Object> boolean mapEquals(Map<K, V> map, Object other) {
    if (map == other) {
      return true;
    } else if (other instanceof Map) {
      Map<?, ?> that = (Map<?, ?>) other;
      return map.entrySet().equals(that.entrySet());
    } else {
      return false;
    }
  }

  public abstract static class MapBase<K extends Object, V extends Object> extends AbstractMap<K, V> {
    public transient GroupedMap.AsMap.AsMapEntries entrySetView;
    public transient ValuesView valuesView;

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
      // Built on first call and reused after; assumes the subclass is GroupedMap.AsMap, since any
      // other subclass fails the cast with ClassCastException.
      GroupedMap.AsMap.AsMapEntries result = entrySetView;
      if (result == null) {
        GroupedMap.AsMap asMap = (GroupedMap.AsMap) this;
        result = entrySetView = asMap.new AsMapEntries();
      }
      return (Set<Map.Entry<K, V>>) (Set) result;
    }

    @Override
    public final Collection<V> values() {
      ValuesView result = valuesView;
      if (result == null) {
        result = new ValuesView<>(this);
        valuesView = result;
      }
      return result;
    }
  }

  public abstract static class EntrySetBase<K extends Object, V extends Object>
      extends SetUtils.BaseSet<Map.Entry<K, V>> {
    @Override
    public abstract boolean contains(Object o);

    @Override
    public final boolean isEmpty() {
      // Like size and clear below, this reads the map enclosing an AsMapEntries, so any subclass
      // must be an AsMapEntries.
      return ((GroupedMap.AsMap.AsMapEntries) this).outer.isEmpty();
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
      try {
        // getClass() throws NullPointerException for a null collection before anything is removed.
        c.getClass();
        return super.removeAll((Collection<?>) c);
      } catch (UnsupportedOperationException e) {
        boolean changed = false;
        for (Object o : c) {
          changed |= remove(o);
        }
        return changed;
      }
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
      try {
        c.getClass();
        return super.retainAll((Collection<?>) c);
      } catch (UnsupportedOperationException e) {
        // initial capacity for the expected number of keys
        int size = c.size();
        if (size < 3) {
          CollectionChecks.checkNonnegative(size, "expectedSize");
          size++;
        } else if (size < 1073741824) {
          size = (int) (size / 0.75F + 1.0F);
        } else {
          size = Integer.MAX_VALUE;
        }
        Set<K> keys = new HashSet<>(size);
        for (Object o : c) {
          // Only entries this set contains count; keeping their keys on the key set then drops
          // every other mapping.
          if (contains(o) && o instanceof Map.Entry) {
            K k = ((Map.Entry<K, V>) o).getKey();
            keys.add(k);
          }
        }
        return ((GroupedMap.AsMap.AsMapEntries) this)
            .outer
            .keySet()
            .retainAll(keys);
      }
    }

    @Override
    public final int size() {
      // Counts the backing map behind the outer view.
      return ((GroupedMap.AsMap.AsMapEntries) this).outer.backingMap.size();
    }

    @Override
    public final void clear() {
      ((GroupedMap.AsMap.AsMapEntries) this).outer.clear();
    }
  }

  public static final class ValuesView<K extends Object, V extends Object> extends AbstractCollection<V> {
    public final Map<K, V> map;

    public ValuesView(Map<K, V> map) {
      // A null map throws NullPointerException here rather than on first use.
      map.getClass();
      this.map = map;
    }

    @Override public final void clear() {
      map.clear();
    }

    @Override
    public final Iterator<V> iterator() {
      Iterator<Map.Entry<K, V>> entryIterator = map.entrySet().iterator();
      return (Iterator<V>) new MapValueIterator(entryIterator);
    }

    @Override
    public final boolean remove(Object o) {
      try {
        return super.remove(o);
      } catch (UnsupportedOperationException e) {
        Map<K, V> map = this.map;
        for (Map.Entry<K, V> entry : map.entrySet()) {
          // Removes only the first mapping whose value matches, then stops; other mappings with
          // that value stay.
          if (ContinuationBuilder.equal(o, entry.getValue())) {
            map.remove(entry.getKey());
            return true;
          }
        }
        return false;
      }
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
      try {
        c.getClass();
        return super.removeAll((Collection<?>) c);
      } catch (UnsupportedOperationException e) {
        // Keys are gathered first and removed after the loop, so the map is not changed while its
        // entry set is being iterated.
        Set<K> toRemove = new HashSet<>();
        Map<K, V> map = this.map;
        for (Map.Entry<K, V> entry : map.entrySet()) {
          if (c.contains(entry.getValue())) {
            toRemove.add(entry.getKey());
          }
        }
        return map.keySet().removeAll(toRemove);
      }
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
      try {
        c.getClass();
        return super.retainAll((Collection<?>) c);
      } catch (UnsupportedOperationException e) {
        // Keys whose value is in c are kept; retaining them on the key set removes every mapping
        // whose value is not in c.
        Set<K> toRetain = new HashSet<>();
        Map<K, V> map = this.map;
        for (Map.Entry<K, V> entry : map.entrySet()) {
          if (c.contains(entry.getValue())) {
            toRetain.add(entry.getKey());
          }
        }
        return map.keySet().retainAll(toRetain);
      }
    }

    @Override
    public final int size() {
      return map.size();
    }

    @Override
    public final boolean isEmpty() {
      return map.isEmpty();
    }

    @Override
    public final boolean contains(Object o) {
      return map.containsValue(o);
    }
  }

  public static class KeySetView<K extends Object, V extends Object> extends SetUtils.BaseSet<K> {

    public final Map<K, V> map;

    public KeySetView(Map<K, V> map) {
      map.getClass();
      this.map = map;
    }

    @Override
    public final boolean contains(Object o) {
      return map.containsKey(o);
    }

    @Override
    public final int size() {
      return map.size();
    }

    @Override
    public final boolean isEmpty() {
      return map.isEmpty();
    }

  }


}
