/*
 * Shows the activity's wait dialog, then toggles the pack found by targetStampId through the
 * adapter's actionListener. Unlike StampPackAdapterClickListener, there is no null check, so
 * actionListener must already be set.
 */
package org.garrorio.wowtalkbiz.ui;

import android.view.View;

final class StampPackSettingClickListener implements View.OnClickListener {
    private final StampPackageSettingActivity activity;

    StampPackSettingClickListener(StampPackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadingHelper.showWaitDialog();
        activity.adapter.actionListener.onToggle(activity.findStampById(activity.targetStampId));
    }
}
