/*
 * Drops values while predicate holds, then forwards the first failing value and all later ones;
 * the shared flag records the switch.
 */
package unnamed

class DropWhileCollector<T>(
    val state: kotlin.jvm.internal.Ref.BooleanRef,
    val downstream: kotlinx.coroutines.flow.FlowCollector<T>,
    val predicate: suspend (T) -> Boolean
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (state.element) {
            downstream.emit(value)
            return
        }
        if (predicate(value)) return else state.element = true
        downstream.emit(value)
    }
}
