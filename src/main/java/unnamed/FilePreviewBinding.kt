package unnamed

import android.view.LayoutInflater
import android.view.View
import wendu.dsbridge.DWebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.garrorio.wowtalkbiz.R

class FilePreviewBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val webView: DWebView,
    @JvmField val overlay: View,
    @JvmField val errorView: View,
    @JvmField val progressBar: ProgressBar
) : ViewBinding {

    class Toolbar(
        @JvmField val backButton: ImageButton,
        @JvmField val moreButton: ImageButton,
        @JvmField val titleView: TextView,
        @JvmField val subtitleView: TextView
    )

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FilePreviewBinding {
            val root = inflater.inflate(R.layout.activity_file_preview, null, false) as LinearLayout
            return FilePreviewBinding(
                root,
                Toolbar(
                    root.findViewById(R.id.file_preview_back_btn),
                    root.findViewById(R.id.file_preview_more_btn),
                    root.findViewById(R.id.file_preview_title_tv),
                    root.findViewById(R.id.file_preview_subtitle_tv)
                ),
                root.findViewById(R.id.file_preview_web_view),
                root.findViewById(R.id.file_preview_overlay),
                root.findViewById(R.id.file_preview_error_view),
                root.findViewById(R.id.file_preview_progress_bar)
            )
        }
    }
}
