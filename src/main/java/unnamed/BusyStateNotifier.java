package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

public final class BusyStateNotifier implements Runnable {
    public final AgoraCallService service;
    public final int uid;
    public final PreDownloadBatchResult result;

    public BusyStateNotifier(AgoraCallService service, int uid, PreDownloadBatchResult result) {
        this.service = service;
        this.uid = uid;
        this.result = result;
    }

    @Override
    public void run() {
        for (AgoraCallService.CallEventListener listener : service.getCallbacks()) {
            listener.onUserVideoChanged(uid, result.flag);
        }
    }
}
