/*
 * After an upload, reloads the buddy's details on the my-info screen and shows them.
 */
package unnamed;

import org.garrorio.wowtalkbiz.me.BuddyRefreshClickListener;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;

public final class IndexedCallback implements UploadResultCallback2 {
    public final Object target;
    public final int index;

    public IndexedCallback(final Object target, final int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onRefresh() {
        // Every index takes the default branch, so the target must be a BuddyRefreshClickListener
        // or the cast throws.
        switch (this.index) {
            default: {
                final MyInfoActivity activity = ((BuddyRefreshClickListener)this.target).activity;
                // The load runs and then the display, both on the UI thread.
                activity.runOnUiThread(() -> {
                    activity.loadBuddyDetail();
                    activity.showBuddyInfo();
                });
            }
        }
    }
}
