/*
 * Switches the search screen between normal use and an error bar that disables the search box.
 */
package org.garrorio.wowtalkbiz.common.search

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import org.garrorio.wowtalkbiz.R

object ViewStubUtils {
    fun showStub(messageRes: Int, message: String?, flags: Int, entryStubId: Int, activity: Activity) {
        // Only messageRes -1 with no message counts as no error: the search box is enabled and the
        // bar is left alone. Any error disables the box and inflates the stub while it is still a
        // ViewStub, otherwise it uses ll_no_network. It then shows the message, or else the string
        // for messageRes, in the bar's first child.
        val enabled = messageRes == -1 && message == null
        activity.findViewById<EditText?>(R.id.search_et)?.isEnabled = enabled
        if (enabled) return
        val stub = activity.findViewById<View?>(R.id.no_network_stub)
        val bar = if (stub is ViewStub) stub.inflate() else activity.findViewById(R.id.ll_no_network) ?: return
        bar.visibility = View.VISIBLE
        ((bar as ViewGroup).getChildAt(0) as TextView).text = message ?: activity.getString(messageRes)
    }

    fun disableStub(tag: String, activity: Activity, flags: Int, stubId: Int, layoutId: Int) {
        // While stubId still finds a ViewStub, the bar was never inflated and there is nothing to
        // hide.
        if (activity.findViewById<View?>(stubId) is ViewStub) return
        activity.findViewById<View?>(layoutId)?.visibility = View.GONE
    }
}
