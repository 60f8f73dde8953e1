/*
 * Background task that checks a local draft against the server copy of its report. If the server
 * call returns 0 with a report that is not a draft, the local draft is deleted. The server result
 * code is returned.
 */
package unnamed;

import android.util.Pair;

import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;
import org.weldabex.api.Daily;

import java.util.concurrent.Callable;

public final class DailyDetailLoader implements Callable<Integer> {
    public final DailyMineFragment fragment;
    public final Daily draft;

    public DailyDetailLoader(DailyMineFragment fragment, Daily draft) {
        this.fragment = fragment;
        this.draft = draft;
    }

    @Override
    public Integer call() {
        // A draft with no positive report id makes no request and returns 0.
        if (draft.dailyId == null || draft.dailyId <= 0) {
            return 0;
        }
        Pair<Integer, Daily> result = fragment.userHelper.getReportInfo(fragment.getActivity(), draft.dailyId);
        if (result.first == 0 && result.second != null && !Boolean.TRUE.equals(result.second.isDraft)) {
            fragment.dailyStore.deleteDailyReportDraft(draft.id);
        }
        return result.first;
    }
}
