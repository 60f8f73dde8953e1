/*
 * Forwards any long click to target, returning whether target's performLongClick handled it.
 */
package unnamed

import android.view.View

class LongClickForwarder(private val target: View) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean = target.performLongClick()
}
