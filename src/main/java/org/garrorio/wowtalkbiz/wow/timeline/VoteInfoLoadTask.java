/*
 * Loads the results of one survey moment for TimelineVoteInfoActivity. onPreExecute shows the
 * activity's progress dialog; doInBackground calls get_single_survey with the activity's momentId,
 * turns each option into a coloured PiePiece of voter ids, writes the options back to the local
 * moment and returns the server error code with the parsed data. onPostExecute dismisses the
 * dialog, builds the VotePieSectionAdapter, starts VoterListLoader to find who has not voted, and
 * closes the activity for codes 13 and 500.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Pair;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.PiePieceAdapter;
import org.garrorio.wowtalkbiz.model.PiePiece;

import unnamed.AppContext;
import unnamed.JsonUtils;
import unnamed.RetrofitUtil;
import unnamed.RichTextConverter;
import unnamed.ThreadPools;
import unnamed.VotePieSectionAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class VoteInfoLoadTask extends AsyncTask<Void, Void, Pair<Integer, TimelineVoteInfoActivity.VoteDetailData>> {
    public final TimelineVoteInfoActivity activity;

    public VoteInfoLoadTask(TimelineVoteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Pair<Integer, TimelineVoteInfoActivity.VoteDetailData> doInBackground(Void... params) {
        TimelineVoteInfoActivity.VoteDetailData voteDetail = null;
        // A task already cancelled does no network or database work and returns null.
        if (isCancelled()) {
            return null;
        }
        long t0 = SystemClock.uptimeMillis();
        WebServerIF server = WebServerIF.getInstance2(this.activity);
        long momentId = this.activity.momentId;
        LinkedHashMap requestParams = server.buildAuthParams();
        Pair<Integer, JsonObject> pair;
        // Without auth parameters, or with a momentId of -1, no request is sent and the result is
        // (-1, null), which onPostExecute drops without a message.
        if (requestParams != null && -1L != momentId) {
            JsonObject result = RetrofitUtil.execute("get_single_survey", RetrofitUtil.createBizApi(false).getSingleSurvey(requestParams, momentId));
            int errCode = JsonHelper.parseErrNo(result);
            JsonObject survey = new JsonObject();
            // Only code 0 replaces the empty object; other codes keep it, but the check below
            // still requires code 0.
            if (errCode == 0) {
                survey = JsonUtils.getObject(JsonHelper.getBodyObject(result, "get_single_survey"), "moment");
            } else if (13 == errCode) {
                // the moment is deleted
                ChatDatabase chatDatabase = server.database;
                chatDatabase.deleteMoment(chatDatabase.findMomentKey(momentId));
            }
            pair = new Pair<>(errCode, survey);
        } else {
            pair = new Pair<>(-1, null);
        }
        // Parsing runs only for code 0 with a non-null object; every other case returns null data.
        if (pair.first == 0 && pair.second != null) {
            JsonObject response = pair.second;
            // load moment vote

            ArrayList<PiePiece> pieces = new ArrayList<>();
            HashSet<String> uidSet = new HashSet<>();
            ArrayList<Moment.SurveyOption> surveyOptions = new ArrayList<>();
            String question = JsonUtils.getString(response, "text", null);
            JsonObject vote = JsonUtils.getObject(response, "option_set");
            int total = JsonUtils.getInt(0, vote, "total");
            JsonArray options = JsonUtils.getArray(vote, "option");
            // A null option array yields zero options and an empty list of pieces.
            int optionSize = options == null ? 0 : options.size();
            for (int i = 0; i < optionSize; i++) {
                Moment.SurveyOption option = new Moment.SurveyOption();
                JsonObject infoObj = JsonUtils.getObjectAt(i, options);
                int count = JsonUtils.getInt(0, infoObj, "vote_count");
                // Colours cycle through activity.colors, except that a last option landing on
                // index 0 takes colors[1] so it does not repeat the first option's colour. With 5
                // colours and 6 options the sixth gets colors[1] instead of colors[0]; a single
                // option also gets colors[1].
                int colorIndex = i % activity.colors.length;
                int color;
                if (i == optionSize - 1 && colorIndex == 0) {
                    color = activity.colors[1];
                } else {
                    color = activity.colors[colorIndex];
                }

                JsonArray users = JsonUtils.getArray(infoObj, "vote_user");
                ArrayList<String> uids = new ArrayList<>();
                if (users != null) {
                    int userSize = users.size();
                    for (int j = 0; j < userSize; j++) {
                        uids.add(JsonUtils.getStringAt(j, users));
                    }
                }

                pieces.add(new PiePiece(count, color, JsonUtils.getString(infoObj, "description", null), uids));
                // uidSet gathers each voter once across all options and later tells
                // VoterListLoader who has voted.
                uidSet.addAll(uids);

                // keep the options of the local moment in sync with the server result
                option.optionId = activity.momentId;
                option.count = JsonUtils.getLong(infoObj, "option_id", 0L);
                option.text = JsonUtils.getString(infoObj, "description", null);
                option.sortOrder = JsonUtils.getInt(0, infoObj, "vote_count");
                // Only an is_voted value of exactly 1 marks the option as selected.
                option.selected = JsonUtils.getInt(0, infoObj, "is_voted") == 1 ? true : false;
                surveyOptions.add(option);
            }

            // store the updated survey options
            ChatDatabase mChatDB = ChatDatabase.getInstance(this.activity);
            // The stored moment's option list is replaced as a whole by the server's list before
            // being saved.
            Moment moment = mChatDB.getMomentByUniqueKey(this.activity.momentId);
            moment.surveyOptions = surveyOptions;
            mChatDB.storeSurveyOptions(moment);

            voteDetail = new TimelineVoteInfoActivity.VoteDetailData();
            // The pieces are kept in the field named uids and the server total in count.
            voteDetail.uids = pieces;
            voteDetail.label = question;
            voteDetail.count = total;
            voteDetail.uidSet = uidSet;
        }

        // make sure the progress dialog is shown for at least 300 ms.
        AppContext.ensureMinDuration(SystemClock.uptimeMillis() - t0, 300L);
        // The error code is returned even when no data was parsed, so onPostExecute can still
        // react to it.
        return new Pair<>(pair.first, voteDetail);
    }

    @Override
    public final void onPostExecute(Pair<Integer, TimelineVoteInfoActivity.VoteDetailData> result) {
        super.onPostExecute(result);
        // The dialog is dismissed for every result, before any error check.
        activity.lifecycleHelper.dismiss();
        int errCode = -1;
        if (result != null) {
            errCode = result.first;
            if (result.first == 0 && result.second != null) {
                TimelineVoteInfoActivity.VoteDetailData vote = result.second;
                // vTotal counts voter entries, not people: if A voted for two options and B for
                // one, vTotal is 3 while votedCount below is 2. vTotal is the percentage base for
                // the pieces.
                int vTotal = 0;
                for (int i = 0, size = vote.uids.size(); i < size; i++) {
                    PiePiece piece = (PiePiece) vote.uids.get(i);
                    vTotal += piece.details.size();
                }
                activity.voteTotal = vTotal;
                VotePieSectionAdapter adapter = new VotePieSectionAdapter();
                adapter.currentTab = 10;
                // nonVotedCount stays -1 and nonVotedItems empty until VoterListLoader posts its
                // result on the UI thread.
                adapter.nonVotedCount = -1;
                adapter.context = activity;
                adapter.pieces = vote.uids;
                adapter.title = vote.label;
                adapter.percentBase = vTotal;
                // memberCount takes the survey's total field from the server.
                adapter.memberCount = vote.count;
                adapter.pieAdapter = new PiePieceAdapter(vote.uids, vTotal);
                adapter.pieClickListener = activity.pieClickListener;
                adapter.nonVotedItems = new ArrayList<>();
                // count the distinct voters over all options
                HashSet<String> voters = new HashSet<>();
                for (int i = 0, size = vote.uids.size(); i < size; i++) {
                    List<String> details = ((PiePiece) vote.uids.get(i)).details;
                    for (int j = 0, count = details.size(); j < count; j++) {
                        voters.add(details.get(j));
                    }
                }
                adapter.votedCount = voters.size();
                adapter.richTextConverter = new RichTextConverter();
                activity.voteAdapter = adapter;
                activity.voteList.setAdapter(activity.voteAdapter);
                activity.voteList.setLayoutManager(new LinearLayoutManager(activity));

                //here create a thread to load the vote list data
                activity.selectedUids = vote.uidSet;
                Executor es = ThreadPools.highExecutor;
                es.execute(new VoterListLoader(activity, vote.uidSet));
            }
        }

        // Code 0 needs no further handling; -1 covers missing parameters and a null result and is
        // dropped silently; 13 means the moment was deleted; 500 just closes the screen. Any other
        // code falls through with no message.
        if (errCode == 0) {
            return;
        }

        if (13 == errCode) {
            // the moment is deleted
            Toast.makeText(activity, R.string.alert_msg_multilink_moment_delete, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }

        if (errCode == -1) {
            return;
        }

        if (errCode == 500) {
            activity.finish();
            return;
        }

    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        // The dialog is shown only if it is not already showing.
        if (!activity.lifecycleHelper.isShowing()) {
            activity.lifecycleHelper.show();
        }

    }
}
