/*
 * Creates a consultation session with the given title and content. Then, on the UI thread, it
 * closes the wait dialog and either shows a sent toast and finishes the screen with RESULT_OK, or
 * shows a failure toast.
 */
package unnamed;

import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

import java.util.Map;

public final class BackgroundActionRunnable implements Runnable {
    public final ConsultationActivity activity;
    public final String title;
    public final String content;

    public BackgroundActionRunnable(ConsultationActivity activity, String title, String content) {
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        // The request below returns its response directly, so run belongs on a worker thread, and
        // UI work is posted back.
        Map<String, String> params = WebServerIF.getInstance(activity).buildAuthParams();
        // -1 covers missing auth params and a null response, so both count as failure.
        int errNo = -1;
        if (params != null) {
            JsonObject resp = RetrofitUtil.execute("create_new_consultant_session",
                    RetrofitUtil.createBizApi(false).createNewConsultantSession(params, title, content));
            errNo = resp == null ? -1 : JsonHelper.parseErrNo(resp);
        }
        // A final copy is needed because errNo is reassigned and the lambda can't capture it.
        int result = errNo;
        activity.runOnUiThread(() -> {
            activity.getPresenter().dismissWaitDialog();
            if (result == 0) {
                ToastUtils.showToast(activity, R.string.consult_sent);
                activity.setResult(android.app.Activity.RESULT_OK);
                activity.finish();
            } else {
                ToastUtils.showErrorToast(activity, R.string.operation_failed);
            }
        });
    }
}
