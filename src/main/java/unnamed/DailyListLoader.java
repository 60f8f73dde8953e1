/*
 * Background task that fetches one page of the user's daily reports using the fragment's query
 * parameters and adds it to the fragment's list. It returns the server result code.
 */
package unnamed;

import android.util.Pair;

import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;
import org.weldabex.api.Daily;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DailyListLoader implements Callable<Integer> {
    public final DailyMineFragment fragment;
    public final DailyMineFragment.QueryParams params;

    public DailyListLoader(DailyMineFragment fragment, DailyMineFragment.QueryParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public Integer call() {
        Pair<Integer, ArrayList<Daily>> result = fragment.userHelper.getReportList(fragment.getActivity(), params.ownerUid,
                params.keyword, params.cursorDate, params.cursorTime, params.filterType);
        // The fragment's state changes only on code 0. An empty page sets noMoreData, and any
        // other page is appended after the reports already loaded.
        if (result.first == 0) {
            if (result.second.isEmpty()) {
                fragment.noMoreData = true;
            } else {
                fragment.dailyList.addAll(result.second);
            }
        }
        return result.first;
    }
}
