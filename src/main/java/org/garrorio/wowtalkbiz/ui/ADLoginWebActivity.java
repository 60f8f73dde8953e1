/*
 * Shows a sign-in page in a WebView and lets that page be answered with a client certificate from
 * the Android key chain. onCreate reads the sign-in URL and login values from the launching
 * Intent, wires the WebView to its client classes and loads the URL. The alias picked for a
 * certificate request arrives in aliasCallback, which reads the key and chain and posts either the
 * result or a no-certificate answer with runOnUiThread. Back and the title back button both finish
 * with RESULT_CANCELED, and onDestroy clears the cookies.
 */
package org.garrorio.wowtalkbiz.ui;

import android.app.Activity;
import android.os.Bundle;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.R;

import unnamed.ADLoginChromeClient;
import unnamed.KeyChainResultRunnable;
import unnamed.NoAliasRunnable;

public class ADLoginWebActivity extends BaseActivity implements View.OnClickListener {
    public WebView webView;
    public ProgressBar progressBar;
    public String token, uid, companyUid;
    public Buddy buddy;
    public ClientCertRequest clientCertRequest;

    @Override
    public final void onBackPressed() {
        // Both back paths report RESULT_CANCELED, so the caller sees a cancel either way.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back_btn) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_login_page);

        // Each of these extras is null when the Intent does not carry it.
        String ad_login_url = getIntent().getStringExtra("ad_login_url");
        token = getIntent().getStringExtra("ad_login_token");
        uid = getIntent().getStringExtra("ad_login_uid");
        companyUid = getIntent().getStringExtra("ad_login_company_uid");
        buddy = new Buddy();

        ((TextView)findViewById(R.id.title_tv)).setText(R.string.active_directory_webview_title);
        webView = (WebView) findViewById(R.id.ad_login_webview);
        progressBar = (ProgressBar) findViewById(R.id.ad_login_pgb);
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        webView.setWebViewClient(new ADLoginWebViewClient(this));
        webView.setWebChromeClient(new ADLoginChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(ad_login_url);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // CookieManager is shared by every WebView in the app, so this clears all their cookies.
        // The next sign-in then starts without this session's cookies.
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Receives the alias chosen in the key chain picker. A null alias means no certificate was
     * chosen.
     */
    public final KeyChainAliasCallback aliasCallback = new KeyChainAliasCallback() {
        public final void alias(final String alias){
            Activity activity = ADLoginWebActivity.this;
            if (alias == null) {
                activity.runOnUiThread(new NoAliasRunnable(ADLoginWebActivity.this, 0));
            } else {
                try {
                    // getPrivateKey and getCertificateChain may block and must not run on the main
                    // thread. Their results reach the UI thread inside KeyChainResultRunnable.
                    final PrivateKey privateKey = KeyChain.getPrivateKey(activity, alias);
                    final X509Certificate[] certificateChain = KeyChain.getCertificateChain(activity, alias);
                    activity.runOnUiThread(new KeyChainResultRunnable(ADLoginWebActivity.this, privateKey, certificateChain, 0));
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the request is answered as if no certificate was chosen.
                    Thread.currentThread().interrupt();
                    activity.runOnUiThread(new NoAliasRunnable(ADLoginWebActivity.this, 0));
                } catch (KeyChainException | IllegalStateException ignored) {
                    // A key chain error or an illegal state gets the same no-certificate answer as
                    // a missing alias, so the request still receives a reply.
                    activity.runOnUiThread(new NoAliasRunnable(ADLoginWebActivity.this, 0));
                }
            }
        }
    };
}
