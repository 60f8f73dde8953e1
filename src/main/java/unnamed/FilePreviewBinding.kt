package unnamed

import android.view.LayoutInflater
import android.view.View
import wendu.dsbridge.DWebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.garrorio.wowtalkbiz.R

/**
 * The binding of the file preview screen (activity_file_preview): toolbar back/more buttons, title
 * and subtitle, the DSBridge web view, the loading overlay, the error view and the progress bar.
 * Data binding makes it through the app's mapper; WebViewBinding2 is its implementation.
 */
abstract class FilePreviewBinding protected constructor(
    bindingComponent: Any?,
    root: View,
    @JvmField val toolbar: Toolbar,
    @JvmField val webView: DWebView,
    @JvmField val overlay: View,
    @JvmField val errorView: View,
    @JvmField val progressBar: ProgressBar
) : ViewDataBinding(bindingComponent, root, 0) {

    class Toolbar(
        @JvmField val backButton: ImageButton,
        @JvmField val moreButton: ImageButton,
        @JvmField val titleView: TextView,
        @JvmField val subtitleView: TextView
    )

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FilePreviewBinding =
            DataBindingUtil.inflate(inflater, R.layout.activity_file_preview, null, false)
    }
}
