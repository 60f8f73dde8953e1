/*
 * Shows one Google Apps item in a WebView and lets the user hand it back for sharing. onCreate
 * parses the json_string extra, sets the title from it, and loads its link only when that is an
 * http or https URL. The WebView client sends a 401 to a sign-in page and routes intent: and
 * android-app: links to other apps or the store. Sharing returns the original JSON with result
 * 100, and the base-class search, service setup and Play Services check do nothing here.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.URISyntaxException;


import org.garrorio.wowtalkbiz.R;

import unnamed.ActionClickListener2;
import unnamed.AlertDialogBuilder;
import unnamed.Logger2;
import unnamed.SslErrorCancelListener;

@SuppressLint("SetJavaScriptEnabled")
public class PreviewActivity extends GoogleAppsBaseActivity {
    public static final int PREVIEW_REQUEST = 0;
    public TextView titleView;
    public WebView webView;
    public ImageButton shareButton;

    public String jsonString;
    public GoogleAppsItem result4;
    public String previewUrl;

    /**
     * Base sign-in address; onReceivedHttpError appends continue and followup parameters to it.
     */
    public final String loginUrl = "https://accounts.google.com/ServiceLogin?service=wise&passive=1209600&";

    @Override
    public final boolean checkPlayServices() {
        return true;
    }

    /**
     * Only http and https pass, compared case-insensitively; null, relative URLs and every other
     * scheme return false and are never loaded.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    /**
     * This screen has no search, services or list, so these hooks do nothing and credential,
     * calendarService and driveService stay null.
     */
    @Override
    public final void runSearch() {
    }

    @Override
    public final void initServices() {
    }

    @Override
    public final void refreshAdapter() {
    }

    @Override
    public final void startShare2() {
        // sharing here returns the json string to the previous activity
        Intent intent = new Intent();
        // This matches the code 100 and json_string extra that the base class reads for requests 3
        // and 8.
        intent.putExtra("json_string", jsonString);
        setResult(100, intent);
        finish();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gapreview);

        titleView = (TextView) this.findViewById(R.id.title_tv);
        shareButton = (ImageButton) findViewById(R.id.title_right_1_btn);

        shareButton.setImageResource(R.drawable.icon_28_share_1_p);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(v);
            }
        });

        ((ImageButton) findViewById(R.id.title_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Logger2.debug("PreviewActivity", errorResponse.toString());
                // Fires for any resource that answers 401, not only the main page. previewUrl is
                // encoded into both the continue and followup parameters of the sign-in page.
                if (errorResponse.getStatusCode() == 401) { //unauthorized
                    String route = String.format(loginUrl + "&continue=%s&followup=%s", Uri.encode(previewUrl), Uri.encode(previewUrl));
                    webView.loadUrl(route);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading the URL itself; other links get
                // the default handling.
                boolean result = handleIntentUri(request.getUrl());
                return (result ? true : super.shouldOverrideUrlLoading(view, request));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = handleIntentUri(Uri.parse(url));
                return (result ? true : super.shouldOverrideUrlLoading(view, url));
            }

            // Only intent: and android-app: schemes are handled. The intent is made browsable and
            // its component and selector component are cleared, so only an activity that accepts
            // it as an implicit browsable intent can receive it. With no match, a package name
            // opens its store page (market: first, the web store if nothing handles that), and
            // without one a not-installed dialog appears. A malformed URI returns false and the
            // WebView handles it.
            public final boolean handleIntentUri(Uri uri) {
                Context context = PreviewActivity.this;
                if (uri.getScheme().equals("intent") || uri.getScheme().equals("android-app")) {
                    try {
                        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (intent.getSelector() != null) {
                            intent.getSelector().setComponent(null);
                        }
                        PackageManager pm = context.getPackageManager();
                        if (pm != null && intent.resolveActivity(pm) != null) {
                            context.startActivity(intent);
                            return true;
                        } else if (intent.getPackage() != null) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + intent.getPackage())));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + intent.getPackage())));
                            }
                            return true;
                        } else {
                            AlertDialogBuilder builder = new AlertDialogBuilder(context);
                            builder.setMessage(R.string.google_app_not_exist);
                            builder.positiveListener = new DismissOnClickListener(builder);
                            builder.show();
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        return false;
                    }
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialogBuilder builder = new AlertDialogBuilder(PreviewActivity.this);
                builder.setTitle(R.string.webview_client_sslerror);
                // Each button listener receives the handler, and the dialog cannot be cancelled.
                builder.positiveListener = new ActionClickListener2(handler, 16);
                builder.negativeListener = new SslErrorCancelListener(handler);
                builder.setCancelable(false);
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);

        Intent intent2 = getIntent();
        jsonString = intent2.getStringExtra("json_string");
        // json_string is required here; the parsed item supplies the title and the link.
        result4 = new GoogleAppsItem(jsonString);
        titleView.setText(result4.title);

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (intent2.getBooleanExtra("hide_share", false)) {
            shareButton.setVisibility(View.INVISIBLE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }

        previewUrl = result4.link;
        Logger2.debug("PreviewActivity", previewUrl);
        // A null link leaves previewUrl null, so onNewIntent can load a preview_url extra later; a
        // non-null link that is not http or https is not loaded and also stops onNewIntent from
        // loading anything.
        if (isWebUrl(previewUrl)) {
            webView.loadUrl(previewUrl);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // A URL is taken only when none came from the item, so a later intent never replaces it.
        // The new intent is not passed to setIntent, so getIntent still returns the original one.
        if (previewUrl == null) {
            previewUrl = intent.getStringExtra("preview_url");
            if (isWebUrl(previewUrl)) {
                webView.loadUrl(previewUrl);
            }
        }
        super.onNewIntent(intent);
    }
}
