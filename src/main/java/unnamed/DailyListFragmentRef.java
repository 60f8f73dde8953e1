/*
 * Swipe callback for the list of received daily reports that also holds the received-reports
 * fragment. The context, recycler view and adapter pass to DailySwipeCallback unchanged.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;

public final class DailyListFragmentRef extends DailySwipeCallback {
    public final DailyReceivedFragment fragment;

    public DailyListFragmentRef(DailyReceivedFragment fragment, Context context, RecyclerView recyclerView, DailyListAdapter2 dailyListAdapter) {
        super(context, recyclerView, dailyListAdapter);
        this.fragment = fragment;
    }
}
