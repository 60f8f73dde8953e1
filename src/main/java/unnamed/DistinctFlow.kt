/*
 * Wraps an upstream flow and drops each value whose key is equivalent to the key of the last
 * forwarded value.
 */
package unnamed

class DistinctFlow<T>(val upstream: FoldingFeatureFlow<T>) : Flow<T> {

    val keySelector: (T) -> Any? = DefaultKeySelector.INSTANCE
    val areEquivalent: (Any?, Any?) -> Boolean = DefaultEquivalence.INSTANCE

    override suspend fun collect(collector: Collector<T>) {
        // Each collect gets its own holder starting at UNSET, so the first value always passes;
        // with keys a, a, b, a the first, third and fourth values are forwarded.
        val holder = ValueHolder<Any?>()
        holder.value = MapBase.UNSET

        upstream.collect(object : Collector<T> {
            override suspend fun emit(value: T) {
                val key = keySelector(value)
                val oldKey = holder.value
                if (oldKey != MapBase.UNSET && areEquivalent(oldKey, key)) {
                    return // Skip duplicate
                }
                holder.value = key
                collector.emit(value)
            }
        })
    }
}
