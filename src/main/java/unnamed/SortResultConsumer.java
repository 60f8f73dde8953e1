package unnamed;

import android.app.Activity;

import io.reactivex.functions.Consumer;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.StampPackageSortActivity;

/**
 * Ends the wait of a saved pack order: a saved order closes the sort screen with RESULT_OK, a
 * failed one is told in a toast and the screen stays.
 */
public final class SortResultConsumer implements Consumer<Integer> {
    private final StampPackageSortActivity activity;
    private final int kind;

    public SortResultConsumer(StampPackageSortActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Integer errNo) {
        activity.loadingHelper.dismissWaitDialog();
        if (errNo != null && errNo == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.showShortToast(activity, R.string.network_error_pls_check);
        }
    }
}
