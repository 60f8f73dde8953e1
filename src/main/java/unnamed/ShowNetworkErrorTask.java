/*
 * Hides the avatar progress indicator of the info screen and shows a network-error toast.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;

public final class ShowNetworkErrorTask implements Runnable {
    public final MyInfoActivity activity;

    public ShowNetworkErrorTask(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.avatarPb.setVisibility(View.GONE);
        activity.toaster.showToast(R.string.app_network_error);
    }
}
