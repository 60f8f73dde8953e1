/*
 * A global-layout listener that, after each layout pass, hides the selectedRV list when the
 * selected-contact adapter's data is empty and shows it otherwise.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SelectMemberOfGroupVCallActivity activity;

    public GlobalLayoutListener(SelectMemberOfGroupVCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View selected = activity.mBinding.selectedRV;
        selected.setVisibility(activity.getMSelectedIContactAdapter().getData().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
