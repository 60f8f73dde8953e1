/*
 * Has the appointment list activity mark the rows currently on screen as read. This happens each
 * time scrolling comes to rest, and once more on the first scroll callback after the activity sets
 * autoScrollToTop, which also clears that flag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;

public final class AppointmentScrollListener extends RecyclerView.OnScrollListener {
    public final AppointmentListActivity activity;

    public AppointmentScrollListener(AppointmentListActivity appointmentListActivity) {
        this.activity = appointmentListActivity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // State 0 is RecyclerView's idle state, so marking waits until a drag or fling has settled
        // instead of running on every frame.
        if (i == 0) {
            Logger2.debug("AppointmentListActivity", "#onScrollStateChanged, to post unread");
            int defaultZero = AppointmentListActivity.DEFAULT_ZERO;
            this.activity.markVisibleAsRead(recyclerView);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        AppointmentListActivity appointmentListActivity = this.activity;
        // Ordinary user scrolling leaves the flag false and returns here, leaving idle-state
        // handling in onScrollStateChanged.
        if (!appointmentListActivity.autoScrollToTop) {
            return;
        }
        Logger2.debug("AppointmentListActivity", "#onScrolled, to post unread");
        appointmentListActivity.markVisibleAsRead(recyclerView);
        // Clearing the flag limits the extra marking to a single callback per automatic scroll.
        appointmentListActivity.autoScrollToTop = false;
    }
}
