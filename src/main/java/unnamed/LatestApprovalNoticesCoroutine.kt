package unnamed

import android.text.TextUtils

internal class LatestApprovalNoticesCoroutine(private val approvalType: String) {
    suspend operator fun invoke(): Any {
        val appCtx = AppContext.applicationContext()
        val userId = MultiTypeDispatcher.currentUserId(appCtx)
        // Reuse the cached instance only while it belongs to the current user and its database is open
        var apiManager = ApiManager.instance
            ?.takeIf {
                // An empty userId never reuses the cache; a new ApiManager is built and replaces
                // ApiManager.instance.
                !TextUtils.isEmpty(userId)
                        && it.userId == userId
                        && it.database?.isOpen ?: false
            }
            ?: ApiManager(appCtx, userId).also { ApiManager.instance = it }
        // Returns the raw execute result, untyped.
        return apiManager.execute(GetApprovalNoticesCall(apiManager, approvalType))
    }

}
