/*
 * Wraps an Application and returns it cast to a caller-chosen subtype.
 */
package unnamed

import android.app.Application

open class C6(
    val d: Application
) : N71() {

    @Suppress("UNCHECKED_CAST")
    fun <T : Application> h(): T {
        return d as T
    }
}
