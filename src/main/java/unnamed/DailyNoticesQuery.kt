package unnamed

import android.database.Cursor
import org.weldabex.api.ChatDatabase

/**
 * `daily_report_notification` 테이블에서 데일리 알림 목록 조회.
 *
 * 정렬은 timestamp 내림차순(최신 우선).
 *
 * @return 알림 리스트. DB 불가용 시 `null`, 조회 중 예외 시 그때까지 읽은 항목 반환.
 */
fun queryDailyNotices(): ArrayList<BuddyRecord>? {
    val db = ChatDatabase.getInstance(AppContext.getContext())
    val dailyReportNotices = ArrayList<BuddyRecord>()
    if (db.isDbUnavailableForQuery) {
        db.releasePtr()
        // Released here because this return skips the finally block.
        return null
    }
    var cursor: Cursor? = null
    try {
        cursor = db.database.query(
            "daily_report_notification",
            arrayOf(
                "id",
                "report_id",
                "report_date",
                "from_uid",
                "type",
                "timestamp",
                "is_unread"
            ),
            null, null, null, null, "timestamp desc"
        )
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val buddy = BuddyRecord()
                // id 컬럼은 읽기만 하고 저장하지 않음
                cursor.getInt(0)
                // Columns map to BuddyRecord by position: report_id to type, report_date to
                // remark, from_uid to avatar, type to unreadCount, is_unread to selected.
                buddy.type = cursor.getInt(1)
                buddy.remark = cursor.getString(2)
                buddy.avatar = cursor.getString(3)
                buddy.unreadCount = cursor.getInt(4)
                buddy.timestamp = cursor.getLong(5)
                buddy.selected = cursor.getInt(6) == 1
                dailyReportNotices.add(buddy)
            } while (cursor.moveToNext())
        }
    } catch (ex: Exception) {
        // 예외 시 그때까지 읽은 항목 반환
    } finally {
        ChatDatabase.closeCursor(cursor)
        // The DB is released whether the query succeeded or threw.
        db.releasePtr()
    }
    return dailyReportNotices
}
