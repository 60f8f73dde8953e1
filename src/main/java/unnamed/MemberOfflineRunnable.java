/*
 * Runs one of two call-member updates, chosen by mode. With mode 1 it marks member uid in the
 * group call screen's member list with state 2 when result.flag is set, or 4 otherwise, then
 * redraws the list. Any other mode tells each of the call service's group listeners that uid went
 * offline.
 */
package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.GroupVCallActivity;

public final class MemberOfflineRunnable implements Runnable {
    public final int uid;
    public final int mode;
    public final PreDownloadBatchResult result;
    public final AgoraCallService service;
    public final GroupVCallActivity activity;

    public MemberOfflineRunnable(int uid, int mode, PreDownloadBatchResult result, AgoraCallService service) {
        this.uid = uid;
        this.mode = mode;
        this.result = result;
        this.service = service;
        this.activity = null;
    }

    /**
     * Always builds a mode 1 task; neverAnswered is carried in a fresh result's flag, so true
     * later shows state 2 and false shows state 4.
     */
    public MemberOfflineRunnable(GroupVCallActivity activity, int uid, boolean neverAnswered) {
        this.uid = uid;
        this.mode = 1;
        this.result = new PreDownloadBatchResult();
        this.result.flag = neverAnswered;
        this.service = null;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (mode == 1) {
            activity.memberAdapter.updateCallState(uid, result.flag ? 2 : 4);
            activity.memberAdapter.notifyDataSetChanged();
            return;
        }
        for (AgoraCallService.GroupCallEventListener listener : service.getGroupCallbacks()) {
            listener.onMemberOffline(uid);
        }
    }
}
