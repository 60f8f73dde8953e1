/*
 * Receives values one at a time through a suspending emit call.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface Collector<T> {
    Object emit(T value, Continuation<? super Unit> continuation);
}
