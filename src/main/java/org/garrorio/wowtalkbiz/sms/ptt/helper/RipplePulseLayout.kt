/*
 * Builds a pulsing ripple: a centered child circle view drawn with a configurable paint, plus an
 * AnimatorSet that targets the child's radius and alpha together. initAttributes reads the styled
 * attributes, creates the paint and circle, adds the circle hidden and prepares the animators.
 * stopAnimation ends the set and hides the circle again.
 */
package org.garrorio.wowtalkbiz.sms.ptt.helper

import org.garrorio.wowtalkbiz.R

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout

class RipplePulseLayout : RelativeLayout {
    /**
     * stopAnimation does nothing unless this is true, and it resets the field to false.
     */
    var running = false
    lateinit var pulseView: PulseCircleView
    lateinit var animatorSet: AnimatorSet
    lateinit var ripplePaint: Paint
    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        initAttributes(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context, attrs, defStyle){
        initAttributes(context, attrs)
    }
    fun initAttributes(context: Context, attrs: AttributeSet) {
        // In the layout editor no attributes are read and no child or animator is built, so the
        // lateinit fields stay unset there.
        if (isInEditMode)
            return

        // Attributes are read by position index within the styleable. Defaults apply when an
        // attribute is absent, for example a 2000 ms duration and a 4 px stroke.
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RipplePulseLayout)
        val rippleColor: Int = a.getColor(
            2,
            resources.getColor(android.R.color.holo_blue_bright)
        )
        val radius: Float = a.getDimension(
            4,
            measuredWidth.toFloat()
        )
        val rippleSize: Float = a.getDimension(
            1,
            2 * measuredWidth.toFloat()
        )
        val rippleStrokeWidth: Float =
            a.getDimension(5, 4f)
        val rippleDuration: Int = a.getInteger(0, 2000)
        var rippleType = a.getString(3)
        // Only the type string "1" selects a stroked ring; a missing, empty or any other value
        // gives a filled circle.
        if (TextUtils.isEmpty(rippleType))
            rippleType = "0"
        ripplePaint = Paint()
        ripplePaint.apply {
            color = rippleColor
        }
        ripplePaint.isAntiAlias = true
        if (rippleType == "1") {
            ripplePaint.style = Paint.Style.STROKE
            ripplePaint.strokeWidth = rippleStrokeWidth
        } else {
            ripplePaint.style = Paint.Style.FILL
            ripplePaint.strokeWidth = 0f
        }
        pulseView = PulseCircleView(getContext(), ripplePaint, radius)
        // Each side is twice the truncated stroke-plus-size sum. For example, stroke 4 and size
        // 100.6 give 104, which makes a 208-pixel square centered in the parent.
        val rippleParams = LayoutParams((rippleStrokeWidth + rippleSize).toInt() * 2, (rippleStrokeWidth + rippleSize).toInt() * 2)
        rippleParams.addRule(CENTER_IN_PARENT, TRUE)
        addView(pulseView, rippleParams)
        pulseView.visibility = View.INVISIBLE
        animatorSet = AnimatorSet()
        val radiusInitAnimation = ObjectAnimator.ofFloat(pulseView, "radius", radius, rippleSize)
        // Both animators repeat forever and share the set's duration and accelerate-decelerate
        // interpolator, so the radius change and the fade run in lockstep each cycle.
        radiusInitAnimation.repeatCount = ObjectAnimator.INFINITE
        val radiusAlphaAnimation = ObjectAnimator.ofFloat(pulseView, "alpha", 1.0f, 0.0f)
        radiusAlphaAnimation.repeatCount = ObjectAnimator.INFINITE
        animatorSet.duration = rippleDuration.toLong()
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(radiusInitAnimation, radiusAlphaAnimation)

    }
    fun stopAnimation(){
        if (!running) return
        animatorSet.end()
        pulseView.visibility = View.INVISIBLE
        running = false

    }

    class PulseCircleView(context: Context, paint: Paint, radius: Float) : View(context) {
        val ripplePaint  : Paint
        val radius: Float

        init {
            ripplePaint = paint
            this.radius = radius
        }

        override fun onDraw(canvas: Canvas) {
            val center_x = width / 2
            val center_y = height / 2
            canvas.drawCircle(center_x.toFloat(), center_y.toFloat(), radius, ripplePaint)
        }
    }

}
