/*
 * Sends an email subscription change for the view model's link, then copies it onto the link,
 * putting the flag in pinned and the address in payload.
 */
package unnamed

import android.text.TextUtils

suspend fun ExternalChatViewModel.subscribeEmailCoroutine(subscribe: Boolean, email: String) {
    // With no link, id 0 is sent and nothing local is updated.
    val linkId = link?.id ?: 0L
    subscribeEmail(linkId, subscribe, email)
    link?.let {
        it.pinned = subscribe
        it.payload = email
    }
}

/**
 * 邮件订阅。
 */
private suspend fun subscribeEmail(linkId: Long, subscribe: Boolean, email: String) {
    val context = AppContext.context!!
    val userId = ProcessNameResolver.currentUserId(context)
    var apiClient = WowServerIF.instance
    val dbHelper = apiClient?.accountManager
    // Throws before any client is built when there is no signed-in user id.
    if (TextUtils.isEmpty(userId)) throw IllegalStateException("No signed-in user")
    // Recreate the client when the user changed or its database is no longer open.
    if (TextUtils.isEmpty(userId) || apiClient == null || apiClient.uid != userId || dbHelper == null || !dbHelper.isOpen) {
        apiClient = WowServerIF(context, userId!!)
        WowServerIF.instance = apiClient
    }

    apiClient.subscribeEmail(subscribeEmailRequest(apiClient, linkId, subscribe, email))
}
