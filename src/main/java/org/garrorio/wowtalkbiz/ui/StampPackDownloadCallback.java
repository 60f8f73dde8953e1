/*
 * Receives download events for one stamp pack and shows them on its ProgressButton in the download
 * list. Each button update happens only while the button's tag still equals this pack's id,
 * because the button may be showing another pack by then. The failure toast, the error log and the
 * stored size do not depend on that check.
 */
package org.garrorio.wowtalkbiz.ui;

import android.widget.Toast;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.ProgressButton;

import unnamed.Logger2;
import unnamed.StampDownloadListener;
import unnamed.StampPack;

public final class StampPackDownloadCallback implements StampDownloadListener {

    private final StampPack pack;
    private final ProgressButton button;
    private final StampPackDownloadListActivity.StampPackDownloadAdapter adapter;

    StampPackDownloadCallback(StampPackDownloadListActivity.StampPackDownloadAdapter adapter, StampPack pack, ProgressButton button) {
        this.adapter = adapter;
        this.pack = pack;
        this.button = button;
    }

    @Override
    public final void onProgress(int progress) {
        // The tag is cast to int, so it must hold an Integer pack id before any callback arrives.
        if (pack.packId == (int) button.getTag()) {
            button.setProgress(progress);
        }
    }

    @Override
    public final void onFailure(String error) {
        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.stamp_pack_download_failure, pack.getPackName(adapter.activity)), Toast.LENGTH_SHORT).show();
        if (pack.packId == (int) button.getTag()) {
            button.setProgress(-4);
        }
        Logger2.error("StampPackDownloadListActivity", "download stamp pack failure, pack_id " + pack.packId + ", err: " + error);
    }

    @Override
    public final void onComplete(long size) {
        if (pack.packId == (int) button.getTag()) {
            button.setProgress(-3);
        }
        // The size is stored on the pack even when the button now shows a different pack.
        pack.downloadedBytes = size;
    }
}
