/*
 * Loads and clears the notices of a two-tab cooperation screen and publishes them through
 * LiveData. refresh posts which tabs are on; the first tab's approval notices come from the
 * business API with the user's auth params and the second tab's daily report notices from the
 * local database, both into noticesLive. clearNotices clears both sources and posts how each went.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.WebServerIF

class CooperationNoticeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * tabsLive holds (isEasFlag, isDailyReportOn); resultLive holds (approval notices cleared,
     * daily notices cleared).
     */
    val tabsLive = MutableLiveData<Pair2<Boolean, Boolean>>()
    val noticesLive = MutableLiveData<List<ListItem>>()
    val resultLive = MutableLiveData<Pair2<Boolean, Boolean>>()

    fun refresh() {
        tabsLive.value = Pair2(AppPreferences.isEasFlag(), AppPreferences.isDailyReportOn())
    }

    fun loadFirstTab(force: Boolean) {
        viewModelScope.launch {
            val params = WebServerIF.getInstance(getApplication()).buildAuthParams()
            // Without auth params no request is made; a null response or a thrown error both end
            // as an empty list.
            val notices = if (params == null) null else withContext(Dispatchers.IO) {
                runCatching { RetrofitUtil.createBizApi(true).getApproveNoticeList(params, "") }.getOrNull()
            }
            // The list is read from the get_approve_notice_list body item.
            noticesLive.value = notices?.getBodyItem("get_approve_notice_list") ?: emptyList()
        }
    }

    fun loadSecondTab(force: Boolean) {
        viewModelScope.launch {
            noticesLive.value = withContext(Dispatchers.IO) { loadDailyNotices() }
        }
    }

    /**
     * Runs on the IO dispatcher; rows come newest first, and each BuddyRecord takes the columns by
     * position rather than by name, e.g. report_id goes into type and report_date into remark.
     */
    private fun loadDailyNotices(): List<ListItem> {
        val notices = ArrayList<ListItem>()
        val database = ChatDatabase.getInstance(getApplication())
        // use closes the cursor even when reading throws.
        database.db.rawQuery("select report_id, report_date, from_uid, type, timestamp, is_unread from daily_report_notification order by timestamp desc", null).use { cursor ->
            while (cursor.moveToNext()) {
                val record = BuddyRecord()
                record.type = cursor.getInt(0)
                record.remark = cursor.getString(1)
                record.avatar = cursor.getString(2)
                record.unreadCount = cursor.getInt(3)
                record.timestamp = cursor.getLong(4)
                // An is_unread of 1 sets selected; any other value clears it.
                record.selected = cursor.getInt(5) == 1
                notices.add(record)
            }
        }
        return notices
    }

    fun clearNotices() {
        viewModelScope.launch {
            val params = WebServerIF.getInstance(getApplication()).buildAuthParams()
            // With no auth params this is false and no request is sent; a failed or throwing call
            // also gives false.
            val approvalCleared = params != null && withContext(Dispatchers.IO) {
                runCatching { RetrofitUtil.createBizApi(true).clearApproveNotice(params).isSuccess }.getOrDefault(false)
            }
            // Every daily notice row is deleted and notifyChange2 is called for the table; this
            // step always reports true.
            val dailyCleared = withContext(Dispatchers.IO) {
                ChatDatabase.getInstance(getApplication()).db.delete("daily_report_notification", null, null)
                ChatDatabase.notifyChange2("daily_report_notification", null)
                true
            }
            // Both outcomes are posted together once both steps have run, approval first.
            resultLive.value = Pair2(approvalCleared, dailyCleared)
        }
    }
}
