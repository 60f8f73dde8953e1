/*
 * When run, calls onVideoStarted on each listener the service's getCallbacks returns, in that
 * order, read at run time rather than at construction.
 */
package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

public final class CallTimeOverRunnable implements Runnable {
    public final AgoraCallService service;
    public final int mode;

    public CallTimeOverRunnable(AgoraCallService service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public void run() {
        for (AgoraCallService.CallEventListener listener : service.getCallbacks()) {
            listener.onVideoStarted();
        }
    }
}
