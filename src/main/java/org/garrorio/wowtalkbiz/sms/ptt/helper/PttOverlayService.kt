/*
 * Keeps a floating push-to-talk button overlay in step with whichever app screen is in front. The
 * service registers for activity lifecycle callbacks, and each resumed activity runs
 * updateFloatingButton. That method creates, re-themes, reveals or hides the button based on the
 * PTT preference flags, the stored channel id, overlay permission and the screen type. The service
 * also hides the button on a type-101 EventBus event. When any activity is destroyed while
 * PushToTalkService runs, it sends a resume broadcast.
 */
package org.garrorio.wowtalkbiz.sms.ptt.helper

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import org.greenrobot.eventbus.ThreadMode
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.SplashActivity
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.call.GroupCallActivity
import org.garrorio.wowtalkbiz.call.PersonalCallActivity
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.me.PinCodeLockActivity
import org.garrorio.wowtalkbiz.me.PinGestureLockActivity
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity
import org.garrorio.wowtalkbiz.ui.StartActivity
import org.garrorio.wowtalkbiz.video_recorder.VideoRecordActivity
import unnamed.AppContext
import unnamed.AvatarUpdatedEvent
import org.greenrobot.eventbus.EventBus
import unnamed.FloatingButtonController
import org.greenrobot.eventbus.Subscribe

class PttOverlayService : Service(), Application.ActivityLifecycleCallbacks {
    /**
     * Stays null until every condition for showing the button holds once; after that it is kept
     * and reused.
     */
    var floatingButtonHelper: FloatingButtonController? = null
    var talkManager: AppPreferences? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        updateFloatingButton(activity)

        // An event of type 5003 is posted on each resume; this class's own subscriber ignores
        // every type except 101.
        EventBus.getDefault().post(AvatarUpdatedEvent().also { ev ->
            ev.type = 5003
        })
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        //Check if the service is running or not
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Every running service is scanned. Only a class-name match with PushToTalkService sends
        // the broadcast, and the loop stops at the first match, so it goes out once per destroyed
        // activity.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PushToTalkService::class.java.name == service.service.className) {
                val intent = Intent(applicationContext, PushToTalkReceiver::class.java)
                intent.action = "org.wowtalkbiz.intent.ptt.resume"
                AppContext.getContext().sendBroadcast(intent)
                break
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val mWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // Registering on the Application is what makes onActivityResumed fire for each screen;
        // onDestroy unregisters it again.
        application.registerActivityLifecycleCallbacks(this)
        talkManager =
            AppPreferences.getInstance(applicationContext)

        // The screen already in front when the service starts gets no resume callback, so it is
        // handled here directly.
        if (WeldaBexApplication.currentActivity != null) updateFloatingButton(
            WeldaBexApplication.currentActivity
        )

        EventBus.getDefault().register(this)
    }

    fun updateFloatingButton(activity: Activity) {
        if (activity is SplashActivity || activity is LoginActivity) {
            return
        }
        val xPttChannelCount: String = AppPreferences.getPttChannelId()
        var hasPttChannel = xPttChannelCount.isNotEmpty()

        // An existing button is removed once PTT, the button setting or the channel is gone
        if (floatingButtonHelper != null) {
            // An existing button is kept only if PTT is enabled, the floating button is enabled
            // and the stored channel id is non-empty.
            if (!(AppPreferences.isPttFlag()!! && AppPreferences.getPttFloatingBtnFlag()!! && hasPttChannel)) {
                floatingButtonHelper?.hideFloatingButton()
                return
            }
        }

        val isFromWidget = (activity is StartActivity) && activity.getIntent()
            .getBooleanExtra("intent_from_fav_widget", false)
        // The extra is removed from every activity's intent, so a later resume of the same
        // activity is not treated as a widget launch again.
        activity.getIntent().removeExtra("intent_from_fav_widget")

        // Screens on which the floating button is not shown
        val isNotSetContent =
            (activity is ChattingActivity) || (activity is PersonalCallActivity) || (activity is PinGestureLockActivity) || (activity is PinCodeLockActivity) || (activity is GroupCallActivity) || (activity is PushToTalkActivity) || (activity is VideoRecordActivity) || (activity is PushToTalkSettingActivity) || (activity is PushToTalkHistoryActivity) || (activity is GroupChatInfoActivity && (activity.isPttChannel))

        // A new controller is built only when none is shown and the app may draw overlays, which
        // replaces a previously hidden one.
        if ((floatingButtonHelper == null || !floatingButtonHelper!!.isFloatingButtonShown()) && Settings.canDrawOverlays(
                activity
            )
        ) {
            if (AppPreferences.isPttFlag()!! && AppPreferences.getPttFloatingBtnFlag() && hasPttChannel && !isNotSetContent && !isFromWidget) {
                floatingButtonHelper = FloatingButtonController(activity)
            }
        }

        if (floatingButtonHelper != null && this.floatingButtonHelper!!.isFloatingButtonShown()) {
            if (!isNotSetContent) {
                floatingButtonHelper!!.updateTheme(activity)
            }

            // For example, with the button shown and ChattingActivity resumed, the theme is left
            // alone, the button is hidden and a remove broadcast goes to PushToTalkReceiver.
            if (isNotSetContent || !hasPttChannel || isFromWidget) {


                floatingButtonHelper!!.hideFloatingButton()
                val intent = Intent(AppContext.getContext(), PushToTalkReceiver::class.java)
                intent.action = "org.wowtalkbiz.intent.ptt.float_window"
                intent.putExtra("remove", true)
                AppContext.getContext().sendBroadcast(intent)
            } else {
                if (floatingButtonHelper!!.isFloatingButtonShown()) {
                    // Otherwise the inner floating_button image is forced visible on the overlay
                    // that is already shown.
                    floatingButtonHelper!!.floatingButtonView.findViewById<ImageView>(R.id.floating_button)!!.visibility =
                        View.VISIBLE
                }
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()

        application.unregisterActivityLifecycleCallbacks(this)

        if (null != floatingButtonHelper) floatingButtonHelper!!.hideFloatingButton()
        EventBus.getDefault().unregister(this)
    }

    // Hides the floating button when the app goes to the background
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChangeToBackground(event: AvatarUpdatedEvent) {
        // Only type 101 acts, and only while the button is shown. The controller reference is
        // kept, so the next resumed screen still runs updateFloatingButton with it.
        if (101 == event.type) {
            if (null != floatingButtonHelper && floatingButtonHelper!!.isFloatingButtonShown()) {

                floatingButtonHelper!!.hideFloatingButton()

            }
        }
    }
}
