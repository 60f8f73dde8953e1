/*
 * Keeps banner page navigation inside the WebView and, on an SSL error, shows a dialog on the
 * owning BannerInfoActivity instead of deciding at once. Both dialog buttons get the same
 * SslErrorHandler, with codes 0 and 1 to tell them apart.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BannerInfoActivity;

public final class BannerWebViewClient extends WebViewClient {
    /**
     * The dialog is built on this activity, so the client must not outlive it.
     */
    public final BannerInfoActivity activity;

    public BannerWebViewClient(BannerInfoActivity bannerInfoActivity) {
        super();
        this.activity = bannerInfoActivity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler is passed to the dialog listeners, so the error is left pending until a
        // button is pressed.
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setMessage(R.string.webview_client_sslerror);
        dialog.positiveListener = new DispatchClickListener(handler, 0);
        dialog.negativeListener = new ClickHandler5(handler, 1);
        dialog.show(false);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps the navigation in this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
