package unnamed;

import android.graphics.Bitmap;

import java.util.Hashtable;

public final class QrCodeUtil {

    /**
     * Returns null if encoding or bitmap creation throws.
     */
    public static Bitmap createQrCode(String string) {
        Bitmap bitmap = null;
        try {
            new Hashtable<>().put(EncodeHintKey.CHARACTER_SET, "utf-8");
            PixelMatrix matrix = new QrEncoder().encode(string, CodeFormat.QR_CODE);
            int width = matrix.width;
            int height = matrix.height;
            int[] pixels = new int[width * height];
            // Row-major fill, index y * width + x; set modules become opaque black and the rest
            // white, matching the ARGB_8888 config.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? -16777216 : -1;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception exception) {
        }
        return bitmap;
    }
}
