/*
 * Loads the work summary for one year-month from the server and shows it as label/value rows in
 * the attendance adapter. onPreExecute shows the wait dialog. doInBackground builds auth params,
 * calls the API off the UI thread, and returns the error number with the response body.
 * onPostExecute closes the dialog and then either builds one row per attendance info type or shows
 * an error toast with the error number.
 */
package org.garrorio.wowtalkbiz.cooperation.kot;

import android.os.AsyncTask;
import android.util.Pair;

import java.util.ArrayList;

import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.KOTAttendanceInfoAdapter;

import unnamed.AttendanceInfoItem;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.MessageBox;
import unnamed.Pair2;
import unnamed.RetrofitUtil;
import kotlin.NoWhenBranchMatchedException;

public final class KOTAttendanceInfoLoadTask extends AsyncTask<Void, Void, Pair2<Integer, JsonObject>> {

    public final MessageBox msgBox;
    public final KOTAttendanceInfoActivity activity;
    /**
     * Passed unchanged to the API as the month to query.
     */
    public final String yearMonth;
    public final KOTAttendanceInfoAdapter adapter;

    public KOTAttendanceInfoLoadTask(
            MessageBox msgBox,
            KOTAttendanceInfoActivity activity,
            String yearMonth,
            KOTAttendanceInfoAdapter adapter) {
        this.msgBox = msgBox;
        this.activity = activity;
        this.yearMonth = yearMonth;
        this.adapter = adapter;
    }

    @Override
    public final void onPreExecute() {
        this.msgBox.showWaitDialog();
    }

    @Override
    public final Pair2<Integer, JsonObject> doInBackground(Void... params) {
        Intrinsics.checkNotNullParameter(params, "params");

        final var session = WebServerIF.getInstance(this.activity);
        final var authParams = session.buildAuthParams();
        final Pair<Integer, JsonObject> rawResult;
        // With no auth params there is no network call, and the result is (-1, null); since -1 is
        // non-zero, onPostExecute takes the error branch.
        if (authParams == null) {
            rawResult = new Pair<>(-1, null);
        } else {
            final var api = RetrofitUtil.createBizApi(false);
            final var call = api.getKotWorkSituationMonthly(authParams, this.yearMonth);
            final var resp = RetrofitUtil.execute("get_kot_work_situation_monthly", call);
            final var errNo = JsonHelper.parseErrNo(resp);
            // The body is read only when the error number is 0; any other code leaves json null,
            // and that case never reaches the row-building code.
            final var json = errNo == 0 ?
                    JsonHelper.getBodyObject(resp, "get_kot_work_situation_monthly") : null;
            rawResult = new Pair<>(errNo, json);
        }
        // Repacks the platform Pair into the Pair2 type that onPostExecute receives.
        return new Pair2<>(rawResult.first, rawResult.second);
    }

    @Override
    public final void onPostExecute(Pair2<Integer, JsonObject> result) {
        Intrinsics.checkNotNullParameter(result, "result");

        // The dialog is dismissed before the branch, so it closes on both success and error.
        this.msgBox.dismissWaitDialog();
        if (result.first == 0) {
            JsonObject json = result.second;
            KOTAttendanceInfoAdapter adapter = this.adapter;
            ArrayList<AttendanceInfoItem> rows = new ArrayList<>();
            // one row per item type, in the order of the item types
            int count = KOTAttendanceInfoAdapter.AttendanceInfoType.values().length;
            // The row count comes from the number of item types, and index i picks the ItemType
            // by ordinal. So every type gets a row in enum order, whatever the number of JSON
            // members.
            for (int i = 0; i < count; i++) {
                KOTAttendanceInfoAdapter.AttendanceInfoType type = KOTAttendanceInfoAdapter.AttendanceInfoType.values()[i];
                int labelRes;
                // Chooses the row label from the type. The default throws
                // NoWhenBranchMatchedException, so a type added to the enum without a case here
                // would fail at runtime.
                switch (type) {
                    case START_DATE:
                        labelRes = R.string.kot_start_date;
                        break;
                    case END_DATE:
                        labelRes = R.string.kot_end_date;
                        break;
                    case WORKING_DAY_COUNT:
                        labelRes = R.string.kot_working_day_count;
                        break;
                    case ASSIGNED:
                        labelRes = R.string.kot_assigned;
                        break;
                    case OVERTIME:
                        labelRes = R.string.kot_overtime;
                        break;
                    case NIGHT:
                        labelRes = R.string.kot_night;
                        break;
                    case NIGHT_OVER_TIME:
                        labelRes = R.string.kot_night_over_time;
                        break;
                    case LATE:
                        labelRes = R.string.kot_late;
                        break;
                    case HOLIDAY_WORK:
                        labelRes = R.string.kot_holiday_work;
                        break;
                    case IS_CLOSE:
                        labelRes = R.string.kot_is_close;
                        break;
                    case HOLIDAY_REMIND:
                        labelRes = R.string.kot_holiday_remind;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                String label = adapter.getContext().getString(labelRes);
                // Stays null for types with no case below, namely IS_CLOSE and HOLIDAY_REMIND.
                // Those rows get a label and a null value.
                String value = null;
                switch (KOTAttendanceInfoAdapter.AttendanceInfoType.values()[i]) {
                    case START_DATE:
                        // A missing startDate or endDate also gives a null value.
                        value = JsonUtils.getString(json, "startDate", null);
                        break;
                    case END_DATE:
                        value = JsonUtils.getString(json, "endDate", null);
                        break;
                    case WORKING_DAY_COUNT:
                        // A missing working_count reads as 0 and is shown through the count string
                        // resource.
                        value = adapter.getContext()
                                .getString(R.string.kot_working_info_counts,
                                Integer.valueOf(JsonUtils.getInt(0, json, "working_count")));
                        break;
                    case ASSIGNED:
                        // This and the following numeric fields read as 0 when absent, and then go
                        // through the adapter's minute formatter, so a missing field shows as zero
                        // time rather than an empty row.
                        value = adapter.formatWorkingMinutes(JsonUtils.getInt(0, json, "assigned"));
                        break;
                    case OVERTIME:
                        value = adapter.formatWorkingMinutes(JsonUtils.getInt(0, json, "overtime"));
                        break;
                    case NIGHT:
                        value = adapter.formatWorkingMinutes(JsonUtils.getInt(0, json, "night"));
                        break;
                    case NIGHT_OVER_TIME:
                        value = adapter.formatWorkingMinutes(JsonUtils.getInt(0, json, "night_overtime"));
                        break;
                    case LATE:
                        value = adapter.formatWorkingMinutes(JsonUtils.getInt(0, json, "late"));
                        break;
                    case HOLIDAY_WORK:
                        value = adapter.formatWorkingMinutes(JsonUtils.getInt(0, json, "holiday_work"));
                        break;
                    default:
                        break;
                }
                rows.add(new AttendanceInfoItem(label, value));
            }
            // Passes the complete row list, one row for each attendance info type, to the adapter
            // in a single call.
            adapter.h0(rows);
        } else {
            // The toast gets the raw error number, including the -1 from missing auth params.
            KOTAttendanceInfoActivity.AlertHelper.showErrorToast(this.activity, result.first);
        }
    }
}
