/*
 * Holds a single-method listener for changed query text, which may be null.
 */
package unnamed

interface QueryTextWatcher {

    fun interface Listener {
        fun onQueryChanged(query: String?)
    }
}
