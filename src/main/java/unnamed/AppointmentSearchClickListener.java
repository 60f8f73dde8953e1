/*
 * Handles clicks for two controls of the appointment list screen, with the branch fixed by the
 * mode given at construction. Mode 0 asks the activity's presenter to reload. Any other mode opens
 * the search bar: it shows the search layout, shows the filter label except on tab 0, focuses the
 * search field and raises the keyboard. On first entry to search mode it also switches the
 * presenter to search, refreshes the empty state, resets the adapter and turns off
 * pull-to-refresh. Every activity property read here throws UninitializedPropertyAccessException
 * if the activity has not set it yet.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;

public final class AppointmentSearchClickListener implements View.OnClickListener {
    /**
     * 0 selects the reload branch; every other value selects the search branch.
     */
    public final int mode;
    public final AppointmentListActivity activity;

    public AppointmentSearchClickListener(AppointmentListActivity appointmentListActivity, int i) {
        this.mode = i;
        this.activity = appointmentListActivity;
    }

    @Override
    public final void onClick(View view) {
        int visibility = View.VISIBLE;
        AppointmentListActivity listActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = AppointmentListActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(listActivity, "this$0");
                AppointmentPresenter appointmentPresenter = listActivity.mPresenter;
                // A null mPresenter means the property was never assigned, so the click throws
                // rather than silently doing nothing.
                if (appointmentPresenter != null) {
                    appointmentPresenter.reload();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                    throw null;
                }
            default:
                int i2 = AppointmentListActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(listActivity, "this$0");
                SearchBarBinding2 searchBarBinding2 = listActivity.mSearchBinding;
                if (searchBarBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                    throw null;
                }
                searchBarBinding2.searchLayout.setVisibility(View.VISIBLE);
                // The binding is read again before each use, and each read repeats the same
                // uninitialized check.
                SearchBarBinding2 searchBarBinding22 = listActivity.mSearchBinding;
                if (searchBarBinding22 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                    throw null;
                }
                // Tab 0 hides the filter label with GONE; on any other tab, for example
                // tabPosition 2, it stays VISIBLE.
                if (listActivity.tabPosition == 0) {
                    visibility = View.GONE;
                }
                searchBarBinding22.filterLabel.setVisibility(visibility);
                SearchBarBinding2 searchBarBinding23 = listActivity.mSearchBinding;
                if (searchBarBinding23 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                    throw null;
                }
                View searchEdit = searchBarBinding23.searchEdit;
                // In touch mode, requestFocus fails on a view that is not focusable in touch mode,
                // so this flag is set first.
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                SearchBarBinding2 searchBarBinding24 = listActivity.mSearchBinding;
                if (searchBarBinding24 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                    throw null;
                }
                ViewTextHelper.showKeyboard(searchBarBinding24.searchEdit);
                // searchMode 1 marks search as active, so a second click while searching only
                // refocuses the field and shows the keyboard, without restarting the search or
                // touching the adapter.
                if (listActivity.searchMode != 1) {
                    listActivity.searchMode = 1;
                    AppointmentPresenter appointmentPresenter2 = listActivity.mPresenter;
                    if (appointmentPresenter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                        throw null;
                    }
                    appointmentPresenter2.startSearch();
                    listActivity.updateEmptyState();
                    BaseQuickAdapter baseQuickAdapter = listActivity.mAdapter;
                    if (baseQuickAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter.o_2 = true;
                    baseQuickAdapter.h0(null);
                    ActivityAppointmentListBinding activityAppointmentListBinding = listActivity.mBinding;
                    if (activityAppointmentListBinding != null) {
                        // Pull-to-refresh stays off so a swipe cannot start a refresh while search
                        // is active.
                        activityAppointmentListBinding.swipeRefresh.setEnabled(false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                }
                return;
        }
    }
}
