package unnamed

import org.weldabex.api.WebServerIF

/**
 * Returns the first element of the web server's unread notification count pair.
 */
fun CheckNoticePermissionCoroutine(type: Int): Int {
    val webServer = WebServerIF.getInstance(AppContext.getContext())
    return webServer.getUnreadNotifyCount().first
}
