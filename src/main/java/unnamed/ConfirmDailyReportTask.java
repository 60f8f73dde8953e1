/*
 * Confirms a received daily report on the server as a Callable. call builds auth params from the
 * fragment's server API and sends update_confirm_report with the daily id and the stored position.
 * It returns the parsed error number, or -1 when no params could be built.
 */
package unnamed;

import org.weldabex.api.WebServerIF;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import org.weldabex.api.Daily;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;

public final class ConfirmDailyReportTask implements Callable {
    public final DailyReceivedFragment fragment;
    public final Daily daily;
    public final int position;

    public ConfirmDailyReportTask(DailyReceivedFragment dailyReceivedFragment, Daily daily, int position) {
        this.fragment = dailyReceivedFragment;
        this.daily = daily;
        this.position = position;
    }

    @Override
    public final Object call() {
        WebServerIF serverApi = this.fragment.serverApi;
        int dailyId = daily.dailyId;
        LinkedHashMap params = serverApi.buildAuthParams();
        // Without request parameters the report cannot be confirmed.
        return params == null ? -1 : org.weldabex.api.JsonHelper.parseErrNo(RetrofitUtil.execute("update_confirm_report", RetrofitUtil.createBizApi(false).updateConfirmReport(params, dailyId, position)));
    }
}
