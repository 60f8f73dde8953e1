/*
 * Handles the answer to a permission request made before choosing an image for an EasWebActivity
 * web view. A denial passes null to the activity's pending file-path callback, if there is one. A
 * grant shows a BottomButtonBoard with a camera button and a gallery button, each built around
 * that board and the EasWebClient listener.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.webkit.ValueCallback;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;

import wendu.dsbridge.DWebView;

public final class ImageSourceListener implements PermissionHelper.PermissionCallback {
    public final EasWebActivity activity; // 封闭对象的引用
    public final DWebView webView;
    public final EasWebClient listener;

    public ImageSourceListener(EasWebActivity activity, DWebView webView, EasWebClient listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean granted) {
        // All three captured references must be non-null; the checks throw before either branch
        // runs.
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.webView, "$this_apply");
        Intrinsics.checkNotNullParameter(this.listener, "this$1");
        if (!granted) {
            ValueCallback vc = this.activity.getFilePathCallback();
            // When no file-path callback is pending, a denial does nothing.
            if (vc != null) {
                vc.onReceiveValue(null);
            }
        } else {
            BottomButtonBoard bt = new BottomButtonBoard(this.activity);

            bt.dismissListener = new CallbackDispatcher4(this.activity, 10);

            // Button labels come from the web view's resources, and the camera button is added
            // before the gallery button.
            Resources resources2 = this.webView.getResources();
            bt.addButton(0,resources2.getString(R.string.menu_photo_from_camera),0,
                new ActionClickListener6(4,bt,this.listener));

            Resources resources = this.webView.getResources();
            bt.addButton(0,resources.getString(R.string.menu_photo_from_gallery),0,
                new UploadClickListener(3,bt,this.listener));

            // The board is shown only after both buttons and the dismiss listener are in place.
            bt.show();
        }
    }
}
