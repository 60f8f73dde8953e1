/*
 * Fills a moment's vote section: non-survey moments hide it, surveys get a type label and a status
 * derived from the deadline, then the options are shown either as results or as a selectable list
 * with a vote button. The deadline check uses device time plus the stored time offset. Three
 * branches choose the list: a revote view with a vote-again button, a plain result view, and a
 * selectable adapter whose selection list is shared with the vote button's listener.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.LinearLayoutAsListView;

import unnamed.BoardActionClickListener;
import unnamed.BoardItemClickListener;
import unnamed.CallbackRouter2;
import unnamed.DateTimeUtils;
import unnamed.LoadMoreRequester;
import unnamed.Logger2;
import unnamed.RevoteClickListener;
import unnamed.SelectableListAdapter;
import unnamed.VoteResultAdapter;

/**
 * Binds the vote section of a moment.
 */
public final class MomentVoteBinder {

    public interface VoteCallback {
    }

    public static final class VoteViewHolder {
        public LinearLayout root;
        public LinearLayoutAsListView optionList;
        public Button voteButton;
        public TextView statusLabel;
        public TextView typeLabel;
    }

    public static void bindVoteView(final Activity context, final Moment m,
            final boolean revoteMode, boolean isPreviewMode, final ArrayList<Long> selectedOptionIds,
            final VoteViewHolder vh, final boolean readOnlyMode,
            final LoadMoreRequester loadMoreRequester) {
        if (m.isSurvey()) {
            Logger2.log("Moment", "allow_multi_select " + m.isTop);

            // Logs each option's id, count, text and sort order; the loop does not touch the
            // views.
            for (int i = 0; i < m.surveyOptions.size(); i++) {
                Logger2.log("Moment", "survey option " + i + " : "
                        + m.surveyOptions.get(i).optionId + "-"
                        + m.surveyOptions.get(i).count + "-"
                        + m.surveyOptions.get(i).text + "-"
                        + m.surveyOptions.get(i).sortOrder);
            }

            vh.root.setVisibility(View.VISIBLE);
            // The root is clickable only for the viewer's own moment outside read-only mode.
            if (readOnlyMode || !m.isMine(context)) {
                vh.root.setClickable(false);
            } else {
                vh.root.setOnClickListener(new BoardItemClickListener(18, context, m));
            }

            long deadlineUt = m.expireTime;
            Calendar deadlineDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // expireTime is in seconds and -1 means no deadline; e.g. 2000 becomes 2,000,000 ms.
            // For -1 the calendar is still set, but it is read only when a deadline exists.
            deadlineDate.setTimeInMillis(deadlineUt * 1000);

            boolean isTimeout = false;
            if (-1 != deadlineUt) {
                Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // The offset is scaled by 1000 like the deadline, so both sides are milliseconds;
                // e.g. device time 1,000,000, offset 30 (30,000 ms) and deadline 1,020,000 give
                // 1,030,000 > 1,020,000, so the vote is timed out. Exactly at the deadline it is
                // not.
                long offset = AppPreferences.getInstance(context).getTimeOffset() * 1000L;
                isTimeout = now.getTimeInMillis() + offset > deadlineDate.getTimeInMillis();
            }

            // A timed-out vote always shows the select-type label and a red out-of-date status,
            // whether or not the user has voted.
            if (isTimeout) {
                vh.typeLabel.setVisibility(View.VISIBLE);
                vh.typeLabel.setText(m.isTop ? R.string.timeline_vote_multi_select
                        : R.string.timeline_vote_single_select);
                vh.statusLabel.setTextColor(context.getResources().getColor(R.color.red));
                vh.statusLabel.setText(R.string.vote_out_of_date);
            } else {
                vh.statusLabel.setTextColor(context.getResources().getColor(R.color._2ed_gray));
                // Before the deadline, an existing vote hides the type label; otherwise the label
                // shows and the status gives the deadline as a dashed year-month-day date or says
                // there is none.
                if (m.hasSelectedOption()) {
                    vh.typeLabel.setVisibility(View.GONE);
                    vh.statusLabel.setText(R.string.timeline_already_voted);
                } else {
                    vh.typeLabel.setVisibility(View.VISIBLE);
                    vh.typeLabel.setText(m.isTop ? R.string.timeline_vote_multi_select
                            : R.string.timeline_vote_single_select);
                    if (-1 == m.expireTime) {
                        vh.statusLabel.setText(R.string.timeline_vote_no_deadline);
                    } else {
                        vh.statusLabel.setText(context.getString(
                                R.string.timeline_vote_before_deadline,
                                DateTimeUtils.formatDate(deadlineDate.getTime(),
                                        DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH)));
                    }
                }
            }

            // Revote view: needs revoteMode, not preview, an existing selection, m.isDeleted and
            // no timeout; results are listed and the button offers voting again.
            if (revoteMode && !isPreviewMode && m.hasSelectedOption() && m.isDeleted && !isTimeout) {
                vh.voteButton.setVisibility(View.VISIBLE);
                vh.voteButton.setText(R.string.moment_vote_again_btn);
                vh.optionList.setListAdapter(new VoteResultAdapter(context, m.surveyOptions));

                vh.voteButton.setOnClickListener(new RevoteClickListener(selectedOptionIds, context, m, vh,
                        readOnlyMode, loadMoreRequester));
                vh.voteButton.setEnabled(true);
            } else if (m.hasSelectedOption() && (!m.isDeleted || !revoteMode) || isTimeout) {
                vh.voteButton.setVisibility(View.GONE);
                vh.optionList.setListAdapter(new VoteResultAdapter(context, m.surveyOptions));
            } else {
                vh.voteButton.setVisibility(View.VISIBLE);
                vh.voteButton.setText(R.string.moment_vote_btn);
                final SelectableListAdapter adapter = new SelectableListAdapter();
                adapter.context = context;
                adapter.options = m.surveyOptions;
                // The adapter holds the caller's list object itself, so the click listener below
                // reads that same list; when it is null a new list is used, which the caller never
                // sees.
                adapter.selectedIds = selectedOptionIds;
                adapter.multiSelect = m.isTop;
                adapter.readOnly = readOnlyMode;
                if (selectedOptionIds == null) {
                    adapter.selectedIds = new ArrayList<>();
                }
                vh.optionList.setListAdapter(adapter);

                // A non-zero kind leaves the options listed but the button disabled and without a
                // listener.
                if (m.kind != 0) {
                    vh.voteButton.setEnabled(false);
                    vh.voteButton.setOnClickListener(null);
                } else {
                    // Selection changes go through CallbackRouter2 with this view holder, and the
                    // button starts enabled only if an option is already selected.
                    adapter.selectionListener = new CallbackRouter2(vh, 26);
                    vh.voteButton.setOnClickListener(new BoardActionClickListener(adapter.selectedIds,
                            context, m, 6));
                    vh.voteButton.setEnabled(!adapter.selectedIds.isEmpty());
                }
            }
        } else {
            vh.root.setVisibility(View.GONE);
        }
    }
}
