/*
 * Gives LinearLayout the same touch switch: setIntercept stores a flag, and onInterceptTouchEvent
 * checks it before falling back to normal dispatch.
 */
package org.garrorio.wowtalkbiz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import unnamed.Interceptable

class InterceptLinearLayout : LinearLayout, Interceptable {
    @JvmField
    var intercept = false
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (intercept) true
        else super.onInterceptTouchEvent(event)
    }

    override fun setIntercept(isIntercept: Boolean) {
        intercept = isIntercept
    }


}
