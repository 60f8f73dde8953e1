/*
 * Builds authenticated parameters from the fragment's server API, requests one page of received
 * reports (filtered by keyword, anchored at lastId), and turns each entry into a Daily bound to
 * the fragment's activity.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.weldabex.api.WebServerIF;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import org.weldabex.api.Daily;
import org.weldabex.api.JsonHelper;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;

/**
 * Fetches one page of received reports and returns the error number, -1 when no auth parameters
 * exist, with the page; TaggedCallback mode 4 appends it to the fragment's list on the main thread.
 */
public final class DailyReportLoader implements Callable {
    public final DailyReceivedFragment fragment;
    public final String keyword;
    /**
     * Boxed, but call unboxes it into a long, so a null value throws NullPointerException there
     * before any request is made.
     */
    public final Long lastId;
    /**
     * Sent unchanged as the page argument of the report-list request.
     */
    public final int pageIndex;

    public DailyReportLoader(DailyReceivedFragment dailyReceivedFragment, String str, Long l, int i) {
        this.fragment = dailyReceivedFragment;
        this.keyword = str;
        this.lastId = l;
        this.pageIndex = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Pair pair;
        DailyReceivedFragment dailyReceivedFragment = this.fragment;
        WebServerIF wowServerApi = dailyReceivedFragment.serverApi;
        String str2 = this.keyword;
        FragmentActivity activity = dailyReceivedFragment.getActivity();
        long j = this.lastId;
        LinkedHashMap buildAuthParams = wowServerApi.buildAuthParams();
        // Without auth parameters no request is sent, and the null list ends paging in
        // TaggedCallback mode 4.
        if (buildAuthParams == null) {
            pair = new Pair(-1, null);
        } else {
            ApiService weldaBexApi = RetrofitUtil.createBizApi(false);
            // The page size is fixed at 100 and lastId is sent as a decimal string, so 42L goes
            // out as "42"; the same operation name labels the call and is used again to find the
            // body.
            JsonObject response = RetrofitUtil.execute("get_received_report_list", weldaBexApi.getReceivedReportList(buildAuthParams, 100, str2, Long.toString(j), this.pageIndex));
            int parseErrNo = JsonHelper.parseErrNo(response);
            // On a nonzero error number the list stays empty instead of null, which lets the
            // caller tell a server error from the missing-auth case.
            ArrayList arrayList2 = new ArrayList();
            if (parseErrNo == 0) {
                JsonArray arrayByKey = JsonUtils.getArrayByKey(JsonHelper.getBodyObject(response, "get_received_report_list"), "report_list");
                // A successful reply with no report_list array still returns error 0 with an empty
                // list.
                if (arrayByKey != null) {
                    for (int i = 0; i < arrayByKey.size(); i++) {
                        JsonObject objectAt = JsonUtils.getObjectAt(i, arrayByKey);
                        arrayList2.add(new Daily(activity, objectAt));
                    }
                }
            }
            pair = new Pair(Integer.valueOf(parseErrNo), arrayList2);
        }
        return pair;
    }
}
