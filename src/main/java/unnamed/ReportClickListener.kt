/*
 * Opens the daily report detail screen when a report item is tapped, passing reportId as "dailyId"
 * and the creator uid as extras; taps do nothing while the adapter is in multi-select mode or when
 * the id is negative.
 */
package unnamed

import android.content.Intent
import android.view.View
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportDetailActivity
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter

class ReportClickListener(
    private val adapter: MessageDetailAdapter,
    private val reportId: Int,
    private val creatorUid: String?
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.multiSelectMode || reportId < 0) return
        val intent = Intent(adapter.activity, DailyReportDetailActivity::class.java)
        intent.putExtra("dailyId", reportId)
        intent.putExtra("creator_uid", creatorUid)
        adapter.activity.startActivity(intent)
    }
}
