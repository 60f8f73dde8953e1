/*
 * Forwards an auto-focus result to a handler as a message with the given what and the Boolean
 * success, delivered after 1500 ms.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class FocusCallback implements Camera.AutoFocusCallback {
    public Handler result;
    public int what;

    @Override // android.hardware.Camera.AutoFocusCallback
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.result != null) {
            this.result.sendMessageDelayed(this.result.obtainMessage(this.what, Boolean.valueOf(success)), 1500L);
            // Clearing the handler means only the first callback after it is set gets delivered;
            // later ones are logged and dropped.
            this.result = null;
            return;
        }
        Log.d("Eb", "Got auto-focus callback, but no handler for it");
    }
}
