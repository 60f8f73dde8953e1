/*
 * When run, passes one user's video size to every call listener through onUserVideoSize. It then
 * passes the same two numbers to every group call listener through onMemberNetWorkChanged.
 */
package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

public final class VideoSizeRunnable implements Runnable {
    public final AgoraCallService service;
    public final int uid;
    public final int size;

    public VideoSizeRunnable(AgoraCallService service, int uid, int size) {
        this.service = service;
        this.uid = uid;
        this.size = size;
    }

    @Override
    public void run() {
        for (AgoraCallService.CallEventListener listener : service.getCallbacks()) {
            listener.onUserVideoSize(uid, size);
        }
        for (AgoraCallService.GroupCallEventListener listener : service.getGroupCallbacks()) {
            listener.onMemberNetWorkChanged(uid, size);
        }
    }
}
