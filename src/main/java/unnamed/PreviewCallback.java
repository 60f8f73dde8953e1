/*
 * Hands one camera preview frame to previewHandler as a message. The message carries
 * previewMessage, the preview width and height, and the frame bytes. The handler is then cleared,
 * so later frames are dropped until a new handler is set.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;

public final class PreviewCallback implements Camera.PreviewCallback {
    public final CameraManager cameraManager;
    public Handler previewHandler;
    public int previewMessage;

    public PreviewCallback(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One-shot callbacks remove themselves after a single frame. Otherwise the camera keeps
        // calling until setPreviewCallback(null) unregisters it.
        if (!cameraManager.useOneShotPreviewCallback) {
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
            previewHandler = null;
        }
    }
}
