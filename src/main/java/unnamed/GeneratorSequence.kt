package unnamed

/**
 * Sequence whose first element comes from [initialValueSupplier] and every following one from
 * [getNextValue] applied to the previous element; it ends at the first null.
 */
class GeneratorSequence<T : Any>(
    val initialValueSupplier: () -> T?,
    val getNextValue: (T) -> T?
) : Sequence<T> {
    // Iterator that produces elements of the sequence.
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private var nextValue: T? = null
        private var state = -2 // -2 for computeNext first time, -1 for computeNext, 0 for done, 1 for ready

        private fun computeNext() {
            // Only the first computation calls the supplier; later ones pass the last returned
            // element, still held in nextValue, to getNextValue.
            nextValue = if (state == -2) initialValueSupplier() else getNextValue(nextValue!!)
            state = if (nextValue == null) 0 else 1
        }

        override fun next(): T {
            if (state < 0) computeNext()
            if (state == 0) throw NoSuchElementException()
            val result = nextValue!!
            // Marks the element consumed, so repeated hasNext calls don't advance.
            state = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (state < 0) computeNext()
            return state == 1
        }
    }
}
