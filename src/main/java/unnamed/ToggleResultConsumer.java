package unnamed;

import io.reactivex.functions.Consumer;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.StampPackageSettingActivity;

/**
 * Ends the wait of a pack's shown toggle; the list reloads through the table's observer, a failed
 * toggle is told in a toast.
 */
public final class ToggleResultConsumer implements Consumer<Integer> {
    private final StampPackageSettingActivity activity;

    public ToggleResultConsumer(StampPackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer errNo) {
        activity.loadingHelper.dismissWaitDialog();
        if (errNo == null || errNo != 0) {
            ToastUtils.showShortToast(activity, R.string.network_error_pls_check);
        }
    }
}
