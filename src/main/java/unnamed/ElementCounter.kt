package unnamed

import kotlin.coroutines.CoroutineContext

object ElementCounter : Function2<Any?, CoroutineContext.Element, Any?> {
    // 0 -- no ThreadContextElement yet, the element itself -- exactly one, n -- n elements
    override public fun invoke(acc: Any?, element: CoroutineContext.Element): Any? {
        element as? ThreadContextElement<*> ?: return acc // only context elements
        var count = if (acc is Int) acc else 1 // a non-Int accumulator is the one element seen before
        // From 0 the first element becomes the accumulator; a second one makes 1 + 1 = 2.
        return if (count == 0) element else count + 1
    }
}
