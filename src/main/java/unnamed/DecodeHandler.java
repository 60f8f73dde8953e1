/*
 * Decodes camera preview frames on this handler's looper thread and sends results to the capture
 * activity. Message 2 carries a frame as bytes, with width and height in arg1 and arg2, and
 * message 8 quits the looper. The activity's handler gets message 4 with the decoded Result, or
 * message 3 when nothing is found.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.activity.CaptureActivity;

import java.util.Map;

public final class DecodeHandler extends Handler {
    public final CaptureActivity activity;
    public final MultiFormatReader multiFormatReader = new MultiFormatReader();

    public DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 2) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == 8) {
            Looper.myLooper().quit();
        }
    }

    public void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            result = null;
        } finally {
            // reset runs after every attempt, found or not, so state from one frame does not carry
            // into the next.
            multiFormatReader.reset();
        }
        Handler captureHandler = activity.handler;
        // When the activity's handler is null, the result is dropped.
        if (captureHandler == null) {
            return;
        }
        if (result != null) {
            captureHandler.obtainMessage(4, result).sendToTarget();
        } else {
            captureHandler.obtainMessage(3).sendToTarget();
        }
    }
}
