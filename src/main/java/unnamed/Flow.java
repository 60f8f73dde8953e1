/*
 * Source of T values that collect hands to a given collector.
 */
package unnamed;

import kotlin.Unit;

public interface Flow<T> {

    Object collect(Collector<? super T> collector, Continuation2<? super Unit> continuation);
}
