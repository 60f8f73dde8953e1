package unnamed

import android.text.TextUtils

internal class LatestApprovalNoticesCoroutine(private val approvalType: String) {
    suspend operator fun invoke(): Any {
        val appCtx = AppContext.applicationContext()
        val userId = MultiTypeDispatcher.readStoredValue(appCtx)
        // Reuse the cached instance only while it belongs to the current user and its database is open
        var apiManager = WowServerIF.instance
            ?.takeIf {
                // An empty userId never reuses the cache; a new WowServerIF is built and replaces
                // WowServerIF.instance.
                !TextUtils.isEmpty(userId)
                        && it.uid == userId
                        && it.accountManager?.isOpen ?: false
            }
            ?: WowServerIF(appCtx, userId).also { WowServerIF.instance = it }
        // Returns the raw execute result, untyped.
        return apiManager.runCatchingWT(GetApprovalNoticesCall(apiManager, approvalType))
    }

}
