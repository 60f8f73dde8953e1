/*
 * Click handler that closes the bottom board, clears the template chosen for the report being
 * created, and refreshes the activity's template rows.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;
import org.weldabex.ui.BottomButtonBoard;

public final class DailyReportClickListener implements View.OnClickListener {
    public final CreateDailyReportActivity activity;
    public final BottomButtonBoard board;

    public DailyReportClickListener(CreateDailyReportActivity activity, BottomButtonBoard board) {
        this.activity = activity;
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        board.dismiss();
        // The template is cleared before the refresh, so the rows are rebuilt with no template.
        activity.report.template = null;
        CreateDailyReportActivity.refreshTemplateRows(activity);
    }
}
