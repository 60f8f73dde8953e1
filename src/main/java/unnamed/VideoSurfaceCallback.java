/*
 * Drives the video recorder's camera from the preview surface's lifecycle. On creation it opens
 * and sets up the camera and stores it in the activity. On change it starts the preview and
 * unlocks the camera, and on destruction it stops the activity's pending progress task. The change
 * step needs the camera that creation stored, and when creation fails the activity is finished
 * instead.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

import org.garrorio.wowtalkbiz.video_recorder.VideoRecordActivity;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    public final VideoRecordActivity activity;

    public VideoSurfaceCallback(final VideoRecordActivity videoRecordActivity) {
        activity = videoRecordActivity;
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int n, final int n2, final int n3) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        final VideoRecordActivity outer = this.activity;
        outer.getClass();
        // The camera may be null if opening failed, yet the open flag is still set.
        final Camera camera = outer.getCamera();
        if (camera != null) {
            camera.startPreview();
            camera.cancelAutoFocus();
            // Unlocking lets another process, such as a media recorder, take the camera after the
            // preview starts.
            camera.unlock();
        }
        outer.setCameraOpen(true);
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
        final VideoRecordActivity outer = this.activity;
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        try {
            outer.getClass();
            // The opened camera is stored in the activity first, so surfaceChanged can find it
            // later.
            outer.setCamera(Camera.open(0));
            final Camera camera = outer.getCamera();
            Intrinsics.checkNotNull(camera);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            Camera.Parameters parameters = camera.getParameters();
            Intrinsics.checkNotNull(parameters);
            // The activity's helper returns a pair used as width (first) and height (second) of
            // the preview.
            Pair2 chooseBestPreviewSize = VideoRecordActivity.chooseBestPreviewSize(outer, parameters);
            Object second = chooseBestPreviewSize.second;
            final Object first = chooseBestPreviewSize.first;
            final Camera.Size previewSize = parameters.getPreviewSize();
            Logger2.info("VideoRecordActivity", "#surfaceCreated, default_previewSize: " + previewSize.width + " * " + previewSize.height + ", best_previewSize: " + first + " * " + second);
            // Only the chosen size is applied; the default size is just logged for comparison.
            parameters.setPreviewSize(((Number)first).intValue(), ((Number)second).intValue());
            parameters.setJpegQuality(100);
            parameters.setPictureFormat(256);
            parameters.setFocusMode("continuous-picture");
            camera.setParameters(parameters);
        } catch (final RuntimeException ex2) {
        // A runtime failure from opening or setting up the camera is logged and the recording
        // screen is closed.
        Logger2.error("VideoRecordActivity", "#surfaceCreated, exception: ", ex2);
            outer.finish();
        } catch (final IOException ex) {
            // The IOException from setting the preview display is rethrown unchecked; sneakyThrow
            // throws by itself, so this throw is never reached.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        final VideoRecordActivity outer = this.activity;
        // Stops the pending progress task so it does not run after the surface is gone.
        outer.getHandler().removeCallbacks(outer.getProgressTask());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
