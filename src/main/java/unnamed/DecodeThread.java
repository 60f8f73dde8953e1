/*
 * Runs a dedicated thread with its own Looper so barcode decoding happens off the caller's thread.
 * The constructor builds the decode hints; run() then creates a DecodeHandler from the activity
 * and those hints and counts down the latch. Other threads must wait on latch before reading
 * handler, which stays null until run() has started.
 */
package unnamed;

import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.zxing.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    public final CaptureActivity activity;
    public DecodeHandler handler;

    public final CountDownLatch latch;

    public final Hashtable<DecodeHintType, Object> hints;

    public DecodeThread(CaptureActivity captureActivity, Vector vector, String str, ResultPointCallback listener) {
        this.activity = captureActivity;
        this.latch = new CountDownLatch(1);
        Hashtable<DecodeHintType, Object> hashtable = new Hashtable<>(3);
        this.hints = hashtable;
        // With no formats given, an empty or null vector is replaced by product, 1D and QR formats
        // together.
        if (vector == null || vector.isEmpty()) {
            vector = new Vector();
            vector.addAll(DecodeFormats.PRODUCT_FORMATS);
            vector.addAll(DecodeFormats.ONE_D_FORMATS);
            vector.addAll(DecodeFormats.QR_CODE_FORMATS);
        }
        hashtable.put(DecodeHintType.POSSIBLE_FORMATS, vector);
        if (str != null) {
            hashtable.put(DecodeHintType.CHARACTER_SET, str);
        }
        // Hashtable rejects null values, so listener must not be null here.
        hashtable.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, listener);
    }

    @Override
    public final void run() {
        Looper.prepare();
        this.handler = new DecodeHandler(this.activity, this.hints);
        // The count-down comes after the handler is assigned, so a thread released by await() sees
        // a usable handler.
        this.latch.countDown();
        Looper.loop();
    }
}
