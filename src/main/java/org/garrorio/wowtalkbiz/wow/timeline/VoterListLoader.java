/*
 * Finds the members who have not voted in a survey and hands them to the vote adapter. It runs off
 * the UI thread, loads the moment and picks the audience from its permission: the whole current
 * group for null, "0" or "2", otherwise the members of each department in allowedBuddyIds. Active
 * audience members missing from voterIds go into one PiePiece, posted to the UI thread as the
 * adapter's non-voted list and count.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupMember;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.model.PiePiece;

import unnamed.BuddyBots;

public final class VoterListLoader implements Runnable {
    public final TimelineVoteInfoActivity activity;
    public final Set voterIds;

    public VoterListLoader(TimelineVoteInfoActivity activity, HashSet pieces) {
        this.activity = activity;
        this.voterIds = pieces;
    }

    @Override
    public void run() {
        ChatDatabase mChatDB = ChatDatabase.getInstance(activity);
        Moment moment = mChatDB.getMomentByUniqueKey(activity.momentId);
        if (moment.permission == null || moment.permission.equals("0") || moment.permission.equals("2")) {
            // open to all members of the current group
            ArrayList<GroupMember> list = mChatDB.getDeptMembers(mChatDB.getCurrentGroupId(), false);
            Iterator<GroupMember> iterator = list.iterator();
            ArrayList<String> uids = new ArrayList<>();
            // The do-while reads an element before checking hasNext, so the group member list must
            // not be empty; an empty list throws NoSuchElementException.
            do {
                Buddy m = iterator.next();
                String uid = m.userId;
                if (!voterIds.contains(uid)
                        && m.isActive()) {
                    uids.add(uid);
                }
            } while (iterator.hasNext());
            // This piece's count is the full member list size, while the other branch uses the
            // non-voted count; nonVotedCount comes from details in both. With 10 members, 4 voters
            // and 1 inactive member, count is 10 and nonVotedCount is 5.
            final PiePiece voterPiece = new PiePiece(list.size(), uids);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ArrayList<PiePiece> pieces = new ArrayList<>();
                    pieces.add(voterPiece);
                    int size = voterPiece.details.size();
                    // The adapter fields are changed and notified on the UI thread, because
                    // notifyDataSetChanged must run there.
                    activity.voteAdapter.nonVotedItems = pieces;
                    activity.voteAdapter.nonVotedCount = size;
                    activity.voteAdapter.notifyDataSetChanged();
                }
            });
        } else {
            ArrayList<String> allowedBuddyIds = moment.allowedBuddyIds;
            // A set merges users who belong to more than one allowed department, so each is listed
            // once.
            Set<String> memberSet = new HashSet<>();

            for (String id : allowedBuddyIds) {
                ArrayList<GroupMember> members = mChatDB.getDeptMembers(id, false);
                if (null != members && members.size() > 0) {
                    for (Buddy buddy : members) {
                        memberSet.add(buddy.userId);
                    }
                }
            }

            ArrayList<String> uids = new ArrayList<>();
            for (String uid : memberSet) {
                if (!voterIds.contains(uid)) {
                    // Activity here is checked through BuddyBots.isBuddyActive by user id, not
                    // through GroupMember.isActive as in the group branch.
                    if (BuddyBots.isBuddyActive(activity, uid)) {
                        uids.add(uid);
                    }
                }
            }
            final PiePiece voterPiece = new PiePiece(uids.size(), uids);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ArrayList<PiePiece> pieces = new ArrayList<>();
                    pieces.add(voterPiece);
                    int size = voterPiece.details.size();
                    activity.voteAdapter.nonVotedItems = pieces;
                    activity.voteAdapter.nonVotedCount = size;
                    activity.voteAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
