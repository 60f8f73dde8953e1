package unnamed;

import com.lxj.xpopup.interfaces.SimpleCallback;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;

/**
 * When the appointment search filter popup closes: the filter label gets its down arrow and the
 * filter summary back, and 200 ms later the label takes clicks again (DispatchRunnable 1 clears
 * pendingFlag).
 */
public final class FilterPopupCallback extends SimpleCallback {
    public final AppointmentListActivity activity;

    public FilterPopupCallback(AppointmentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.mSearchBinding.filterLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_20_filter, 0, R.drawable.icon_16_down_light, 0);
        activity.updateFilterLabel(false, null);
        activity.mSearchBinding.filterLabel.postDelayed(new DispatchRunnable(activity, 1), 200L);
    }
}
