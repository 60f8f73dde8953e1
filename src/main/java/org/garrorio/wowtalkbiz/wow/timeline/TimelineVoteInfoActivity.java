/*
 * A screen showing vote results for one moment, whose server id arrives in the "moment_id" extra.
 * launchVoteInfo starts it only when the network check passes. onCreate loads five palette colours
 * and sets up the list. It then runs VoteInfoLoadTask on ThreadPools.highExecutor and registers an
 * observer that closes the screen when either moment switch turns off. Tapping a pie slice opens
 * TimelineVoteInfoItemDetailActivity. onDestroy undoes the setup: it closes dialogs, cancels a
 * running task and unregisters the observer.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.VotePieAdapter;
import org.garrorio.wowtalkbiz.model.PiePiece;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.MessageBox;
import unnamed.NetworkUtils;
import unnamed.ThreadPools;
import unnamed.VotePieSectionAdapter;

public class TimelineVoteInfoActivity extends BaseActivity implements View.OnClickListener {
    public VoteInfoLoadTask loadTask;
    public long momentId;
    public AppPreferences accountApi;
    /**
     * Five colours, one per vote_detail resource, read in onCreate.
     */
    public int[] colors;
    public MessageBox lifecycleHelper;
    /**
     * Handed to the detail screen as vote_total.
     */
    public int voteTotal;
    public RecyclerView voteList;
    public VotePieSectionAdapter voteAdapter;
    /**
     * Copied into an ArrayList when an unanswered slice is tapped, so it must be non-null by then.
     */
    public Set<String> selectedUids;

    public TimelineVoteInfoActivity() {
    }

    public static void launchVoteInfo(Context cxt, long momentServerId) {
        // Nothing is launched when this check returns false.
        boolean isNetOnline = NetworkUtils.showNetworkExceptionIfNeeded(cxt, false);
        if (isNetOnline) {
            Intent intent = new Intent();
            intent.setClass(cxt, TimelineVoteInfoActivity.class);
            // startActivity needs FLAG_ACTIVITY_NEW_TASK when cxt is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("moment_id", momentServerId);
            cxt.startActivity(intent);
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
        this.setContentView(R.layout.activity_vote_info);
        this.lifecycleHelper = new MessageBox(this);
        Resources res = this.getResources();
        this.colors = new int[]{res.getColor(R.color.vote_detail_1), res.getColor(R.color.vote_detail_2), res.getColor(R.color.vote_detail_3), res.getColor(R.color.vote_detail_4), res.getColor(R.color.vote_detail_5)};
        Intent intent = this.getIntent();
        // A missing extra yields -1.
        this.momentId = intent.getLongExtra("moment_id", -1L);
        this.accountApi = AppPreferences.getInstance(this);
        TextView titleTV = (TextView) this.findViewById(R.id.title_tv);
        titleTV.setText(R.string.moment_vote_title);
        this.voteList = (RecyclerView) this.findViewById(R.id.vote_info_list);
        View backBtn = this.findViewById(R.id.title_back_btn);
        backBtn.setOnClickListener(this);
        this.loadTask = new VoteInfoLoadTask(this);
        this.loadTask.executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
        // Registered last and removed in onDestroy; every change re-checks the moment switches.
        ChatDatabase.registerObserver("dummy_server_on_off", null, this.serverSwitchObserver);
    }

    public final void onDestroy() {
        super.onDestroy();
        if (this.lifecycleHelper != null) {
            this.lifecycleHelper.dismissMessageDialog();
            this.lifecycleHelper.cancelToast();
            this.lifecycleHelper.dismissWaitDialog();
        }

        // Only a task still RUNNING is cancelled, with interruption allowed; a pending or finished
        // task is left as it is.
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        ChatDatabase.unregisterObserver(this.serverSwitchObserver);
    }

    /**
     * Per-option tally: a label, a vote count and the voter uids held both as a set and as a list.
     */
    public static final class VoteDetailData {
        public String label;
        public int count;
        public HashSet<String> uidSet;
        public ArrayList uids;
    }

    public final VotePieAdapter.PieClickListener pieClickListener = new VotePieAdapter.PieClickListener() {
        public final void onPieClicked(PiePiece piePiece) {
            Intent intent = new Intent(TimelineVoteInfoActivity.this, TimelineVoteInfoItemDetailActivity.class);
            intent.putExtra("vote_total", TimelineVoteInfoActivity.this.voteTotal);
            intent.putExtra("is_voted", piePiece.answered);
            // An answered slice travels whole as a parcelable. Otherwise the selectedUids list and
            // the moment id are sent, and the detail screen loads the data itself.
            if (piePiece.answered) {
                intent.putExtra("pie_piece", piePiece);
            } else {
                intent.putStringArrayListExtra("pie_uids", new ArrayList<>(TimelineVoteInfoActivity.this.selectedUids));
                intent.putExtra("pie_moment_id", TimelineVoteInfoActivity.this.momentId);
            }

            TimelineVoteInfoActivity.this.startActivity(intent);
        }
    };
    public final ContentObserver serverSwitchObserver = new ContentObserver(null) {
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Both switches must be on; turning off either one finishes the screen.
            boolean isOnline = TimelineVoteInfoActivity.this.accountApi.isMomentOn() && TimelineVoteInfoActivity.this.accountApi.isMomentQaOn();
            if (!isOnline) {
                TimelineVoteInfoActivity.this.finish();
            }

        }
    };
}
