/*
 * Thin static wrappers over framework WebView and WebSettings calls for the current WebView
 * package, the attached clients and the Safe Browsing flag. Each call goes straight to the
 * framework, and these framework methods are not present on older Android releases.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewUtils {

    public static PackageInfo getCurrentPackageInfo() {
        return WebView.getCurrentWebViewPackage();
    }

    public static WebChromeClient getChromeClient(WebView webView) {
        return webView.getWebChromeClient();
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        return webView.getWebViewClient();
    }

    public static boolean isSafeBrowsingEnabled(WebSettings webSettings) {
        return webSettings.getSafeBrowsingEnabled();
    }

    public static void setSafeBrowsingEnabled(WebSettings webSettings, boolean enable) {
        webSettings.setSafeBrowsingEnabled(enable);
    }


}
