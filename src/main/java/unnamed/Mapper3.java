/*
 * A readable, mutable property whose builder is both a value setter and a two-argument function
 * returning Unit.
 */
package unnamed;

import kotlin.Unit;

public interface Mapper3<T, V> extends Property1<T, V>, MutableProperty<V> {
    Mapper3.Builder<T, V> builder();

    public interface Builder<T, V> extends MutableProperty.Setter<V>, BiFunction<T, V, Unit> {
    }
}
