/*
 * Walks the non-null slots of an ArrayMapImpl's backing data array with a four-state machine.
 * hasNext and next call computeNext only when no value is buffered, and next clears the buffer so
 * each slot is returned once. Any subclass must be an ArrayMapImpl ValueIterator, because
 * computeNext casts this to that type.
 */
package unnamed

import java.util.NoSuchElementException

abstract class ArrayMapIterator<T> : Iterator<T> {
	// 0: not ready, 1: ready, 2: done, 3: failed
	var state = 0

	var nextValue: T? = null

	@Suppress("UNCHECKED_CAST")
	fun computeNext(): Boolean {

		// FAILED is set first, so if the cast or array access throws, state stays 3 and later
		// hasNext calls throw instead of retrying.
		state = 3
		val iterator = this as ArrayMapImpl<*>.ValueIterator
		var index: Int
		var array: Array<Any?>
		// Skip the empty slots of the backing array.
		do {
			// With index 0 and data [x, null, y], the loop reaches 1, skips the null, stops at 2
			// and buffers y.
			index = iterator.index + 1
			iterator.index = index
			array = iterator.owner.data
		} while (index < array.size && array[index] == null)
		if (index >= array.size) {

			state = 2
		} else {

			nextValue = array[index] as T
			state = 1
		}
		return state == 1
	}

	@Suppress("UNCHECKED_CAST")
	override fun next(): T {

		when (state) {

			1 -> {
				state = 0
				return nextValue as T
			}
			2 -> throw NoSuchElementException()
		}
		if (!computeNext()) throw NoSuchElementException()
		state = 0
		return nextValue as T
	}

	override fun hasNext(): Boolean {

		when (state) {

			0 -> return computeNext()
			1 -> return true
			2 -> return false
		}
		throw IllegalArgumentException("hasNext called when the iterator is in the FAILED state.")
	}
}
