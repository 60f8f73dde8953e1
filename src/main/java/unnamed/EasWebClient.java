/*
 * Handles file choosers opened by the EAS web page: the activity keeps the pending callback, and
 * camera permissions are requested with ImageSourceListener as the result listener.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;

import wendu.dsbridge.DWebView;

public final class EasWebClient extends WebChromeClient {
    public final EasWebActivity activity;
    public final DWebView webView;

    public EasWebClient(EasWebActivity activity, DWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        ValueCallback<Uri[]> pending = activity.getFilePathCallback();
        if (pending != null) {
            // An earlier request that was never answered is completed with null before it is
            // replaced.
            pending.onReceiveValue(null);
        }
        activity.setFilePathCallback(filePathCallback);
        new PermissionHelper(activity).requestPermissions(PermissionHelper.cameraPermissions, new ImageSourceListener(activity, webView, this), true);
        // Returning true tells the WebView that the app will answer filePathCallback.
        return true;
    }
}
