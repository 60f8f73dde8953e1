/*
 * Handles web view events for the FAQ page. When a page finishes loading, its title goes into the
 * activity's title view. Load errors are logged, and SSL errors are put to the user in a dialog.
 * URLs starting with "http" load in the view itself. Any other URL goes to an external app
 * chooser, with a browser_fallback_url value inside the URL as a second choice.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.FAQPageActivity;

public final class FaqWebViewClient extends WebViewClient {
    public final FAQPageActivity activity;

    public FaqWebViewClient(FAQPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        FAQPageActivity activity = this.activity;
        // The title changes only when the activity has hasNewTitle set and the page title is
        // non-empty, so a blank or null title leaves the old text in place.
        if(activity.hasNewTitle && !TextUtils.isEmpty(title)) {
            activity.titleView.setText(title);
        }
    }

    @Override  // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        int requestCode = FAQPageActivity.NO_VALUE;
        Logger2.error("FAQPageActivity", "#onReceivedError, error " + error.getErrorCode() + ", description " + error.getDescription() + ", request-method " + request.getMethod() + ", request-url " + request.getUrl());
        super.onReceivedError(view, request, error);
    }

    @Override  // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this.activity);
        dialog.setMessage(R.string.webview_client_sslerror);
        // Both dialog buttons get the same SslErrorHandler, so the page's SSL outcome rests on
        // whichever listener the user triggers.
        dialog.positiveListener = new DispatchClickListener(handler, 0);
        dialog.negativeListener = new ClickHandler3(handler, 13);
        dialog.show(false);
    }

    @Override  // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix test matches both http and https. Returning false lets the WebView load the
        // URL itself.
        if(url.startsWith("http")) {
            int requestCode = FAQPageActivity.NO_VALUE;
            Logger2.info("FAQPageActivity", "#shouldOverrideUrlLoading, load url: " + url);
            return false;
        }

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));  // 设置要跳转的地址
        // The marker is 21 characters long, so start points just past the '='.
        int index_browser = url.indexOf("browser_fallback_url=");
        Intent fallbackIntent = null;
        String fallbackUrl = null;
        if(index_browser != -1) {
            int start = index_browser + 21;
            int index = url.length();
            if(url.indexOf(";end", start) != -1) {
                index = url.indexOf(";end", start);
            }
            else if(url.indexOf("utm_source", start) != -1) {
                index = url.indexOf("utm_source", start);
            }

            fallbackUrl = url.substring(start, index);
            try {
                fallbackUrl = URLDecoder.decode(fallbackUrl, "UTF-8");
                fallbackIntent = new Intent("android.intent.action.VIEW");
                fallbackIntent.setData(Uri.parse(fallbackUrl));
            }
            catch(UnsupportedEncodingException e) {
            }
        }

        Intent chooser;
        FAQPageActivity activity = this.activity;
        // The URL's own intent wins whenever some app resolves it. The fallback is tried only when
        // none does.
        if(intent.resolveActivity(activity.getPackageManager()) != null) {
            chooser = Intent.createChooser(intent, "Select Application");
            if(chooser != null) {
                activity.startActivity(chooser);
            }
        }
        else if(fallbackIntent != null && fallbackIntent.resolveActivity(activity.getPackageManager()) != null) {
            chooser = Intent.createChooser(fallbackIntent, "Select Application");
            if(chooser != null) {
                activity.startActivity(chooser);
                // After handing off to an external app through the fallback, the FAQ screen
                // closes.
                activity.finish();
            }
            else if(!TextUtils.isEmpty(fallbackUrl) && fallbackUrl.startsWith("http")) {
                // The fallback is loaded in the view only when no chooser was made and it is an
                // http(s) address.
                view.loadUrl(fallbackUrl);
            }
        }
        else {
            super.shouldOverrideUrlLoading(view, url);
        }

        // Every non-http URL returns true, so the WebView never tries to load it itself.
        return true;
    }
}
