package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The FAQ page's chrome client. A video the page asks to show full screen replaces the page
 * (nonVideoLayout) in videoLayout until it is closed; loadingView shows while the video loads.
 * Load progress and the switches in and out of full screen go to chromeCallback.
 */
public final class VideoEnabledHelper extends WebChromeClient {
    public final Activity activity;
    public final View nonVideoLayout;
    public final ViewGroup videoLayout;
    public final View loadingView;
    public final WebView webView;
    public ChromeClientCallback chromeCallback;
    /** Whether a video is shown full screen. */
    public boolean customViewShown;
    public View customView;
    public CustomViewCallback customViewCallback;

    public VideoEnabledHelper(Activity activity, View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        this.activity = activity;
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        customViewShown = true;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (chromeCallback != null) {
            chromeCallback.onFullscreenToggled(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!customViewShown) {
            return;
        }
        customViewShown = false;
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(customView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
        if (chromeCallback != null) {
            chromeCallback.onFullscreenToggled(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (chromeCallback != null) {
            chromeCallback.onProgressChanged(newProgress);
        }
    }
}
