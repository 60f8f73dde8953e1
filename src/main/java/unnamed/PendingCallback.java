/*
 * Delivers a deferred result to one of two targets chosen by kind. Kind 0 hands requestCode and
 * data, as a CharSequence, to the androidx.biometric target. Any other kind treats requestCode as
 * a result code and data as an Intent for the image picker target.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

public final class PendingCallback implements Runnable {
    public final int kind;
    public final Object target;
    public final int requestCode;
    public final Object data;

    /**
     * requestCode comes first and kind second, the reverse of the field order.
     */
    public PendingCallback(int i, int i2, Object target, Object obj) {
        this.kind = i2;
        this.target = target;
        this.requestCode = i;
        this.data = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((androidx.biometric.d) this.target).s(this.requestCode, (CharSequence) this.data);
                return;
            default:
                io.flutter.plugins.imagepicker.b bVar = (io.flutter.plugins.imagepicker.b) this.target;
                int i = this.requestCode;
                Object obj = this.data;
                bVar.getClass();
                // Only result -1 with an Intent present is examined. Any other result or null data
                // passes null on instead.
                if (i == -1 && obj != null) {
                    ArrayList<io.flutter.plugins.imagepicker.b.e> arrayListF = bVar.f((Intent) obj, false);
                    // A null or empty list reports the "no_valid_video_uri" error. Otherwise only
                    // the first entry is used.
                    if (arrayListF == null || arrayListF.size() < 1) {
                        bVar.b("no_valid_video_uri", "Cannot find the selected video.");
                    } else {
                        bVar.e(arrayListF.get(0).a);
                    }
                    return;
                }
                bVar.e(null);
                return;
        }
    }
}
