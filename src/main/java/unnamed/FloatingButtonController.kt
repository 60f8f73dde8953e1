/*
 * Shows a draggable overlay button through the WindowManager, and a near-stationary tap on it
 * broadcasts a push-to-talk intent to PushToTalkReceiver. showFloatingButton inflates the view
 * from themedContext, attaches the touch listener and adds the view with layoutParams, which the
 * listener then changes during drags. init or updateTheme registers a configuration-change
 * receiver when the button was not already shown, and hideFloatingButton unregisters it. The
 * receiver only sets the resolutionChanged flag.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import kotlin.math.abs
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver

class FloatingButtonController(private val context: ContextThemeWrapper)  {
    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    lateinit var floatingButtonView: View
    /**
     * Stays null until the first showFloatingButton. The touch handler dereferences it with !!,
     * which works because touches only arrive after addView, and that call comes after this is
     * assigned.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    private val configurationReceiver = ConfigurationChangeReceiver { resolutionChanged = true }
    private var resolutionChanged = false

    /**
     * updateTheme replaces this, and showFloatingButton inflates from it, so a new theme needs a
     * fresh inflate.
     */
    private var themedContext = context

    init {
        // floatingButtonView is not yet initialized during construction, so this check is false
        // and the constructor always shows the button and registers the receiver.
        if (!isFloatingButtonShown()) {
            showFloatingButton()
            context.registerReceiver(configurationReceiver, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
        }
    }

    fun showFloatingButton() {
        val inflater = LayoutInflater.from(themedContext)
        floatingButtonView = inflater.inflate(R.layout.floating_button_layout, null)

        floatingButtonView.findViewById<ImageView>(R.id.floating_button)!!.setOnTouchListener(object : View.OnTouchListener {
            private var touchStartX: Float = 0f
            private var touchStartY: Float = 0f
            private var startLayoutX: Int = 0
            private var startLayoutY: Int = 0
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {

                        startLayoutX = layoutParams!!.x
                        startLayoutY = layoutParams!!.y
                        touchStartX = event.rawX
                        touchStartY = event.rawY
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {

                        val xDiff = event.rawX - touchStartX
                        val yDiff = event.rawY - touchStartY
                        // With END gravity, x is measured from the right edge, so the drag
                        // distance is subtracted. For example, start x=100 and a 30 px drag to the
                        // right gives x=70, which moves the button right.
                        val newLayoutX = startLayoutX - xDiff.toInt()
                        // With TOP gravity, y grows downward, so the drag distance is added.
                        val newLayoutY = startLayoutY + yDiff.toInt()
                        layoutParams!!.x = newLayoutX
                        layoutParams!!.y = newLayoutY
                        windowManager.updateViewLayout(floatingButtonView, layoutParams)
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        val xDiff = event.rawX - touchStartX
                        val yDiff = event.rawY - touchStartY
                        // A release within 10 px of the start on both axes counts as a tap and
                        // fires the broadcast. A larger move counts as the end of a drag.
                        if (abs(xDiff) < 10 && abs(yDiff) < 10) {
                            val intent = Intent(AppContext.context, PushToTalkReceiver::class.java);
                            intent.action = "org.wowtalkbiz.intent.ptt.float_window"
                            AppContext.context.sendBroadcast(intent)
                            return false
                        }
                        return true
                    }
                }
                return false
            }
        })
        // Width and height both come from floating_button_width, so the button is square.
        // FLAG_NOT_FOCUSABLE keeps key focus with the window behind the button.
        layoutParams = WindowManager.LayoutParams(
            themedContext.resources.getDimension(R.dimen.floating_button_width).toInt(),
            themedContext.resources.getDimension(R.dimen.floating_button_width).toInt(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        layoutParams?.gravity = Gravity.TOP or Gravity.END
        // The start position is 100 px from the right edge and 200 px from the top.
        layoutParams?.x = 100
        layoutParams!!.y = 200

        if (isFloatingButtonShown()) {
            windowManager.removeViewImmediate(floatingButtonView)
        }
        windowManager.addView(floatingButtonView, layoutParams)
    }

    fun isFloatingButtonShown(): Boolean {
        // Returns false before the first inflate, and after that reports whether the current view
        // is attached.
        return if (::floatingButtonView.isInitialized) floatingButtonView.isAttachedToWindow else false
    }

    fun updateTheme(context: ContextThemeWrapper) {
        themedContext = context
        resolutionChanged = false
        val wasShown = isFloatingButtonShown()
        showFloatingButton()
        // The receiver is registered only on a hidden-to-shown change, which mirrors the
        // unregister in hideFloatingButton.
        if (!wasShown) {
            this.context.registerReceiver(configurationReceiver, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
        }
    }

    fun hideFloatingButton() {
        if (isFloatingButtonShown()) {
            windowManager.removeViewImmediate(floatingButtonView)
            context.unregisterReceiver(configurationReceiver)
        }
    }

}
