/*
 * Handles a re-vote tap on a poll. It gathers the count value of every option marked selected,
 * clears those marks, and redraws the vote view through MomentVoteBinder.bindVoteView with that
 * selection.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.wow.timeline.MomentVoteBinder;

public final class RevoteClickListener implements View.OnClickListener {
    public final ArrayList<Long> selectedOptionIds;
    public final Activity context;
    public final Moment moment;
    public final MomentVoteBinder.VoteViewHolder holder;
    public final boolean readOnlyMode;
    public final LoadMoreRequester loadMoreRequester;

    public RevoteClickListener(ArrayList<Long> selectedOptionIds, Activity context, Moment moment,
            MomentVoteBinder.VoteViewHolder holder, boolean readOnlyMode, LoadMoreRequester loadMoreRequester) {
        this.selectedOptionIds = selectedOptionIds;
        this.context = context;
        this.moment = moment;
        this.holder = holder;
        this.readOnlyMode = readOnlyMode;
        this.loadMoreRequester = loadMoreRequester;
    }

    @Override
    public final void onClick(View view) {
        // A list that is passed in is reused and emptied first, so it ends up holding only this
        // tap's selection; with null, a fresh list is built that only bindVoteView sees.
        ArrayList<Long> selection = selectedOptionIds != null ? selectedOptionIds : new ArrayList<>();
        selection.clear();
        for (Moment.SurveyOption option : moment.surveyOptions) {
            if (option.selected) {
                selection.add(option.count);
                // Each flag is reset as it is collected, so after the loop no option is left
                // marked selected.
                option.selected = false;
            }
        }
        MomentVoteBinder.bindVoteView(context, moment, true, false, selection, holder, readOnlyMode, loadMoreRequester);
    }
}
