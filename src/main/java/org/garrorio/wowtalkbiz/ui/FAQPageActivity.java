/*
 * Shows a help or FAQ page in a web view that can play video full screen. start builds the
 * launching intent. onCreate reads the uri and title flag from it, wires the view model observers,
 * web clients and download listener, and enables JavaScript, DOM storage and zoom. Loading waits
 * for the first window focus and then posts DispatchRunnable11 after half a second, or closes the
 * screen when there is no uri. Back leaves full-screen video first, then steps back through web
 * history, then closes the screen.
 */
package org.garrorio.wowtalkbiz.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.utils.VideoEnabledWebView;

import unnamed.ChromeClientCallback;
import unnamed.Consumer3;
import unnamed.DispatchRunnable11;
import unnamed.DownloadListenerImpl;
import unnamed.FaqViewModel;
import unnamed.FaqWebViewClient;
import unnamed.Logger2;
import unnamed.ResultDispatcher3;
import unnamed.VideoEnabledHelper;

public class FAQPageActivity extends BaseActivity implements View.OnClickListener {
    public static final int NO_VALUE = 0;

    /**
     * Stays null when the caller passed none, and loadPage then finishes the screen.
     */
    public Uri uri;
    /**
     * When false, onCreate sets the title to the fixed help string. When true, the title is left
     * unset there.
     */
    public boolean hasNewTitle;
    public TextView titleView;
    public ProgressBar progressBar;
    public VideoEnabledWebView webView;
    public RelativeLayout nonVideoLayout;
    public VideoEnabledHelper videoHelper;
    public FaqViewModel viewModel;

    /**
     * Makes only the first window focus start a load.
     */
    public boolean pageLoaded;



    public static void start(final Context context,
                             final Class<?> cls,
                             final Uri uri,
                             final boolean hasNewTitle) {
        Intent i = new Intent();
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.setClass(context, cls);
        // A null uri is simply not added, and the started screen then closes in loadPage.
        if (uri != null) {
            i.putExtra("key_uri", uri);
        }
        i.putExtra("key_has_new_title", hasNewTitle);
        context.startActivity(i);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_page);
        viewModel = new ViewModelProvider(this).get(FaqViewModel.class);
        uri = getIntent().getParcelableExtra("key_uri");
        hasNewTitle = getIntent().getBooleanExtra("key_has_new_title", false);
        // A true flag from the caller is kept. Otherwise the flag becomes true for any URL that
        // lacks the support-site prefix in the code, so only pages on that site get the help
        // title.
        if (uri != null && !hasNewTitle) {
            String str_uri = uri.toString();
            hasNewTitle = !str_uri.contains("https://support.example/");
        }
        // Both observers are bound to this activity's lifecycle, so their callbacks stop once it
        // is destroyed.
        viewModel.urlData.observe(this, new Consumer3(this, 1));
        viewModel.errorCodeData.observe(this, new ResultDispatcher3(this, 2));

        titleView = findViewById(R.id.title_tv);
        if (!hasNewTitle) {
            titleView.setText(R.string.settings_help);
        }
        progressBar = findViewById(R.id.faq_pgb);
        webView = findViewById(R.id.faq_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
        // Inflated without a parent and handed to the helper, together with both layouts and the
        // web view.
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        videoHelper = new VideoEnabledHelper(this, nonVideoLayout, videoLayout, loadingView, webView);

        webView.setWebViewClient(new FaqWebViewClient(this));
        // chromeCallback is set before the helper is installed as the chrome client.
        videoHelper.chromeCallback = new ChromeClientCallback(this);
        webView.setWebChromeClient(videoHelper);
        webView.setDownloadListener(new DownloadListenerImpl(this));

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        findViewById(R.id.title_back_btn).setOnClickListener(this);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can be gained many times, for example after a dialog closes, and the flag limits
        // loading to the first time.
        if (hasFocus && !pageLoaded) {
            pageLoaded = true;
            Logger2.debug("FAQPageActivity", "#onWindowFocusChanged, load...");
            loadPage();
        }
    }

    public void loadPage() {
        if (uri == null) {
            finish();
        } else {
            // A no-argument Handler uses the current thread's looper, which is the UI thread here.
            Handler handler = new Handler();
            handler.postDelayed(new DispatchRunnable11(this, 8), 500);
        }
    }

    @Override
    public final void onBackPressed() {
        // Full-screen video is closed first, so back does not navigate away while video covers the
        // page.
        if (videoHelper.customViewShown) {
            videoHelper.onHideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // The web view is detached from its layout and cleared before destroy.
            nonVideoLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * True only after onPause, so the first onResume after creation skips webView.onResume.
     */
    public boolean resumePending = false;

    @Override
    public final void onPause() {
        super.onPause();
        resumePending = true;
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (resumePending) {
            resumePending = false;
            webView.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_btn) {
            finish();
        }
    }
}
