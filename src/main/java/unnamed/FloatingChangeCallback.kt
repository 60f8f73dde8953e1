/*
 * A callback that refreshes the push-to-talk screen's UI on every call, whatever Boolean it gets.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity

class FloatingChangeCallback(private val activity: PushToTalkActivity, private val kind: Int) : (Boolean?) -> Unit {
    override fun invoke(shown: Boolean?) {
        activity.refreshUi()
    }
}
