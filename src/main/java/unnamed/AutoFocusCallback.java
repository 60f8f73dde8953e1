/*
 * After an autofocus ends, sends the result to the handler 1.5 s later, then drops the handler, so
 * one focus gives one message until a handler is set again.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;

public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    public Handler autoFocusHandler;
    public int autoFocusMessage;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            // The success flag is boxed into the message's obj.
            autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), 1500L);
            autoFocusHandler = null;
        }
    }
}
