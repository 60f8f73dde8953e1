/*
 * Shows a chat file in a WebView for preview or editing. onCreate first checks the installed
 * WebView and, below major version 80, stops at an upgrade dialog. Otherwise it wires view-model
 * LiveData to a shared progress dialog, toasts, visibility toggles and opening downloaded files in
 * another app. previewMode, read from the launching intent, controls the more button and the zoom
 * and viewport settings. Processing starts at once when online, or later from NetworkStateReceiver
 * when offline; both receivers are released in onDestroy, and onActivityResult returns picked
 * media to the view model's file chooser callback.
 */
package org.garrorio.wowtalkbiz.sms

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.webkit.WebViewCompat

import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity

import unnamed.AlertDialogBuilder
import unnamed.ChatFileViewModel
import java.io.File
import unnamed.ChatMessage3
import org.garrorio.wowtalkbiz.contacts.ClipboardHelper
import unnamed.DeviceUtils
import unnamed.FilePreviewBinding
import unnamed.FilePreviewChromeClient
import unnamed.FilePreviewDownloadListener
import unnamed.FilePreviewWebViewClient
import unnamed.FileUtils
import unnamed.LogHelper
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.PermissionHelper
import unnamed.ToastUtils

class FilePreviewActivity : BaseActivity() {

    /**
     * Returns RESULT_OK with file_saved false and the message bundle. Both the toolbar back button
     * and the system back press end here.
     */
    fun doBack() {
        Logger2.info("FilePreviewActivity", "#doBack, file saved(false)")
        var intent = Intent()
        intent.putExtra("file_saved", false)
        intent.putExtra("chat_message", message.toBundle())
        setResult(RESULT_OK, intent)
        finish()
    }
    /**
     * super is not called, so the default back handling never runs; doBack sets the result and
     * finishes instead.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        doBack()
    }

    var networkReceiver: NetworkStateReceiver? = null
    var downloadReceiver: DownloadFileReceiver? = null
    /**
     * DownloadFileReceiver compares each completed download id against this value and requires it
     * to be positive.
     */
    var downloadId: Long = 0

    lateinit var binding: FilePreviewBinding

    lateinit var viewModel: ChatFileViewModel

    lateinit var userInstance: AppPreferences

    lateinit var webViewHelper: PermissionHelper

    /**
     * True when operate_mode is 1, which is also the default when the extra is missing; false
     * means edit mode.
     */
    @JvmField var previewMode = false
    lateinit var message: ChatMessage3

    /**
     * For request 1002 in onActivityResult, this becomes the single file passed to the chooser
     * callback.
     */
    @JvmField var cameraUri: Uri? = null

    var waitDialog: ProgressDialog? = null

    /**
     * The dialog is created on first use and reused, so the downloading, loading and progress
     * observers all act on one dialog.
     */
    fun getProgressDialog(): ProgressDialog =
        waitDialog ?: ProgressDialog(this).also { waitDialog = it }

    /**
     * Does nothing if the dialog was never created.
     */
    fun hideProgressDialog() {
        waitDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFormat(PixelFormat.RGBA_8888)
        binding = FilePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A null result skips the version check and setup continues normally.
        val webViewPackageInfo = WebViewCompat.getCurrentWebViewPackage(this)
        if (webViewPackageInfo == null) {
            Logger2.warn("FilePreviewActivity", "WebView version: webViewPackageInfo is null!")
        } else {
            LogHelper.log("WebView version: ", webViewPackageInfo.versionName, "FilePreviewActivity")
            // The name is split on dots and spaces so the first part is the major version. For
            // example, "79.0.3945.136" gives 79, which is below 80 and opens the upgrade dialog; a
            // non-numeric first part gives null and passes.
            val versionParts = webViewPackageInfo.versionName.split("[. ]".toRegex())
            if (versionParts.isNotEmpty()) {
                val majorVersion = versionParts[0].toIntOrNull()
                Logger2.info(
                    "FilePreviewActivity",
                    "WebView parsed-version: $majorVersion, package: ${webViewPackageInfo.packageName}"
                )
                if (majorVersion != null && majorVersion < 80) {
                    // WebView too old for online preview: offer an upgrade through the market app
                    val viewIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.webview")
                    )
                    // The market intent is kept only if some activity can handle it; otherwise
                    // confirming only closes the screen.
                    val resolveInfos = packageManager.queryIntentActivities(viewIntent, PackageManager.GET_RESOLVED_FILTER)
                    val marketIntent = if (resolveInfos.isNotEmpty()) {
                        viewIntent
                    } else {
                        Logger2.warn("FilePreviewActivity", "#upgradeWebView, no market!")
                        null
                    }
                    val dialog = AlertDialogBuilder(this)
                    dialog.message = getString(R.string.msg_file_online_upgrade_webview, 80)
                    dialog.showCancelButton = false
                    dialog.onConfirm = View.OnClickListener {
                        if (marketIntent != null) {
                            startActivity(marketIntent)
                        }
                        finish()
                    }
                    dialog.show()
                    // Returning here skips the view model, observers, receivers and WebView setup;
                    // confirming the dialog finishes the activity.
                    return
                }
                Logger2.warn(
                    "FilePreviewActivity",
                    "WebView parsed-version: $majorVersion, versionName: ${webViewPackageInfo.versionName}, package: ${webViewPackageInfo.packageName}"
                )
            }
        }

        webViewHelper = PermissionHelper(this)

        userInstance = AppPreferences.getInstance()

        viewModel = ViewModelProvider(this)[ChatFileViewModel::class.java]

        // This observer only shows the dialog; the loading observer is the one that hides it.
        viewModel.downloading.observe(this) {
            if (it) getProgressDialog().show()
        }
        viewModel.loading.observe(this) {
            if (it) getProgressDialog().show() else hideProgressDialog()
        }
        viewModel.notice.observe(this) {
            ToastUtils.showToast(this, it.second)
        }
        // While the flag is true the WebView is hidden and the error view shown, and the reverse
        // when it is false.
        viewModel.downloadingFlag.observe(this) {
            binding.webView.visibility = if (it) View.GONE else View.VISIBLE
            binding.errorView.visibility = if(!it) View.GONE else View.VISIBLE
        }
        viewModel.progress.observe(this) {
            getProgressDialog().setMessage(this.getString(R.string.chat_wps_online_waiting, it))
        }
        // The path in first is opened only after storage permission is granted. Until then the
        // value stays set; once granted it is cleared so the file opens once.
        viewModel.pendingOpen.observe(this) {
            if (it == null) return@observe
            if (!webViewHelper.checkAndRequestStoragePermission(this, 0)) {
                return@observe
            }
            viewModel.pendingOpen.postValue(null)

            // The MIME type is guessed from the extension and may be null.
            val file = File(it.first)
            val mimeType = MimeTypeMap
                .getSingleton()
                .getMimeTypeFromExtension(file.extension.lowercase())
            // Without a usable URI nothing opens, even though pendingOpen was already cleared.
            val uri = FileUtils.getFileUri(this, file) ?: return@observe
            
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, mimeType)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Read access to the URI is granted so the receiving app can open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger2.error("FilePreviewActivity", "open with third-party app, failed: $e")
                ToastUtils.showToast(this, R.string.chat_file_no_app)
            }
        }
        viewModel.downloadFailed.observe(this) { e ->
            Logger2.error("FilePreviewActivity", "handle chat file intent, " + "start download failed: " + e)
            ToastUtils.showToast(this, R.string.msg_file_download_failed_2)
            // Clearing the flag brings the WebView back and hides the error view through the
            // downloadingFlag observer.
            viewModel.downloadingFlag.postValue(false)
        }

        val intent = intent
        message = ChatMessage3(intent.getBundleExtra("chat_message"))
        previewMode = intent.getIntExtra("operate_mode", 1) == 1
        intent.getBooleanExtra("can_change_edit_mode", false)
        Logger2.info("FilePreviewActivity", "preview mode($previewMode)")

        binding.toolbar.backButton.setOnClickListener {
            doBack()
        }
        binding.toolbar.moreButton.apply {
            // The more menu is shown only when the screen starts in preview mode.
            visibility = if (previewMode) View.VISIBLE else View.INVISIBLE
            setImageResource(R.drawable.icon_16_more_p)
            setOnClickListener {
                showMorePopup(this@FilePreviewActivity, message, object : MorePopup.Callback {
                    override fun onOpenInBrowserClicked() {
                        val url = message.cloudDriveForwardUrl
                        val uri = Uri.parse(url)
                        DeviceUtils.openWebPage(this@FilePreviewActivity, uri)
                    }
                    override fun onCopyLinkClicked() {
                        val text = message.cloudDriveForwardUrl
                        ClipboardHelper.copyToClipboard(this@FilePreviewActivity, "", text)
                        Logger2.info("FilePreviewActivity", "link copied, text: $text")
                        ToastUtils.showToast(this@FilePreviewActivity, R.string.toast_content_copied)
                    }

                    override fun onEditInWpsClicked() {
                        if (!previewMode) return
                        Logger2.info("FilePreviewActivity", "edit in wps")
                    }

                    // Both edit actions act only in preview mode, and this one flips previewMode
                    // to false. It can therefore only go from preview to edit: the zoom settings
                    // are reapplied and the page reloads.
                    override fun onSwitchEditModeClicked() {
                        if (!previewMode) return
                        previewMode = !previewMode
                        setupWebSettings()
                        binding.webView.reload()
                        Logger2.info("FilePreviewActivity", "switch edit mode($previewMode)")
                    }
                },
                previewMode
                )
            }
        }
        binding.toolbar.titleView.apply {
            text = message.fileName
            // Long names are cut in the middle so the start and the extension stay visible.
            ellipsize = TextUtils.TruncateAt.MIDDLE
        }
        binding.toolbar.subtitleView.visibility = View.GONE
        binding.overlay.apply {
            visibility = View.GONE
            setOnClickListener {
                it.visibility = View.GONE
            }
        }

        binding.webView.apply {
            isVerticalScrollBarEnabled = false // 不显示 WebView 默认的上下 scroll bar
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadsImagesAutomatically = true
                allowFileAccess = true
                // Applied after the fixed settings so the viewport and zoom options follow the
                // current previewMode.
                setupWebSettings()
            }
            webViewClient = FilePreviewWebViewClient(this@FilePreviewActivity)
            webChromeClient = FilePreviewChromeClient(this@FilePreviewActivity, this)
            setDownloadListener(FilePreviewDownloadListener(this@FilePreviewActivity))
        }

        val networkConnected = NetworkUtils.isNetworkConnected(this)
        // Offline: the content is hidden and NetworkStateReceiver shows the views and starts
        // processing once connectivity returns.
        if (!networkConnected) {

            networkReceiver = NetworkStateReceiver(this)
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(networkReceiver, filter)

            binding.toolbar.moreButton.visibility = View.INVISIBLE
            binding.webView.visibility = View.GONE
            binding.overlay.visibility = View.GONE
            binding.errorView.visibility = View.GONE

            ToastUtils.showToast(this, R.string.network_error_pls_check)
        }

        // RECEIVER_NOT_EXPORTED accepts only broadcasts from the system or this app. The receiver
        // is stored so onDestroy can unregister it.
        registerReceiver(
            DownloadFileReceiver(this).also { downloadReceiver = it },
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            Context.RECEIVER_NOT_EXPORTED
        )

        // When offline, this call is made later by NetworkStateReceiver instead.
        if(networkConnected) {
            viewModel.processMessage(message, previewMode)
        }
    }

    /**
     * Preview mode turns on the wide viewport, fit-to-overview and pinch zoom, and edit mode turns
     * them off. The on-screen zoom buttons stay hidden in both modes.
     */
    fun setupWebSettings() {
        binding.webView.settings.apply {
            useWideViewPort = previewMode
            loadWithOverviewMode = previewMode
            setSupportZoom(previewMode)
            builtInZoomControls = previewMode
            displayZoomControls = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Each receiver is unregistered only if it was created. The network receiver exists only
        // when onCreate ran while offline.
        networkReceiver?.let {
            unregisterReceiver(it)
        }

        downloadReceiver?.let {
            unregisterReceiver(it)
        }

        (binding.webView.parent as ViewGroup).removeView(binding.webView)
        // The WebView is detached from its parent on the line above before it is destroyed.
        binding.webView.destroy() // WebView 销毁后无法使用
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Gallery picks arrive as a "result" string list and are parsed into URIs, and a
            // missing list passes null. A non-OK result cancels the chooser.
            1001 -> {
                Logger2.log("FilePreviewActivity", "#onActivityResult, input image from gallery, result " + resultCode)
                if (RESULT_OK == resultCode) {
                    var uriList: ArrayList<Uri>? = null
                    val backfillList = data?.getStringArrayListExtra("result")
                    if (backfillList != null) {
                        uriList = ArrayList()
                        for (uri in backfillList) {
                            Logger2.info("FilePreviewActivity", "select images, uri $uri")
                            uriList.add(Uri.parse(uri))
                        }
                    }

                    viewModel.fileChooserCallback?.onReceiveValue(uriList?.toTypedArray())
                } else {
                    viewModel.cancelFileChooser()
                }
            }
            1002 -> {
                Logger2.log("FilePreviewActivity", "#onActivityResult, input image from camera, result " + resultCode)
                // On success only cameraUri is passed, or null if it was never set.
                if (RESULT_OK== resultCode) {
                    Logger2.info("FilePreviewActivity", "#onActivityResult, input image from camera, $cameraUri")
                    viewModel.fileChooserCallback?.onReceiveValue(cameraUri?.let { arrayOf(it) })
                } else {
                    viewModel.cancelFileChooser()
                }
            }
            // The returned data URI is passed whatever the result code, so a cancelled pick
            // delivers null and cancelFileChooser is not called.
            1003, 1004 -> {
                Logger2.info("FilePreviewActivity", "#onActivityResult, resultCode ${resultCode}, input video/audio: ${data?.dataString}")
                viewModel.fileChooserCallback?.onReceiveValue(data?.data?.let { arrayOf(it) })
            }
        }
    }

    companion object {
        const val defaultCode = 0
    }
}
