/*
 * Shows the web page named by the Intent's web_address extra in a WebView with JavaScript enabled.
 * The WebView's page and chrome events go to the banner client classes, which are given this
 * activity. The title back button finishes the activity, and onDestroy destroys the WebView after
 * the activity's own teardown.
 */
package org.garrorio.wowtalkbiz.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.garrorio.wowtalkbiz.R;

import unnamed.BannerWebChromeClient;
import unnamed.BannerWebViewClient;

public class BannerInfoActivity extends BaseActivity implements View.OnClickListener{

	public ProgressBar progressBar;
	public String webAddress;
	public WebView webView;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_btn) finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_banner_info);

		// Get web address from Intent
		webAddress = getIntent().getStringExtra("web_address");

		findViewById(R.id.title_back_btn).setOnClickListener(this);
		progressBar = findViewById(R.id.faq_pgb);
		webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BannerWebViewClient(this));
		webView.setWebChromeClient(new BannerWebChromeClient(this));
		// webAddress is null when the Intent lacks the extra.
		webView.loadUrl(webAddress);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.webView.destroy();
	}
}
