/*
 * Fetches the attendance operation history in the background and shows it in the activity.
 * doInBackground returns the error number with the parsed entries, and onPostExecute then either
 * shows an error toast or stores the list, sets the header's visibility and hands the list to the
 * adapter.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.adapter.KOTMainOperationLogAdapter;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTAttendanceInfoActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

import java.util.ArrayList;
import java.util.Map;

public final class OperationHistoryTask extends AsyncTask<Void, Void, Pair2<Integer, ArrayList<KOTMainOperationLogAdapter.OperationLog>>> {
    public final KOTMainActivity activity;

    public OperationHistoryTask(KOTMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Pair2<Integer, ArrayList<KOTMainOperationLogAdapter.OperationLog>> doInBackground(Void... params) {
        Map<String, String> authParams = WebServerIF.getInstance(activity).buildAuthParams();
        if (authParams == null) {
            // -1 when no auth params exist; onPostExecute then shows the error toast.
            return new Pair2<>(-1, null);
        }
        JsonObject resp = RetrofitUtil.execute("get_kot_operation_history",
                RetrofitUtil.createBizApi(false).getKotOperationHistory(authParams, ""));
        int errNo = JsonHelper.parseErrNo(resp);
        // Entries are parsed only when errNo is 0.
        JsonArray array = errNo == 0 ? JsonHelper.getBodyArray(resp, "get_kot_operation_history") : null;
        ArrayList<KOTMainOperationLogAdapter.OperationLog> logs = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JsonObject entry = array.get(i).getAsJsonObject();
                KOTMainOperationLogAdapter.OperationLog log = new KOTMainOperationLogAdapter.OperationLog();
                // A missing date gives 0.
                log.timestamp = JsonUtils.getLong(entry, "date", 0L);
                // A missing action_type gives 0; here the default comes first.
                log.actionType = JsonUtils.getInt(0, entry, "action_type");
                logs.add(log);
            }
        }
        // A non-zero errNo comes back with an empty list, which onPostExecute ignores.
        return new Pair2<>(errNo, logs);
    }

    @Override
    protected void onPostExecute(Pair2<Integer, ArrayList<KOTMainOperationLogAdapter.OperationLog>> result) {
        if (result.first != 0) {
            KOTAttendanceInfoActivity.AlertHelper.showErrorToast(activity, result.first);
            return;
        }
        activity.operationLogs = result.second;
        // The header is hidden when the history is empty.
        activity.logHeaderLayout.setVisibility(result.second.isEmpty() ? View.GONE : View.VISIBLE);
        activity.logAdapter.h0(result.second);
    }
}
