/*
 * A detail list for a single vote slice. A voted slice arrives ready as a parcelable. Otherwise
 * the uids and moment id go to PieUidsLoader on ThreadPools.highExecutor while a wait dialog
 * shows. splitPie breaks the slice's details into pieces of at most 96 entries for PieAdapter.
 * messageHandler closes the wait dialog on any message, and on what 110 it re-splits this.pie and
 * refreshes the adapter.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.PiePiece;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.MessageBox;
import unnamed.PieAdapter;
import unnamed.PieUidsLoader;
import unnamed.ThreadPools;

public class TimelineVoteInfoItemDetailActivity extends BaseActivity implements View.OnClickListener {
    public PieAdapter pieDetailAdapter;
    public PiePiece pie;
    public int voteTotal;
    public boolean isVoted;
    public final MessageBox helper = new MessageBox(this);
    /**
     * Handler() binds to the looper of the thread constructing the activity. Every message
     * dismisses the wait dialog before the switch.
     */
    public final Handler messageHandler = new Handler() {
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimelineVoteInfoItemDetailActivity.this.helper.dismissWaitDialog();
            switch (msg.what) {
                case 110:
                    // A null adapter skips the refresh; the case then falls through to an empty
                    // default.
                    if (TimelineVoteInfoItemDetailActivity.this.pieDetailAdapter != null) {
                        TimelineVoteInfoItemDetailActivity.this.pieDetailAdapter.pieList = TimelineVoteInfoItemDetailActivity.splitPie(TimelineVoteInfoItemDetailActivity.this.pie);
                        TimelineVoteInfoItemDetailActivity.this.pieDetailAdapter.notifyDataSetChanged();
                    }
                default:
            }
        }
    };
    public final NoOpPieClickListener pieListener = new NoOpPieClickListener();

    public TimelineVoteInfoItemDetailActivity() {
    }

    /**
     * Returns an empty list for null and the same piece when there are 96 or fewer details.
     * Otherwise it returns copies of the piece that share value, colour and label, each holding up
     * to 96 details.
     */
    public static ArrayList splitPie(PiePiece pie) {
        ArrayList filter = new ArrayList();
        if (pie == null) {
            return filter;
        } else {
            List<String> detailData = pie.details;
            int oneGroupSize = 96;
            if (detailData.size() > oneGroupSize) {
                // Ceiling division: 200 details give (200+95)/96 = 3 groups, covering 0-96, 96-192
                // and 192-200.
                int groupCount = (detailData.size() + oneGroupSize - 1) / oneGroupSize;

                for(int i = 0; i < groupCount; ++i) {
                    int startPos = i * oneGroupSize;
                    int endPos = startPos + oneGroupSize;
                    // The last group is clamped to the list size; subList's end index is
                    // exclusive.
                    if (endPos >= detailData.size()) {
                        endPos = detailData.size();
                    }

                    // subList is a view backed by pie.details, not a copy.
                    List<String> subList = detailData.subList(startPos, endPos);
                    filter.add(new PiePiece(pie.value, pie.color, pie.label, subList));
                }
            } else {
                filter.add(pie);
            }

            return filter;
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_btn) {
            this.finish();
        }

    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vote_item_detail);
        Intent intent = this.getIntent();
        this.voteTotal = intent.getIntExtra("vote_total", 0);
        // Defaults to true, so a missing flag takes the parcelable path.
        this.isVoted = intent.getBooleanExtra("is_voted", true);
        if (this.isVoted) {
            this.pie = intent.getParcelableExtra("pie_piece");
        } else {
            final ArrayList pieUids = intent.getStringArrayListExtra("pie_uids");
            final long momentId = intent.getLongExtra("pie_moment_id", 0L);
            // Without a positive moment id nothing loads; this.pie stays null and the list is
            // empty.
            if (momentId > 0L) {
                this.helper.showWaitDialog();
                ThreadPools.highExecutor.execute(new PieUidsLoader(this, momentId, pieUids));
            }
        }

        TextView titleTV = (TextView) this.findViewById(R.id.title_tv);
        titleTV.setText(R.string.title_detail);
        RecyclerView pieList = (RecyclerView) this.findViewById(R.id.pie_list);
        int voteTotal = this.voteTotal;
        // In the unvoted path this.pie is still null here, so the list starts empty.
        ArrayList<PiePiece> filtedPieList = splitPie(this.pie);
        boolean isVoted = this.isVoted;
        NoOpPieClickListener cb = this.pieListener;

        PieAdapter pieAdapter = new PieAdapter();
        pieAdapter.context = this;
        pieAdapter.pieList = filtedPieList;
        pieAdapter.totalVotes = voteTotal;
        pieAdapter.pieClickListener = cb;
        // View mode 10 is used for answered slices and 11 for the rest.
        pieAdapter.view_mode = isVoted ? 10 : 11;
        this.pieDetailAdapter = pieAdapter;
        pieList.setAdapter(pieAdapter);
        pieList.setLayoutManager(new LinearLayoutManager(this));
        View backBtn = this.findViewById(R.id.title_back_btn);
        backBtn.setOnClickListener(this);
    }
}
