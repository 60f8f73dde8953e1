package unnamed;

import java.util.Collections;

import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity;
import org.weldabex.api.WebServerIF;

/** Marks the pack of the detail screen as viewed on the server. */
public final class SelectorRunnable implements Runnable {
    private final StampPackDownloadDetailActivity activity;

    public SelectorRunnable(StampPackDownloadDetailActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebServerIF.getInstance2(activity).setStampPackageViewed(Collections.singletonList(activity.stampPack.packId));
    }
}
