/*
 * Fold step returning the first ThreadContextElement in a context. Once one is found, later
 * elements are ignored, and null results if none exists.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ElementFinder :
    Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
    override fun invoke(
        found: ThreadContextElement<*>?,
        element: CoroutineContext.Element
    ): ThreadContextElement<*>? {
        if (found != null) return found
        return element as? ThreadContextElement<*> // only ThreadContextElement elements
    }
}
