/*
 * Sends the report held by CreateDailyReportActivity through the create_report call on a
 * background thread, then hands the resulting error number back to the activity's handler on the
 * UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;
import org.weldabex.api.Daily;
import org.weldabex.api.JsonHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class DraftSaveTask extends AsyncTask<Void, Void, Integer> {
    public final CreateDailyReportActivity activity;

    public DraftSaveTask(CreateDailyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        LinkedHashMap<String, String> authParams = activity.accountStore.buildAuthParams();
        if (authParams == null) {
            // Without auth parameters no request is sent; -1 is returned and is still delivered to
            // the handler.
            return -1;
        }
        Daily draft = activity.report;
        // The recipient ids are copied into a new list, a report without a template sends template
        // id 0, and the last argument is always 1.
        JsonObject response = RetrofitUtil.execute("create_report", RetrofitUtil.createBizApi(false)
                .createReport(authParams, draft.content, new ArrayList<>(draft.toUids), draft.targetDate,
                        draft.template == null ? 0 : draft.template.templateId, 1));
        return JsonHelper.parseErrNo(response);
    }

    @Override
    protected void onPostExecute(Integer errNo) {
        // Posts message what 3 with the error number as obj; onPostExecute runs on the UI thread.
        activity.messageHandler.obtainMessage(3, errNo).sendToTarget();
    }
}
