/*
 * Forwards a click on a stamp pack row to the adapter's actionListener as a toggle of that pack.
 * The listener is read at click time, and when it is null the click does nothing.
 */
package org.garrorio.wowtalkbiz.ui;

import android.view.View;

import unnamed.StampPack;

final class StampPackAdapterClickListener implements View.OnClickListener {
    private final StampPack pack;
    private final StampPackageSettingActivity.StampPackageSettingAdapter adapter;

    StampPackAdapterClickListener(StampPackageSettingActivity.StampPackageSettingAdapter adapter, StampPack pack) {
        this.adapter = adapter;
        this.pack = pack;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onToggle(pack);
        }
    }
}
