package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.FAQPageActivity;

/**
 * A file the FAQ page links to is handed to an app that can open its address (the browser, which
 * downloads it).
 */
public final class DownloadListenerImpl implements DownloadListener {
    public final FAQPageActivity activity;

    public DownloadListenerImpl(FAQPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.warn("FAQPageActivity", "#onDownloadStart, no app opens " + url);
            ToastUtils.showToast(activity, R.string.operation_failed);
        }
    }
}
