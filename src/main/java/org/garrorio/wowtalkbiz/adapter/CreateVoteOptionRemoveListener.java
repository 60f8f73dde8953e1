/*
 * Handles a tap on a vote option's remove icon. It maps the holder's layout position to a data
 * index and asks the activity's vote option adapter to drop that option, unless only two options
 * remain.
 */
package org.garrorio.wowtalkbiz.adapter;

import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

import unnamed.ToastUtils;
import unnamed.TimelineActivityHolder;

public final class CreateVoteOptionRemoveListener implements View.OnClickListener {
    public final CreateVoteOptionAdapter adapter;
    public final CreateVoteOptionAdapter.ViewHolder holder;

    public CreateVoteOptionRemoveListener(CreateVoteOptionAdapter adapter1, CreateVoteOptionAdapter.ViewHolder holder) {
        adapter = adapter1;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CreateVoteOptionAdapter adapter = this.adapter;
        CreateVoteOptionAdapter.OptionCallback cb = adapter.callback;
        int position = this.holder.getLayoutPosition();
        // The adapter's callback must be a TimelineActivityHolder, or this cast throws
        // ClassCastException.
        TimelineActivityHolder timelineActivityHolder = (TimelineActivityHolder) cb;
        // 去掉头部布局占用的位置
        int lpos = position - (adapter.U() ? 1 : 0);

        // lpos is the layout position less 1 when U() is true, so a tap at position 0 then gives
        // -1 and is ignored.
        if (lpos < 0) return;
        CreateTimelineActivity activity = timelineActivityHolder.activity;
        // With two or fewer entries in l_2, only the toast is shown and nothing is removed.
        if (activity.voteOptionAdapter.l_2.size() <= 2) {
            ToastUtils.show(activity, R.string.survey_option_at_least_2);
        } else {
            activity.voteOptionAdapter.a0(lpos);
        }
    }
}
