/*
 * RelativeLayout version of the touch switch: while the flag is true, events reaching
 * onInterceptTouchEvent are intercepted and children stop getting touches, and false restores
 * standard dispatch.
 */
package org.garrorio.wowtalkbiz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import unnamed.Interceptable

class InterceptRelativeLayout : RelativeLayout, Interceptable {
    @JvmField
    var intercept = false
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // The flag is read on each call, so a change applies from the next event that reaches this
        // method.
        if (intercept) return true else return super.onInterceptTouchEvent(event)
    }

    override fun setIntercept(isIntercept: Boolean) {
        intercept = isIntercept
    }


}
