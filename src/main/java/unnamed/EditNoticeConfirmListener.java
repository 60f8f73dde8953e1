/*
 * Confirm click handler that calls updateReport on the report screen, passing the commit flag
 * fixed when the listener was created.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;

public final class EditNoticeConfirmListener implements View.OnClickListener {
    public final CreateDailyReportActivity activity;
    public final boolean isCommit;

    public EditNoticeConfirmListener(CreateDailyReportActivity activity, boolean isCommit) {
        this.activity = activity;
        this.isCommit = isCommit;
    }

    @Override
    public void onClick(View view) {
        activity.updateReport(isCommit);
    }
}
