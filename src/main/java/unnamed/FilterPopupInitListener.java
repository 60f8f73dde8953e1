package unnamed;

import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;

/**
 * Wires the appointment search filter popup once its views are in place: the filter row opens
 * AppointmentFilterActivity, reset clears the filter, and OK searches the current tab with the
 * typed keyword and the chosen filter, then closes the popup.
 */
public final class FilterPopupInitListener implements CustomPartShadowPopupView.ViewInitializedListener {
    public final AppointmentListActivity activity;
    public final CustomPartShadowPopupView popup;

    public FilterPopupInitListener(AppointmentListActivity activity, CustomPartShadowPopupView popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onViewInitialized() {
        FilterBinding binding = activity.mFilterBinding;
        activity.updateFilterLabel(true, binding.filterLabel);
        binding.filterLabel.setOnClickListener(new ActionClickListener3(activity, 1));
        binding.searchResetBtn.setOnClickListener(new ViewClickHandler(activity, 0));
        binding.searchOKBtn.setOnClickListener(view -> {
            activity.mAdapter.setUseEmpty(false);
            activity.mAdapter.setList(null);
            String keyword = activity.mSearchBinding.searchEdit.getText().toString();
            activity.mPresenter.loadAppointments(activity.tabPosition == 1, false, 0L, 0L, keyword, activity.filter);
            popup.dismiss();
        });
    }
}
