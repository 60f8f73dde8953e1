/*
 * Owns one device camera for a preview. openDriver opens it and binds the surface holder,
 * startPreview and stopPreview switch the preview on and off, and closeDriver stops it and
 * releases the camera. The previewing flag keeps start and stop from repeating. Stopping also
 * clears the preview and autofocus callbacks' handlers. init keeps one shared instance tied to the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    public static CameraManager instance;

    public final Context context;
    public final boolean useOneShotPreviewCallback = true;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    public Camera camera;
    public boolean previewing;
    public Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
        this.previewCallback = new PreviewCallback(this);
    }

    /**
     * Only the first call creates the instance; contexts passed to later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context.getApplicationContext());
        }
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open opens the first back-facing camera and returns null when there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview is stopped, and its handlers cleared, before the camera is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.previewHandler = null;
            autoFocusCallback.autoFocusHandler = null;
            previewing = false;
        }
    }

    public Rect getFramingRect() {
        // Computed once and cached, so later changes to the display metrics do not change it.
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            Point screen = new Point(metrics.widthPixels, metrics.heightPixels);
            // A centred square three quarters of the shorter side: on 1080×1920 the side is 810,
            // left 135, top 555, giving (135, 555, 945, 1365).
            int side = Math.min(screen.x, screen.y) * 3 / 4;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
