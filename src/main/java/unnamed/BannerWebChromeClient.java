package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.garrorio.wowtalkbiz.ui.BannerInfoActivity;

/**
 * Shows the banner page's load progress in the screen's bar, which hides once the page is loaded.
 */
public final class BannerWebChromeClient extends WebChromeClient {
    public final BannerInfoActivity activity;

    public BannerWebChromeClient(BannerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
