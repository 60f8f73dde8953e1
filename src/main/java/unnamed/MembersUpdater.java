/*
 * Receives the group call's member list, stamps each member with its current call state, and feeds
 * the list to the call screen's adapters.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.GroupVCallActivity;

import java.util.ArrayList;

public final class MembersUpdater implements Function1<ArrayList<AgoraBuddy>, Unit> {
    public final GroupVCallActivity activity;
    public final int kind;

    public MembersUpdater(GroupVCallActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(ArrayList<AgoraBuddy> members) {
        AgoraCallService service = activity.callService;
        for (AgoraBuddy member : members) {
            // The state is looked up by agoraId in the service's uid states, and is 1 when there
            // is no service; for example, a member whose uid has no entry gets 1.
            member.callState = service != null ? service.getUidStates().get(member.agoraId, 1) : 1;
        }
        // States are set before either adapter receives the members, so both adapters show them.
        if (activity.needMemberRefresh) {
            ArrayList<MemberItem> invited = new ArrayList<>();
            for (AgoraBuddy member : members) {
                invited.add(new MemberItem(member, true));
            }
            activity.inviteMemberAdapter.setList(invited);
        }
        activity.memberAdapter.setList(members);
        return Unit.INSTANCE;
    }
}
