/*
 * Multimap builder key step whose b() returns a new TreeMap on each call, so every backing map
 * keeps its keys ordered by the given comparator.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public final class CommentedMapFactory extends MultimapBuilder.MultimapBuilderWithKeys<Object> {
    public final Comparator comparator;

    public CommentedMapFactory(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final <K, V> Map<K, Collection<V>> b() {
        return new TreeMap<>(this.comparator);
    }
}
