/*
 * Click handler for an action on one of the user's own daily reports. After closing the action
 * board, it either opens the report editor with that report or deletes the report's local draft
 * and reloads the list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;
import org.parceler.Parcels;
import org.weldabex.api.Daily;

public final class DailyActionListener implements View.OnClickListener {
    public final DailyMineFragment fragment;
    public final Daily daily;
    public final int action;

    public DailyActionListener(DailyMineFragment fragment, Daily daily, int action) {
        this.fragment = fragment;
        this.daily = daily;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        fragment.actionBoard.dismiss();
        // Action 0 edits: the report is wrapped with Parceler under the extra "daily", and the
        // result returns to the activity with request code 1. Any other action value deletes the
        // draft.
        if (action == 0) {
            Intent intent = new Intent(fragment.getActivity(), CreateDailyReportActivity.class);
            intent.putExtra("daily", Parcels.wrap(daily));
            fragment.getActivity().startActivityForResult(intent, 1);
        } else {
            fragment.dailyStore.deleteDailyReportDraft(daily.id);
            fragment.reload();
        }
    }
}
