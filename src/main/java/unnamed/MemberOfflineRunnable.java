package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

public final class MemberOfflineRunnable implements Runnable {
    public final int uid;
    public final int mode;
    public final PreDownloadBatchResult result;
    public final AgoraCallService service;

    public MemberOfflineRunnable(int uid, int mode, PreDownloadBatchResult result, AgoraCallService service) {
        this.uid = uid;
        this.mode = mode;
        this.result = result;
        this.service = service;
    }

    @Override
    public void run() {
        for (AgoraCallService.GroupCallEventListener listener : service.getGroupCallbacks()) {
            listener.onMemberOffline(uid);
        }
    }
}
