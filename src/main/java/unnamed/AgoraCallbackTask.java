/*
 * Runnable that carries one remote user id into an AgoraCallService and, depending on mode, either
 * reports that user as gone to the service's listeners or sets up a view for that user's remote
 * video. The video branch does nothing but log a warning once the call is over or the service has
 * no RtcEngine. Otherwise it builds a SurfaceView, binds it to the uid through the engine, logs a
 * negative result code, and still posts the view to the service's main handler inside a
 * RemoteVideoRunnable.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.view.SurfaceView;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

public final class AgoraCallbackTask implements Runnable {
    // 0 notifies the registered listeners, any other mode sets up the remote video view
    public final int mode;
    /**
     * Remote user id: passed to onUserLeft in mode 0 and used as the VideoCanvas uid otherwise.
     */
    public final int intValue;
    public final AgoraCallService agoraCallService;

    public AgoraCallbackTask(AgoraCallService agoraCallService, int intValue, int mode) {
        this.mode = mode;
        this.agoraCallService = agoraCallService;
        this.intValue = intValue;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Throws if no service was supplied, before any listener is reached.
                Intrinsics.checkNotNullParameter(agoraCallService, "this$0");
                for (AgoraCallService.CallEventListener listener
                        : this.agoraCallService.getCallbacks()) {
                    listener.onUserLeft(this.intValue);
                }
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(agoraCallService, "this$0");
                // Checked before the engine so a finished call never creates a view.
                if (this.agoraCallService.isCallOver()) {
                    Logger2.warn("AgoraCallService", "#onRemoteVideoStateChanged, call is over!");
                } else if (this.agoraCallService.getRtcEngine() == null) {
                    Logger2.warn("AgoraCallService", "#onRemoteVideoStateChanged, RtcEngine is null!");
                } else {
                    SurfaceView surfaceView = new SurfaceView(this.agoraCallService.getApplicationContext());
                    // The canvas takes the new view, render mode 1 and the remote uid.
                    VideoCanvas videoCanvas = new VideoCanvas(surfaceView, 1, this.intValue);
                    RtcEngine engine = this.agoraCallService.getRtcEngine();
                    Intrinsics.checkNotNull(engine);
                    int setupRemoteVideo = engine.setupRemoteVideo(videoCanvas);
                    // Only negative codes are logged; the view is posted either way.
                    if (setupRemoteVideo < 0) {
                        LogHelper.logErrorCode(setupRemoteVideo, "#onRemoteVideoStateChanged, create remote video failure, code ", "AgoraCallService");
                    }
                    Handler handler = this.agoraCallService.mMainHandler;
                    if (handler == null) {
                        // mMainHandler is a late-initialised property, so reading it before it is
                        // assigned throws UninitializedPropertyAccessException; the throw null
                        // after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("mMainHandler");
                        throw null;
                    }
                    // Handler.post runs the RemoteVideoRunnable later on the handler's looper
                    // thread, not inside this run.
                    handler.post(new RemoteVideoRunnable(this.intValue, 0, this.agoraCallService, surfaceView));
                }
                break;
            }
        }
    }
}
