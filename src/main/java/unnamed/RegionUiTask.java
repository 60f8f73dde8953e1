/*
 * UI step after a region settings request: kind 1 shows the region labels, and any other kind
 * shows the operation_failed toast.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.safetyarea.RegionSettingActivity;

public final class RegionUiTask implements Runnable {
    public final RegionSettingActivity activity;
    public final int kind;

    public RegionUiTask(RegionSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.showRegionLabels();
        } else {
            ToastUtils.show(activity, R.string.operation_failed);
        }
    }
}
