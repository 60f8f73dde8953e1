/*
 * Callback that receives a time string, possibly null, and refreshes an adapter.
 */
package unnamed

interface TextChangeListener {
    fun refreshAdapter(timestr: String?)
}
