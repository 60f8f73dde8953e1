/*
 * Refreshes authorization through mapBase.matcher and, if resend is set, posts
 * WpsAuthRefreshedEvent.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

suspend fun refreshWpsAuthInfo(mapBase: MapBase, resend: Boolean) {
    mapBase.matcher.refreshAuth(true)
    if (resend) EventBus.getDefault().post(WpsAuthRefreshedEvent())
}
