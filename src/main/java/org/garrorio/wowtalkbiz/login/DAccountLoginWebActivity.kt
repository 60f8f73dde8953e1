/*
 * Runs a sign-in page inside a WebView and reports cancellation back to the caller. onCreate wires
 * the WebView to its client and chrome handlers and turns on JavaScript and zoom. It builds the
 * start address from the "company_id" extra through SsoUrlUtil and ServerConfig.current, then
 * loads it. A LoginStateHandler watches viewModel.count for login state. Both back paths finish
 * with CANCEL_CODE, and onDestroy clears the WebView cookies.
 */
package org.garrorio.wowtalkbiz.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.AppViewModel3
import unnamed.ClientCertCallback
import unnamed.DAccountWebChromeClient
import unnamed.DAccountWebViewClient
import unnamed.LoginStateHandler
import unnamed.ServerConfig
import unnamed.SsoUrlUtil

class DAccountLoginWebActivity : BaseActivity(), View.OnClickListener {
    lateinit var mWebView: WebView
    lateinit var progressBar: ProgressBar
    /**
     * Holds the extra's text from the first "@" onward, "@" included, or stays null when no "@" is
     * present.
     */
    var companyId: String? = null
    @JvmField
    var clientCertRequest: ClientCertRequest? = null
    val viewModel: AppViewModel3 by viewModels()
    val buddy = Buddy()
    val clientCertCallback = ClientCertCallback(this)

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Tells the caller the login was abandoned.
        setResult(CANCEL_CODE)
        finish()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.title_back_btn) {
            setResult(CANCEL_CODE)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_login_page)

        viewModel.count.observe(
            this,
            LoginStateHandler(this, 2)
        )


        // UI
        (findViewById<View>(R.id.title_tv) as TextView).setText(R.string.active_directory_webview_title)
        this.mWebView = findViewById(R.id.ad_login_webview)
        this.progressBar = findViewById(R.id.ad_login_pgb)
        this.findViewById<View>(R.id.title_back_btn).setOnClickListener(this)

        val webViewClient = DAccountWebViewClient(this)
        mWebView.setWebViewClient(webViewClient)

        val webChromeClient = DAccountWebChromeClient(this)
        mWebView.setWebChromeClient(webChromeClient)

        val webSettings = mWebView.getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)

        val url: String? = getIntent().getStringExtra("company_id")

        // The substring keeps the "@". For "abc@host", indexOf gives 3, so companyId becomes
        // "@host".
        if (url != null && url.contains("@")) {
            val i = url.indexOf("@")
            val hostname = url.substring(i)
            this.companyId = hostname
        }

        // The "?type=3" query is appended after the path is turned into a full address.
        val urlDispatch = SsoUrlUtil.pathToSsoUrl(url, ServerConfig.current) + "?type=3"

        mWebView.loadUrl(urlDispatch)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cookies from this login page are removed when the activity is destroyed, so a later
        // visit does not reuse the session.
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
    }

    companion object {
        const val CANCEL_CODE: Int = 0
    }
}
