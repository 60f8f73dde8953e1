/*
 * Forwards the activity's forwardMessage to the given group when getResult is called. It calls
 * MessageForwarder.forwardWithCheck with usage 3, the room's groupID as target and the activity's
 * favoriteForwardListener as callback. It always returns null.
 */
package unnamed;

import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;
import org.weldabex.api.GroupChatRoom;

public final class ForwardToGroupAction implements ResultSupplier<Object> {
    public final PickDeptAndGroupActivity activity;
    public final GroupChatRoom room;
    public final int kind;

    public ForwardToGroupAction(PickDeptAndGroupActivity activity, GroupChatRoom room, int kind) {
        this.activity = activity;
        this.room = room;
        this.kind = kind;
    }

    @Override
    public Object getResult() {
        MessageForwarder.forwardWithCheck(3, 0, activity.favoriteForwardListener, activity, room.groupID,
                activity.forwardMessage);
        return null;
    }
}
