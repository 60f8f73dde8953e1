/*
 * Mirrors a WebView's page-load progress onto the owning login activity's progress bar, showing
 * the bar while a page loads and hiding it when loading reaches 100.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.garrorio.wowtalkbiz.ui.ADLoginWebActivity;

public final class ADLoginChromeClient extends WebChromeClient {
    public final ADLoginWebActivity activity;

    public ADLoginChromeClient(ADLoginWebActivity aDLoginWebActivity) {
        this.activity = aDLoginWebActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        if (!this.activity.progressBar.isShown()) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }
        this.activity.progressBar.setProgress(i);
        // WebView reports progress from 0 to 100, so 100 marks a finished load; INVISIBLE hides
        // the bar but keeps its layout space.
        if (i == 100) {
            this.activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
