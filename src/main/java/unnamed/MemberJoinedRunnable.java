/*
 * Reports a joined uid to one of two targets chosen by mode. Mode 1 treats target as a
 * GroupVCallActivity and marks that member connected. Any other mode treats it as an
 * AgoraCallService, notifies every call listener with onUserJoined, then every group listener with
 * onGroupChannelJoined, with the same uid.
 */
package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.GroupVCallActivity;

public final class MemberJoinedRunnable implements Runnable {
    public final int uid;
    public final int mode;
    public final Object target;

    public MemberJoinedRunnable(int uid, int mode, Object target) {
        this.uid = uid;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        // target has to match mode, since each branch casts it to that branch's class.
        if (mode == 1) {
            ((GroupVCallActivity) target).memberAdapter.setMemberConnected(uid);
            return;
        }
        AgoraCallService service = (AgoraCallService) target;
        for (AgoraCallService.CallEventListener listener : service.getCallbacks()) {
            listener.onUserJoined(uid);
        }
        for (AgoraCallService.GroupCallEventListener listener : service.getGroupCallbacks()) {
            listener.onGroupChannelJoined(uid);
        }
    }
}
