/*
 * Runs the confirm-all-report API call off the calling thread and returns its error number, or -1
 * when no auth parameters can be built.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import org.weldabex.api.JsonHelper;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;

public final class ConfirmAllReportCallable implements Callable<Integer> {
    public final DailyReportActivity activity;

    public ConfirmAllReportCallable(DailyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Integer call() {
        LinkedHashMap map = this.activity.webServer.buildAuthParams();
        // Without auth parameters no request is sent at all.
        if(map == null) {
            return Integer.valueOf(-1);
        } else {
            // The request runs synchronously here; the error number is parsed from the JSON reply
            // and returned unchanged.
            return Integer.valueOf(JsonHelper.parseErrNo(RetrofitUtil.execute("confirm_all_report", RetrofitUtil.createBizApi(false).confirmAllReport(map))));
        }
    }
}
