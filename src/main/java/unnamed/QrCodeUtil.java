/*
 * Draws a string as a black-and-white QR code bitmap using ZXing's QRCodeWriter, with UTF-8 as the
 * character set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public final class QrCodeUtil {

    public static Bitmap createQrCode(String string) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Asking for width and height 0 lets the writer choose its smallest size, so each
            // module becomes a single pixel.
            BitMatrix matrix = new QRCodeWriter().encode(string, BarcodeFormat.QR_CODE, 0, 0, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are filled row by row: cell (x, y) goes to index y * width + x. In a
                    // matrix 21 wide, (5, 2) lands at index 47.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception exception) {
        }
        // Any failure while encoding or building the bitmap is swallowed, and null is returned, so
        // callers must handle a null bitmap.
        return bitmap;
    }
}
