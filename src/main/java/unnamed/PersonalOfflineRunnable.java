/*
 * Forwards one remote user's video change to each listener that service.getCallbacks returns, in
 * that order. result.flag is read when run executes, not when the object is built, so listeners
 * see the value the shared result holds at that moment.
 */
package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

public final class PersonalOfflineRunnable implements Runnable {
    public final int uid;
    public final int mode;
    public final AgoraCallService service;
    public final PreDownloadBatchResult result;

    public PersonalOfflineRunnable(int uid, int mode, AgoraCallService service, PreDownloadBatchResult result) {
        this.uid = uid;
        this.mode = mode;
        this.service = service;
        this.result = result;
    }

    @Override
    public void run() {
        for (AgoraCallService.CallEventListener listener : service.getCallbacks()) {
            listener.onUserVideoChanged(uid, result.flag);
        }
    }
}
