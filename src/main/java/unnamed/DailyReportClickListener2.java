package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;
import org.weldabex.api.DailyReportTemplate;
import org.weldabex.ui.BottomButtonBoard;

public final class DailyReportClickListener2 implements View.OnClickListener {
    public final CreateDailyReportActivity activity;
    public final BottomButtonBoard board;
    public final DailyReportTemplate template;

    public DailyReportClickListener2(CreateDailyReportActivity activity, BottomButtonBoard board, DailyReportTemplate template) {
        this.activity = activity;
        this.board = board;
        this.template = template;
    }

    @Override
    public void onClick(View view) {
        board.dismiss();
        activity.messageHandler.obtainMessage(2, template).sendToTarget();
    }
}
