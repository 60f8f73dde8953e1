/*
 * Closes the capture activity it was built with by calling finish on every click.
 */
package unnamed;

import android.view.View;

import com.zxing.activity.CaptureActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    public final CaptureActivity activity;

    public FinishOnClickListener(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
