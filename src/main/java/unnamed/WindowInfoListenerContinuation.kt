/*
 * Collects a flow and hands each emitted value to a consumer through an adapter collector; run
 * suspends until the flow completes.
 */
package unnamed

class WindowInfoListenerContinuation(
    private val flow: Flow<Any>,
    private val consumer: ResultConsumer<Any>
) {
    suspend fun run() {
        flow.collect(ConsumerCollector(consumer))
    }

    class ConsumerCollector(
        private val consumer: ResultConsumer<Any>
    ) : Collector<Any> {
        override suspend fun emit(value: Any) {
            consumer.accept(value)
        }
    }
}
