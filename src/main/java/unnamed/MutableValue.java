/*
 * A read-only value with a setter, also usable as a flow and a collector.
 */
package unnamed;

public interface MutableValue<T> extends ReadOnlyValue<T>, ValueFlow, ValueCollector {
   void setValue(T value);
}
