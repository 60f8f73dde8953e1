/*
 * Maps a result code to a message pair: -1 puts the no-connection text second, and anything else
 * puts the generic failure first.
 */
package unnamed

import android.content.Context
import org.garrorio.wowtalkbiz.R

object MediaPathResolver {
    @JvmStatic
    fun resolve(context: Context, result: Pair3<Int, Boolean>): Pair3<String?, String?> =
        if (result.first == -1) {
            Pair3(null, context.getString(R.string.network_no_connect))
        } else {
            Pair3(context.getString(R.string.operation_failed), null)
        }
}
