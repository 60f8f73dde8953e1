/*
 * Works out which members have not voted on a timeline moment and hands them to the activity. It
 * loads the moment and gathers the members the moment's permission covers. It keeps the active
 * members whose ids are not in voterIds, stores them as activity.pie, and then sends message 110
 * to the activity's handler.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupMember;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.model.PiePiece;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineVoteInfoItemDetailActivity;

public final class PieUidsLoader implements Runnable {
    public final TimelineVoteInfoItemDetailActivity activity;
    public final long momentId;
    public final List<String> voterIds;

    public PieUidsLoader(TimelineVoteInfoItemDetailActivity activity, long momentId, List<String> voterIds) {
        this.activity = activity;
        this.momentId = momentId;
        this.voterIds = voterIds;
    }

    @Override
    public final void run() {
        ChatDatabase database = ChatDatabase.getInstance(activity);
        Moment moment = database.getMomentByUniqueKey(momentId);
        ArrayList<String> nonVoters = new ArrayList<>();
        if (moment != null) {
            LinkedHashSet<Buddy> members = new LinkedHashSet<>();
            // A null, "0" or "2" permission takes all members of the current group. Any other
            // value takes the members of each id in allowedBuddyIds, skipping any id whose lookup
            // gives null.
            if (moment.permission == null || moment.permission.equals("0") || moment.permission.equals("2")) {
                members.addAll(database.getDeptMembers(database.getCurrentGroupId(), false));
            } else {
                for (String id : moment.allowedBuddyIds) {
                    ArrayList<GroupMember> deptMembers = database.getDeptMembers(id, false);
                    if (deptMembers != null) {
                        members.addAll(deptMembers);
                    }
                }
            }
            for (Buddy member : members) {
                // A null voterIds counts no one as having voted. The nonVoters check keeps each
                // user id only once, even when several member entries share it, and the order
                // follows the set's insertion order.
                if (member.isActive() && (voterIds == null || !voterIds.contains(member.userId)) && !nonVoters.contains(member.userId)) {
                    nonVoters.add(member.userId);
                }
            }
        }
        // This also runs when the moment is missing, which gives an empty pie with a count of 0.
        // The field is set before message 110 is sent, so the handler reads the new pie.
        activity.pie = new PiePiece(nonVoters.size(), nonVoters);
        activity.messageHandler.sendEmptyMessage(110);
    }
}
