/*
 * Fold step that fills a ThreadState: each ThreadContextElement is updated for the state's
 * context, and it and its returned old value take the next slot.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ElementCollector :
    Function2<ThreadState, CoroutineContext.Element, ThreadState> {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            (element as ThreadContextElement<Any?>)
            val oldValue = element.update(state.context)
            state.elements[state.index] = element
            state.values[state.index++] = oldValue
        }
        return state
    }
}
