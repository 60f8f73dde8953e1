/*
 * Shows a push-to-talk control as a system overlay window that can be dragged and dismissed.
 * Construction builds the view only when overlay permission is granted, and registers a
 * configuration-change receiver whose callback removes and rebuilds the view. Building inflates
 * the layout, wires the talk and leave controls to broadcasts sent to PushToTalkReceiver through
 * one shared Intent, and then shows the window; isViewAdded chooses between adding the view and
 * updating its layout. Window changes and text setters are posted to the main looper, and several
 * setters check isInitialized, which is set at the end of building, before touching views.
 */
package unnamed

import androidx.appcompat.content.res.AppCompatResources
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver

class PttFloatingWindow(
    @JvmField val context: Context,
    val isExpandable: Boolean
) {
    val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    lateinit var floatingWindowView: View
    /**
     * Null until showFloatingWindow builds it. The drag handler reads it with !!, and each show
     * replaces it with fresh parameters.
     */
    var layoutParams: WindowManager.LayoutParams? = null
    lateinit var expandMainView: View
    lateinit var collapseView: View
    lateinit var talkButton: MaterialButton
    lateinit var leaveButton: MaterialButton
    lateinit var senderAvatarIv: ImageView
    lateinit var channelNameTv: TextView
    lateinit var speakerName: TextView
    lateinit var micPermissionTv: TextView

    // 精简视图相关字段
    lateinit var collapseAvatarIv: ImageView
    lateinit var collapseChannelNameTv: TextView
    lateinit var collapseCreatorNameTv: TextView

    /**
     * Set only after the view is built and shown once, so guarded setters called earlier do
     * nothing.
     */
    @JvmField var isInitialized = false
    var mainHandler: Handler? = null
    @JvmField var isRecording = false
    /**
     * True between a successful addView and a removal. It decides whether showFloatingWindow adds
     * the view or only updates its layout.
     */
    var isViewAdded = false
    /**
     * Read by the outside-touch handler: while true, touches outside the window don't hide it.
     */
    @JvmField var isCollapsed = false
    /**
     * Rebuilds the window view whenever the system broadcasts a configuration change.
     */
    val configurationChangeReceiver = ConfigurationChangeReceiver(this::updateFloatingWindowViewForResolutionChange)
    var isReceiverRegistered = false

    init {

        // Without overlay permission nothing is built or registered. floatingWindowView then stays
        // uninitialized, and show, hide and talk-state updates return early.
        if (Settings.canDrawOverlays(context)) {
            if (!isFloatingWindowAttached()) {
                createFloatingWindowView()
                context.registerReceiver(
                    configurationChangeReceiver,
                    IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
                )
                isReceiverRegistered = true
            }
        }
    }

    @SuppressLint("InflateParams", "ClickableViewAccessibility")
    fun createFloatingWindowView() {
        // Inflating through a wrapper with the app theme makes the layout resolve that theme's
        // attributes, whatever theme the given context has.
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.AppTheme)
        floatingWindowView =
            LayoutInflater.from(contextThemeWrapper)
                .inflate(R.layout.ptt_floating_window_view, null)

        val view = floatingWindowView
        expandMainView = view.findViewById(R.id.expand_view)
        collapseView = view.findViewById(R.id.collapse_view)
        leaveButton = view.findViewById(R.id.leave)
        talkButton = view.findViewById(R.id.record)
        senderAvatarIv = view.findViewById(R.id.sender_avatar_iv)
        channelNameTv = view.findViewById(R.id.tvChannelName)
        speakerName = view.findViewById(R.id.tvCreatorName)
        micPermissionTv = view.findViewById(R.id.mic_permission)

        // 精简视图控件
        collapseAvatarIv = view.findViewById(R.id.collapse_view_avatar_iv)
        collapseChannelNameTv = view.findViewById(R.id.collapse_view_tvChannelName)
        collapseCreatorNameTv = view.findViewById(R.id.collapse_view_tvCreatorName)

        // 默认隐藏精简视图
        collapseView.visibility = View.GONE
        // Both panels start hidden. Keeping the expanded panel GONE also lets the first
        // showFloatingWindow call pass its early return.
        expandMainView.visibility = View.GONE
        isCollapsed = false

        // One Intent is shared by the talk touch listener, its long-press runnable and the leave
        // button. The leave button sets the action and extra on it before broadcasting.
        val intent = Intent(AppContext.getContext(), PushToTalkReceiver::class.java)
        mainHandler = Handler(Looper.getMainLooper())

        // A long press starts recording through the push-to-talk receiver, and releasing stops it.
        talkButton.setOnTouchListener(LongTouchListener(this, LongPressRunnable(this, intent), intent))

        leaveButton.setOnClickListener {
            intent.action = "leave_session"
            intent.putExtra("is_group", true)
            AppContext.getContext()!!.sendBroadcast(intent)
        }

        collapseView.setOnClickListener {
            showFloatingWindow(isExpandable, false)
        }

        // Drags the whole window: the listener remembers the window position and the raw pointer
        // position at ACTION_DOWN, and moves the window by the difference.
        view.setOnTouchListener(object : View.OnTouchListener {
            private var initialX = 0
            private var initialY = 0
            private var downRawX = 0f
            private var downRawY = 0f

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        initialX = layoutParams!!.x
                        initialY = layoutParams!!.y
                        downRawX = event.rawX
                        downRawY = event.rawY
                        true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = (event.rawX - downRawX).toInt()
                        val dy = (event.rawY - downRawY).toInt()
                        // The horizontal offset follows the drag. For example, x = 100
                        // dragged 30 px right becomes 130.
                        val newX = initialX + dx
                        val newY = initialY + dy
                        // Moves are applied only when the new y is at or above the starting y. For
                        // example, from y = 200 a drag 50 px up moves the window to 150, while a
                        // drag down returns false and leaves it in place.
                        if (initialY >= newY) {
                            layoutParams!!.x = newX
                            layoutParams!!.y = newY
                            windowManager.updateViewLayout(
                                floatingWindowView,
                                layoutParams
                            )
                            true
                        } else {
                            false
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        val dy = (event.rawY - downRawY).toInt()
                        // Releasing after dragging more than 100 px upward dismisses the window: a
                        // dy of -120 hides it, while -80 does not.
                        if (dy < -100) {
                            hideFloatingWindow()
                        }
                        true
                    }

                    // Delivered because of FLAG_WATCH_OUTSIDE_TOUCH. A tap elsewhere on screen
                    // hides the window unless it is collapsed.
                    MotionEvent.ACTION_OUTSIDE -> {
                        if (!isCollapsed) {
                            hideFloatingWindow()
                        }
                        true
                    }

                    else -> false
                }
            }
        })

        // The view is shown right after building, and isInitialized becomes true only afterwards.
        showFloatingWindow(isExpandable, false)
        isInitialized = true
    }

    fun setSpeakerNameVisible(isVisible: Boolean) {
        if (isInitialized) {
            // Unlike the text setters, this runs on the calling thread, so it has to be called on
            // the main thread.
            speakerName.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun setChannelName(channelName: String?) {
        // isInitialized is checked when the posted block runs, not when it is posted.
        Handler(Looper.getMainLooper()).post { if (isInitialized) channelNameTv.text = channelName }
    }

    fun setCreatorName(creatorName: String?) {
        Handler(Looper.getMainLooper()).post { if (isInitialized) speakerName.text = creatorName }
    }

    fun hideFloatingWindow() {
        // If the view was never built, for example without overlay permission, there is nothing to
        // remove.
        if (!::floatingWindowView.isInitialized) return
        Handler(Looper.getMainLooper()).post {
            // the view may already have been removed from the window
            try {
                windowManager.removeView(floatingWindowView)
                isViewAdded = false
            } catch (ignore: IllegalArgumentException) {
            }
        }
    }

    fun showFloatingWindow(isExpand: Boolean, hideExpand: Boolean) {
        // While the expanded panel is visible, the window is left as it is, whatever is requested.
        val isExpandViewVisible = ::expandMainView.isInitialized && expandMainView.visibility == View.VISIBLE
        // the expand view is shown, and it should be kept
        if (isExpandViewVisible) return

        if (!::floatingWindowView.isInitialized) return
        if (!Settings.canDrawOverlays(context)) {
            return
        }

        // Android O and later accept TYPE_APPLICATION_OVERLAY for app overlays, while older
        // versions use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // The flags mean: not focusable, so keys and input stay with the app below; not touch
        // modal, so touches outside the window pass through; and watching outside touches produces
        // the ACTION_OUTSIDE events the touch handler uses.
        layoutParams = WindowManager.LayoutParams(
            if (isExpand) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            type,
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH),
            PixelFormat.TRANSLUCENT
        )
        // Expanded mode wraps its content and sits centered at the top. Otherwise the window spans
        // the screen width, anchored at the top start.
        layoutParams!!.gravity = if (isExpand) Gravity.CENTER else Gravity.START
        layoutParams!!.gravity = layoutParams!!.gravity or Gravity.TOP

        // hideExpand is applied inside the posted block, after the visibility check above has
        // already passed.
        Handler(Looper.getMainLooper()).post {
            try {
                if (hideExpand) {
                    expandMainView.visibility = View.GONE
                }
                // An added view is only relaid out, never added twice. An
                // IllegalArgumentException, which WindowManager raises for a view it doesn't hold,
                // is ignored, and the flag keeps its value.
                if (isViewAdded) {
                    windowManager.updateViewLayout(floatingWindowView, layoutParams)
                } else {
                    windowManager.addView(floatingWindowView, layoutParams)
                    isViewAdded = true
                }
            } catch (ignore: IllegalArgumentException) {
            }
        }
    }

    fun updateTalkState(isRecording: Boolean, talkDisable: Boolean) {
        // Only an attached view is restyled. Views are changed directly here, so calls belong on
        // the main thread.
        if (!isFloatingWindowAttached()) return
        val context: Context = context

        // While recording, the talk button turns green and leave is greyed out and disabled.
        // Otherwise talk goes back to cyan through a posted update, and leave becomes red and
        // enabled.
        if (isRecording) {
            talkButton.backgroundTintList =
                AppCompatResources.getColorStateList(context, R.color.event_green)
            leaveButton.backgroundTintList =
                AppCompatResources.getColorStateList(context, R.color.gray6)
            leaveButton.isEnabled = false
        } else {
            refreshButtonStates()
            leaveButton.backgroundTintList =
                AppCompatResources.getColorStateList(context, R.color.red)
            leaveButton.isEnabled = true
        }

        // Applies in both states, so a talk button that is recording can also be disabled.
        talkButton.isEnabled = !talkDisable
    }
    fun refreshButtonStates() {
        Handler(Looper.getMainLooper()).post {
            talkButton.backgroundTintList = AppCompatResources.getColorStateList(context, R.color.cyan)
        }
    }

    /** Adds the window view, or updates its layout when already added, and slides it in. */
    fun refreshLayout() {
        DeferredAction(true, this).run()
    }

    /** Hides the floating view; the expanded panel follows it. */
    fun onDismissFeedback() {
        floatingWindowView.visibility = View.GONE
    }

    fun isFloatingWindowAttached(): Boolean {
        // The lateinit check comes first, so calling this before the view exists returns false
        // instead of throwing.
        return ::floatingWindowView.isInitialized && floatingWindowView.isAttachedToWindow
    }

    /**
     * Runs on each configuration broadcast. It removes the view if it is added, then builds a new
     * one, which replaces every view field and layout parameter and adds the view again because
     * isViewAdded is now false.
     */
    private fun updateFloatingWindowViewForResolutionChange() {
        // Remove the existing view if it's currently added to the window
        if (isViewAdded) {
            if (::floatingWindowView.isInitialized) {
                windowManager.removeView(floatingWindowView)
                isViewAdded = false
            }
        }

        // Create a new floating window view with the updated resolution
        createFloatingWindowView()
    }

    fun postUpdate(
        channelTitle: String?,
        isAvatarVisible: Boolean,
        groupChatRoom: GroupChatRoom? = null,
        isCreatorNameVisible: Boolean = true
    ) {
        // Updates requested before the view is built are dropped here. Otherwise the posted task
        // does the work on the main thread.
        if (isInitialized) {
            Handler(Looper.getMainLooper()).post(
                AvatarUpdateTask(
                    isAvatarVisible,
                    groupChatRoom,
                    this,
                    channelTitle,
                    isCreatorNameVisible
                )
            )
        }
    }
}
