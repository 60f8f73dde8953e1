package unnamed;

import android.view.View;
import android.view.WindowManager;

import org.garrorio.wowtalkbiz.ui.FAQPageActivity;

/**
 * What the FAQ page does for its chrome client (VideoEnabledHelper): the progress bar follows the
 * page load and hides at 100, and a full-screen video hides the status bar.
 */
public final class ChromeClientCallback {
    public final FAQPageActivity activity;

    public ChromeClientCallback(FAQPageActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(int progress) {
        activity.progressBar.setProgress(progress);
        activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    public final void onFullscreenToggled(boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
