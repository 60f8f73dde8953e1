/*
 * Saves and restores per-thread state for a coroutine context's ThreadContextElements. The value
 * returned by prepareThreadContext must be passed back to restoreThreadContext.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS", 11)

fun CoroutineContext.restoreThreadContext(oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        // restore in reverse order of capture
        for (i in oldState.elements.indices.reversed()) {
            oldState.elements[i]!!.restore(oldState.values[i])
        }
        return
    }
    (fold(null, ElementFinder) as ThreadContextElement<Any?>).restore(oldState)
}

fun CoroutineContext.prepareThreadContext(oldState: Any?): Any? {
    var state = oldState
    // With no cached result, the count fold yields 0, the single element itself, or an Int of two
    // or more.
    if (state == null) state = fold(0, ElementCounter)!!
    return when {
        state == 0 -> NO_THREAD_ELEMENTS // no elements to save
        state is Int -> fold(ThreadState(this, state), ElementCollector)
        else -> (state as ThreadContextElement<Any?>).update(this)
    }
}
