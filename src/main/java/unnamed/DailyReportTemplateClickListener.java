package unnamed;

import android.os.Message;
import android.view.View;

import org.weldabex.api.DailyReportTemplate;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity;

/**
 * Closes the bottom board and posts the template with what = 2 to the activity's handler, so the
 * template is handled later on the handler's thread, not inside onClick.
 */
public final class DailyReportTemplateClickListener implements View.OnClickListener {
    public final CreateDailyReportActivity activity;
    public final BottomButtonBoard buttonBoard;
    public final DailyReportTemplate template;

    public DailyReportTemplateClickListener(CreateDailyReportActivity createDailyReportActivity, BottomButtonBoard bottomButtonBoard, DailyReportTemplate dailyReportTemplate) {
        this.activity = createDailyReportActivity;
        this.buttonBoard = bottomButtonBoard;
        this.template = dailyReportTemplate;
    }

    @Override
    public void onClick(View view) {
        this.buttonBoard.dismiss();
        CreateDailyReportActivity createDailyReportActivity = this.activity;
        // obtainMessage takes a pooled Message instead of allocating a new one.
        Message obtainMessage = createDailyReportActivity.messageHandler.obtainMessage();
        obtainMessage.what = 2;
        obtainMessage.obj = this.template;
        createDailyReportActivity.messageHandler.sendMessage(obtainMessage);
    }
}
