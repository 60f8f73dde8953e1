/*
 * When run, calls onCallConnected on each listener the service's getCallbacks returns, in that
 * order; the list is read at run time, not when the runnable is built.
 */
package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

public final class CallerAbsentRunnable implements Runnable {
    public final AgoraCallService service;
    public final int mode;

    public CallerAbsentRunnable(AgoraCallService service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public void run() {
        for (AgoraCallService.CallEventListener listener : service.getCallbacks()) {
            listener.onCallConnected();
        }
    }
}
