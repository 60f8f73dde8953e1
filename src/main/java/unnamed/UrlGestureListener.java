/*
 * Opens the link that UrlTouchListener captured on touch down, but only once a single tap is
 * confirmed. Links starting with "http" go to DeviceUtils.openWebPage; other schemes get a view
 * intent that is started only if some activity resolves it, so an unhandled scheme does nothing.
 * The url is then cleared, so the next touch must find a link again.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Browser;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class UrlGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final UrlTouchListener touchListener;

    public UrlGestureListener(UrlTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (this.touchListener.url != null) {
            this.touchListener.helper.hideKeyboard(this.touchListener.view);
            if (this.touchListener.url.toString().startsWith("http")) {
                DeviceUtils.openWebPage(this.touchListener.helper.context, this.touchListener.url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, this.touchListener.url);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(this.touchListener.helper.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, this.touchListener.helper.context.getPackageName());
                if (!this.touchListener.helper.context.getPackageManager().queryIntentActivities(intent, 65536).isEmpty()) {
                    this.touchListener.helper.context.startActivity(intent);
                }
            }
            this.touchListener.url = null;
        }
        return super.onSingleTapConfirmed(event);
    }
}
