/*
 * Tells every listener registered on the call service, in the order getCallbacks returns them,
 * that user uid's remote video is ready to show in view.
 */
package unnamed;

import android.view.SurfaceView;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

public final class RemoteVideoRunnable implements Runnable {
    public final int uid;
    public final int mode;
    public final AgoraCallService service;
    public final SurfaceView view;

    public RemoteVideoRunnable(int uid, int mode, AgoraCallService service, SurfaceView view) {
        this.uid = uid;
        this.mode = mode;
        this.service = service;
        this.view = view;
    }

    @Override
    public void run() {
        for (AgoraCallService.CallEventListener listener : service.getCallbacks()) {
            listener.onRemoteVideoReady(uid, view);
        }
    }
}
