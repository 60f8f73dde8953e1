/*
 * Hands the clicked item of the timeline list to the activity's onMomentUpdated.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity;

public final class MomentItemClickListener implements OnItemClickListener {
    public final SingleTargetTimelineActivity activity;

    public MomentItemClickListener(SingleTargetTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The value adapter.P gives for the position is cast to Moment; any other type throws
        // ClassCastException.
        activity.onMomentUpdated((Moment) adapter.P(position));
    }
}
