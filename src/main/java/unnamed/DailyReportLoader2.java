/*
 * When called, sends a daily report through the fragment's user helper. On a non-null JSON
 * response it writes the server's report id and its create and update timestamps back into the
 * same Daily, then saves it as the last daily report. The helper's integer status is returned
 * whether or not a response came back.
 */
package unnamed;

import android.util.Pair;

import java.util.concurrent.Callable;

import org.weldabex.api.Daily;
import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;

public final class DailyReportLoader2 implements Callable {
    public final Daily daily;

    public final DailyMineFragment manager;

    public DailyReportLoader2(DailyMineFragment manager, Daily daily) {
        this.manager = manager;
        this.daily = daily;
    }

    @Override
    public final Object call() {
        Pair<Integer, JsonObject> createReport = this.manager.userHelper.createReport(this.daily, false);
        createReport.first.intValue();
        JsonObject apiResponse = createReport.second;
        if (apiResponse != null) {
            Daily daily = this.daily;
            // Absent fields fall back to 0, so a response without report_id leaves the id at 0.
            daily.dailyId = JsonUtils.optInt(0, apiResponse, "report_id");
            daily.createTime = JsonUtils.optLong(apiResponse, "create_timestamp", 0L);
            daily.lastUpdateTime = JsonUtils.optLong(apiResponse, "update_timestamp", 0L);
            this.manager.dailyStore.saveLastDailyReport(daily);
        }
        return createReport.first;
    }
}
