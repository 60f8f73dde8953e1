/*
 * Mirrors a web view's loading progress in the login activity's progress bar: the bar is shown
 * while the page loads and hidden when progress reaches 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.garrorio.wowtalkbiz.login.DAccountLoginWebActivity;

public final class DAccountWebChromeClient extends WebChromeClient {
    public final DAccountLoginWebActivity activity;

    public DAccountWebChromeClient(DAccountLoginWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        if (!activity.progressBar.isShown()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setProgress(progress);
        // INVISIBLE keeps the bar's space in the layout, and the next progress update below 100
        // makes the bar visible again.
        if (progress == 100) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
