/*
 * Generates a QR code image from the text entered on the barcode test screen and shows it in the
 * screen's image view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.zxing.activity.BarcodeScannerTestActivity;

public final class QrGenerateClickListener implements View.OnClickListener {
    public final BarcodeScannerTestActivity activity;

    public QrGenerateClickListener(BarcodeScannerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BarcodeScannerTestActivity barcodeScannerTestActivity = activity;
        try {
            String input = barcodeScannerTestActivity.input.getText().toString();
            // Only a truly empty string is refused; whitespace-only text still goes on to
            // generation.
            if (input.equals("")) {
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(barcodeScannerTestActivity, "Text can not be empty", 0).show();
            } else {
                // Generation can throw, and any Exception raised here or while reading the input
                // reaches the catch below.
                Bitmap qrCode = QrCodeUtil.createQrCode(input);
                barcodeScannerTestActivity.qrImage.setImageBitmap(qrCode);
            }
        } catch (Exception e) {
            // Generation failed; a short toast tells the user.
            Toast.makeText(barcodeScannerTestActivity, "Could not generate QR code", 0).show();
        }
    }
}
