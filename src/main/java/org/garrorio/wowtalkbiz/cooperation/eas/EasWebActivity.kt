/*
 * Hosts a web page in a DWebView and links it to the app. onCreate reads the type and detail id
 * from the launching intent, wires the view model's LiveData to callbacks, and configures the
 * WebView and its JavaScript bridge. It then either starts getEasUrl in the view model scope or,
 * when offline, hides the WebView, shows a warning and registers a connectivity receiver. The page
 * calls back into the activity through WebJsBridge, and file pickers started for it return through
 * onActivityResult, which hands the chosen Uris to filePathCallback. onDestroy releases the
 * receiver and the WebView.
 */
package org.garrorio.wowtalkbiz.cooperation.eas

import unnamed.NetworkUtils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.activity.addCallback
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.viewModelScope
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import java.util.ArrayList
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActivityBindingBase
import unnamed.ActivityCallback
import unnamed.ActivityCallbackHandler
import unnamed.Logger2
import unnamed.AppViewModel4
import unnamed.BaseHd
import unnamed.ClickHandler5
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.MessageBox
import unnamed.ResultDispatcher
import unnamed.ResultHandler
import unnamed.TaskRunnable7
import unnamed.ToastUtils
import unnamed.getEasUrl
import unnamed.openDownloadedFiles
import unnamed.EasWebClient
import wendu.dsbridge.DWebView

class EasWebActivity : BaseActivity() {

    /**
     * Delegates.notNull makes any read before assignment throw, so these two fields must be set,
     * as onCreate does, before any code reads them.
     */
    private var mEasType: String by Delegates.notNull<String>()
    private var mEasDetailId: Long by Delegates.notNull<Long>()
    lateinit var mBinding: ActivityBindingBase
    /**
     * Pending file-chooser callback. onActivityResult passes it the picked Uris, or null, and does
     * not clear it afterwards.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Read only for camera results. If it is null when the camera returns RESULT_OK, the chooser
     * still receives null.
     */
    var cameraImageUri: Uri? = null
    lateinit var mViewModel: AppViewModel4
    var presenter: MessageBox? = null
    /**
     * Non-null only when the activity started offline, which lets onDestroy unregister it
     * conditionally.
     */
    var networkReceiver: NetworkStateReceiver? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val tag = TAG
        // 1001: images from gallery, 1002: image from camera, 1003-1005: video/audio/file
        when (requestCode) {
            1001 -> {
                LogHelper.logValue(
                    resultCode,
                    "#onActivityResult, input image from gallery, result ",
                    tag
                )
                // Any result but RESULT_OK, or a missing "result" list, sends
                // null to the page's chooser.
                val uriArray: Array<Uri>? = if (Activity.RESULT_OK == resultCode) {
                    // Each string in the "result" extra is parsed as a Uri, so a list of two paths
                    // becomes a two-element array.
                    val imageList: ArrayList<String>? =
                        data?.getStringArrayListExtra("result")
                    val uriList2 = imageList?.let {
                        val uriList: ArrayList<Uri> = arrayListOf()
                        for (imagePath in it) {
                            Logger2.d(tag, "select images, uri $imagePath")
                            uriList.add(Uri.parse(imagePath))
                        }
                        uriList
                    }
                    uriList2?.toTypedArray()
                } else null
                filePathCallback?.onReceiveValue(uriArray)
            }

            1002 -> {
                LogHelper.logValue(
                    resultCode,
                    "#onActivityResult, input image from camera, result ",
                    tag
                )
                val uriArray: Array<Uri>? = if (Activity.RESULT_OK == resultCode) {
                    Logger2.d(tag, "#onActivityResult, input image from camera, $cameraImageUri")
                    cameraImageUri?.let { arrayOf(it) }
                } else null
                filePathCallback?.onReceiveValue(uriArray)
            }

            // resultCode is not checked here. The single Uri in data.data is delivered if present,
            // and a missing intent or data gives null.
            1003, 1004, 1005 -> {
                Logger2.d(
                    tag,
                    "#onActivityResult, resultCode $resultCode, input video/audio/file: ".plus(data?.dataString)
                )
                val uri: Uri? = data?.data
                val uriArray: Array<Uri>? = uri?.let { arrayOf(it) }
                filePathCallback?.onReceiveValue(uriArray)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(1)

        val layoutInflater: LayoutInflater = layoutInflater
        val layoutBinding: ActivityBindingBase = ActivityBindingBase.inflate(layoutInflater)
        mBinding = layoutBinding

        this.setContentView(layoutBinding.root)
        AppPreferences.getInstance()
        presenter = MessageBox(this)

        val appViewModel: AppViewModel4 = ViewModelProvider(this)
            .get(AppViewModel4::class.java)
        mViewModel = appViewModel
        // All three observers are bound to this activity's lifecycle, so they stop receiving
        // values once it is destroyed.
        appViewModel.busyLive.observe(
            this,
            CallbackObserver(ActivityCallback(this, 2))
        )
        mViewModel.errorCodeLive.observe(
            this,
            CallbackObserver(ResultHandler(this, 3))
        )
        mViewModel.errorMessageLive.observe(
            this,
            CallbackObserver(ResultDispatcher(this, 5))
        )
        // lifecycle.coroutineScope is cancelled when the activity is destroyed, so this job cannot
        // outlive it.
        lifecycle.coroutineScope.launch {
            openDownloadedFiles(this@EasWebActivity)
        }

        val initEasType = intent
            .getStringExtra("eas_type")
        // Missing extras fall back to "mycreate" and 0L, so both delegated fields are always
        // assigned here.
        val easType = initEasType ?: "mycreate"
        this.mEasType = easType
        val easId = intent.getLongExtra("eas_detail_id", 0L)
        this.mEasDetailId = easId
        Logger2.d(TAG, "#initBundle, easType($mEasType), easId ".plus(mEasDetailId))

        // The action button is made INVISIBLE, which keeps its space in the header, while the
        // action text is GONE and takes no space.
        val baseHd: BaseHd = mBinding.header
        (baseHd.navIcon as ImageView).setOnClickListener(ClickHandler5(this, 6))
        (baseHd.actionButton as ImageButton).visibility = View.INVISIBLE

        val appTitle: TextView = baseHd.titleText as TextView
        appTitle.text = getString(R.string.eas_title)
        appTitle.ellipsize = TextUtils.TruncateAt.MIDDLE
        (baseHd.actionText as TextView).visibility = View.GONE

        // The callback is registered as enabled, so back presses go to this handler instead of the
        // default finish.
        onBackPressedDispatcher.addCallback(this, true) {
            ActivityCallbackHandler(this@EasWebActivity, 2).invoke(this)
        }

        val addWebView: DWebView = mBinding.webView
        addWebView.setVerticalScrollBarEnabled(false)
        // A fixed suffix is appended to the WebView's default user agent, so every request from
        // this page carries it.
        var userAgentValue: String =
            addWebView.settings.userAgentString +
                    " WeldaBex-InAppWebView"
        addWebView.settings.userAgentString = userAgentValue
        addWebView.settings.domStorageEnabled = true
        addWebView.settings.loadsImagesAutomatically = true
        addWebView.settings.allowFileAccess = true
        addWebView.settings.setSupportZoom(true)
        addWebView.settings.builtInZoomControls = true
        addWebView.settings.displayZoomControls = true
        addWebView.settings.setJavaScriptEnabled(true)
        addWebView.settings.useWideViewPort = true
        addWebView.settings.loadWithOverviewMode = true
        addWebView.settings.useWideViewPort = true
        addWebView.settings.loadWithOverviewMode = true
        addWebView.settings.setSupportZoom(true)
        addWebView.settings.setBuiltInZoomControls(true)
        // These calls repeat earlier settings, and the last call wins. Zoom stays enabled with
        // built-in zoom handling, but the on-screen zoom buttons are not shown.
        addWebView.settings.setDisplayZoomControls(false)
        addWebView.setWebViewClient(WebViewClient())
        addWebView.setWebChromeClient(EasWebClient(this, addWebView))
        // The bridge is exposed to page scripts as the global "android", and only its
        // @JavascriptInterface methods can be called from JavaScript.
        addWebView.addJavascriptInterface(WebJsBridge(), "android")

        // Connectivity is checked only once. The two branches below are exclusive, so either the
        // receiver is registered or the URL request starts, never both.
        val isNetworkConnected: Boolean = NetworkUtils.isNetworkAvailable(this)
        if (!isNetworkConnected) {
            networkReceiver = NetworkStateReceiver()
            registerReceiver(
                networkReceiver,
                IntentFilter().apply {
                    addAction("android.net.conn.CONNECTIVITY_CHANGE")
                }
            )
            (mBinding.header.actionButton as ImageButton).visibility = View.INVISIBLE
            mBinding.webView.visibility = View.GONE
            ToastUtils.showWarningToast(this, R.string.network_error_pls_check)
        }
        if (isNetworkConnected) {
            // viewModelScope survives configuration changes and is cancelled only when the
            // ViewModel is cleared.
            mViewModel.viewModelScope.launch {
                getEasUrl(mViewModel, mEasType, mEasDetailId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered only when onCreate's offline branch registered it, because
        // unregistering a receiver that was never registered throws.
        networkReceiver?.let { unregisterReceiver(it) }
        // The WebView is removed from its parent before destroy(), so the destroyed view no longer
        // sits in the view hierarchy.
        val bSScroll: ViewGroup = mBinding.webView.parent as ViewGroup
        bSScroll.removeView(mBinding.webView)
        mBinding.webView.destroy()
    }


    companion object {
        val TAG = EasWebActivity::class.java.simpleName
    }
    val pendingItems: ArrayList<Any> = ArrayList()

    /**
     * Page JavaScript invokes these methods on a WebView background thread, not on the main
     * thread.
     */
    inner class WebJsBridge {
        @JavascriptInterface
        fun call_nav_back(result: String) {
            this@EasWebActivity.finish()
        }

        @JavascriptInterface
        fun copy_to_clipboard(content: String) {
            Logger2.d(TAG, "#copy_to_clipboard, content($content)")
            val context: Context = this@EasWebActivity
            val clipboardManager =
                context.getSystemService("clipboard") as ClipboardManager
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText(null as CharSequence?, content as CharSequence?)
            )
            ToastUtils.showToast(context, R.string.copy_successfully)
        }

        @JavascriptInterface
        fun open_chat_window(targetJson: String) {
            Logger2.d(TAG, "#open_chat_window, targetJson ".plus(targetJson))
            val jsonObj = JsonUtils.parseObject(targetJson)
            // Only an is_group value of 1 marks a group. For example, is_group 0 with target_id
            // "u1" opens a one-to-one chat, while is_group 1 with the same id does nothing and
            // logs nothing.
            val isGroup = JsonUtils.getInt(0, jsonObj, "is_group") == 1
            val targetId = JsonUtils.getString(jsonObj, "target_id", null)
            // A missing or blank target_id only logs a warning.
            if (targetId != null && !targetId.isBlank()) {
                // Only one-to-one chats are opened from here
                if (!isGroup) {
                    ChattingActivity.startChat(this@EasWebActivity, targetId, true)
                }
            } else {
                Logger2.w(
                    TAG,
                    "#open_chat_window, but there's no target id, targetJson ".plus(targetJson)
                )
            }
        }

        @JavascriptInterface
        fun open_file(fileJson: String) {
            // Bridge calls arrive off the main thread, so the work for the file JSON is posted to
            // the UI thread with runOnUiThread.
            this@EasWebActivity.runOnUiThread(TaskRunnable7(fileJson, this@EasWebActivity))
        }
    }
}
