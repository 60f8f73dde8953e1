/*
 * Wraps ConstraintLayout with a switch, set through the Interceptable setter, that makes the
 * layout take every touch event for itself instead of passing it to its children.
 */
package org.garrorio.wowtalkbiz.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import unnamed.Interceptable

class InterceptConstraintLayout : ConstraintLayout, Interceptable {
    @JvmField
    var intercept = false
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)




    override fun setIntercept(isIntercept: Boolean) {
        intercept = isIntercept
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Returning true takes over the gesture: children get ACTION_CANCEL and later events go to
        // this layout's onTouchEvent.
        if (intercept) return true
        return super.onInterceptTouchEvent(event)
    }


}
