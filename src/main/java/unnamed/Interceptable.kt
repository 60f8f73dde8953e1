package unnamed

/**
 * A view group that can be switched to keep touch events from its children (the message rows
 * while multi-select is on).
 */
interface Interceptable {
    fun setIntercept(isIntercept: Boolean)
}
