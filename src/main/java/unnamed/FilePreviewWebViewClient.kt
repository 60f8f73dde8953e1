/*
 * Keeps all navigation inside the preview web view. When a main-frame load fails, it swaps the web
 * view for the activity's error view; failures of subresources are only logged.
 */
package unnamed

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity

class FilePreviewWebViewClient(private val activity: FilePreviewActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // false lets the WebView load every URL itself rather than handing it to another app.
        return false
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        Logger2.warn("FilePreviewActivity", "#onReceivedError, ${error.errorCode} ${error.description}")
        if (request.isForMainFrame) {
            activity.binding.webView.visibility = View.GONE
            activity.binding.errorView.visibility = View.VISIBLE
        }
    }
}
