/*
 * Draws a pulsing circle behind a RelativeLayout's content. Construction reads styled attributes,
 * builds one shared Paint and adds a centered RippleView child sized to the outer radius. It also
 * prepares an AnimatorSet that grows the circle's radius while fading it out, repeating without
 * end. RippleView exposes its radius through setRadius and getRadius, so ObjectAnimator can drive
 * it by name, and each set redraws the circle. stopAnimation ends the set and hides the child.
 */
package org.garrorio.wowtalkbiz.sms.helper

import org.garrorio.wowtalkbiz.R

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout


class RipplePulseLayout : RelativeLayout {
    private var ripplePaint: Paint? = null
    private var rippleAnimator: AnimatorSet? = null
    private var isAnimating: Boolean = false
    private var rippleView: RippleView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        // In the layout editor nothing is built, so the paint, the child view and the animator
        // stay null.
        if (isInEditMode) {
            return
        }

        // attribute
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RipplePulseLayout)
        // Attributes are read by index: 0 duration, 1 outer radius, 2 color, 3 type, 4 radius, 5
        // stroke width.
        val rippleColor = typedArray.getColor(2, resources.getColor(android.R.color.holo_blue_bright))

        val rippleStrokeWidth = typedArray.getDimension(5, 4f)

        val rippleType = typedArray.getString(3)
        // A missing or empty type counts as "0", which gives a filled circle. Only "1" draws an
        // outline.
        val rippleTypeValue = if (TextUtils.isEmpty(rippleType)) "0" else rippleType!!

        // measuredWidth is still 0 during construction, so both radius defaults are 0 unless the
        // attributes are set.
        val rippleRadius = typedArray.getDimension(4, measuredWidth.toFloat())
        val rippleOuterRadius = typedArray.getDimension(1, (measuredWidth * 2).toFloat())

        val rippleDuration = typedArray.getInteger(0, 2000)
        typedArray.recycle()

        // paint
        ripplePaint = Paint()
        ripplePaint!!.color = rippleColor
        ripplePaint!!.isAntiAlias = true

        if ("1" == rippleTypeValue) {
            ripplePaint!!.style = Paint.Style.STROKE
            ripplePaint!!.strokeWidth = rippleStrokeWidth
        } else {
            ripplePaint!!.style = Paint.Style.FILL
            ripplePaint!!.strokeWidth = 0f
        }

        // Ripple View
        rippleView = RippleView(getContext(), ripplePaint, rippleRadius)

        // The sum is truncated before doubling. For example, outer radius 100.6 plus stroke 4
        // gives 104, so the child is 208 pixels square, enough for the largest circle plus its
        // stroke.
        val rippleSize = (rippleOuterRadius + rippleStrokeWidth).toInt() * 2
        val rippleViewLayoutParams = RelativeLayout.LayoutParams(rippleSize, rippleSize)
        rippleViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        addView(rippleView, rippleViewLayoutParams)
        rippleView!!.visibility = View.INVISIBLE

        // animation
        rippleAnimator = AnimatorSet()
        // The property name "radius" resolves to RippleView.setRadius and getRadius. The duration
        // set on the AnimatorSet applies to both animators.
        val animatorRiple = ObjectAnimator.ofFloat(rippleView, "radius", rippleRadius, rippleOuterRadius)
        animatorRiple.repeatCount = ValueAnimator.INFINITE
        val animatorAlpha = ObjectAnimator.ofFloat(rippleView, "alpha", 1.0f, 0f)
        animatorAlpha.repeatCount = ValueAnimator.INFINITE
        rippleAnimator!!.duration = rippleDuration.toLong()
        rippleAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        rippleAnimator!!.playTogether(animatorRiple, animatorAlpha)
    }

    /**
     * Guarded by isAnimating, so a call while not animating does nothing. end() jumps the
     * animators to their final values before the child is hidden.
     */
    fun stopAnimation() {
        if (!isAnimating) {
            return
        }

        rippleAnimator!!.end()
        rippleView!!.visibility = View.INVISIBLE
        isAnimating = false
    }

    class RippleView(context: Context?, private val mPaint: Paint?, private var mRadius: Float) : View(context) {

        /**
         * Invalidating on every set makes each animation frame redraw the circle.
         */
        fun setRadius(radius: Float) {
            this.mRadius = radius
            invalidate()
        }

        fun getRadius(): Float {
            return mRadius
        }

        override fun onDraw(canvas: Canvas) {
            // These are integer halves, so a 208-pixel view is centered at 104.
            val centerX = width / 2
            val centerY = height / 2
            canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), mRadius, mPaint!!)
        }
    }
}
