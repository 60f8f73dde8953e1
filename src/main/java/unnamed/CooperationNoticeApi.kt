package unnamed

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 협업 알림 관련 suspend 모음. 서버 호출은 `Pair2(errno, 값)` 로 반환.
 */
class CooperationNoticeApi {

    /**
     * Each access returns the shared WowServerIF. It is replaced when the user id is empty or
     * changed, no manager exists, or its DB isn't ready.
     */
    private val api: WowServerIF
        get() {
            val context = AppContext.getContext()!!
            val userId = AccountPrefs.getUserId(context)
            var manager = WowServerIF.instance
            // 사용자가 바뀌었거나 DB 가 준비되지 않았으면 새로 만든다
            if (TextUtils.isEmpty(userId) || manager == null || userId != manager.uid ||
                manager.accountManager?.isOpen() != true
            ) {
                // Throws if the stored user id is null; an empty id still builds a manager.
                manager = WowServerIF(context, userId!!)
                WowServerIF.instance = manager
            }
            return manager
        }

    suspend fun fetchUnreadCount(): Pair2<Int, Int> {
        val manager = api
        val r = manager.runCatchingWT(ApprovalNoticeCountCoroutine(manager))
        // A non-zero errno gives a count of 0. On success, a missing "data" item throws.
        val count = if (r.errno == 0) (r.bodyItem("data")!! as Number).toInt() else 0
        return Pair2(r.errno, count)
    }

    suspend fun fetchPendingCount(): Pair2<Int, Int> {
        val manager = api
        val r = manager.runCatchingWT(ApprovalNoticeUnreadCountJob(manager))
        val count = if (r.errno == 0) (r.bodyItem("data")!! as Number).toInt() else 0
        return Pair2(r.errno, count)
    }

    /**
     * Throws NullPointerException when queryDailyNotices returns null, which happens when the DB
     * is unavailable.
     */
    suspend fun getDailyNotices(): List<BuddyRecord> = withContext(Dispatchers.IO) {
        queryDailyNotices()
    }!!

    suspend fun fetchNoticeStatus(): Pair2<Int, Any?> {
        val manager = api
        val r = manager.runCatchingWT(EventsNoticeCoroutine(manager))
        return Pair2(r.errno, r.bodyItem("data"))
    }
}
