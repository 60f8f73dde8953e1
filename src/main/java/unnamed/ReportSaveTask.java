/*
 * Saves a daily report in the background, copies the server-assigned id and timestamps into the
 * activity's report, and caches that report in the local database. The error number then goes to
 * the activity's handler as message 1, on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Pair;

import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;

public final class ReportSaveTask extends AsyncTask<Void, Integer, Integer> {
  public final CreateDailyReportActivity activity;
  public final boolean forceRefresh;

  public ReportSaveTask(CreateDailyReportActivity ca) {
    this.activity = ca;
    // The field is final and this is the only constructor, so createReport always gets false.
    this.forceRefresh = false;
  }

  @Override
  public final Integer doInBackground(final Void... params) {
    CreateDailyReportActivity ca = this.activity;
    Pair<Integer, JsonObject> result = ca.accountStore.createReport(ca.report, forceRefresh);
    // With no JSON body the report is left unchanged and is not saved locally; only the error
    // number is passed on.
    if (result.second != null) {
      // Missing keys fall back to 0, so a reply lacking report_id leaves dailyId at 0.
      ca.report.dailyId = JsonUtils.optInt(0, result.second, "report_id");
      ca.report.createTime = JsonUtils.optLong(result.second, "create_timestamp", 0L);
      ca.report.lastUpdateTime = JsonUtils.optLong(result.second, "update_timestamp", 0L);
      ca.database.saveLastDailyReport(ca.report);
    }
    return result.first;
  }

  @Override
  public final void onPostExecute(Integer errNo) {
    CreateDailyReportActivity ca = this.activity;
    Message msg = ca.messageHandler.obtainMessage();
    msg.what = 1;
    msg.obj = errNo;
    ca.messageHandler.sendMessage(msg);
  }
}
