/*
 * Marks a stamp pack as in use through the server interface on a worker thread, then hands the
 * outcome to the UI thread. When stamp info for the pack id is available, it sets the pack as
 * shown and reports the download if it is not complete. The result of moveStampPackage is then
 * taken as the success value; otherwise success stays false. A ResetProgressTask then runs on the
 * UI thread with the MessageBox, the result, the pack and the button.
 */
package org.garrorio.wowtalkbiz.ui;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.widget.ProgressButton;

import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.ResetProgressTask;
import unnamed.StampPack;

final class StampPackUseRunnable implements Runnable {

    private final StampPack pack;
    private final MessageBox downloadCallback;
    private final ProgressButton button;
    private final StampPackDownloadListActivity.StampPackDownloadAdapter adapter;

    StampPackUseRunnable(StampPackDownloadListActivity.StampPackDownloadAdapter adapter, StampPack pack, MessageBox downloadCallback, ProgressButton button) {
        this.adapter = adapter;
        this.pack = pack;
        this.downloadCallback = downloadCallback;
        this.button = button;
    }

    @Override
    public final void run() {
        boolean success = false;
        WebServerIF gStampPackList = WebServerIF.getInstance2(this.adapter.activity);
        // 如果拿不到表情包信息，则提示失败
        if (gStampPackList.getStampInfo(pack.packId) != null) {
            gStampPackList.setStampPackageShown(pack.packId, true);
            if (!pack.isDownloadComplete()) {
                gStampPackList.reportStampPackageDownload(pack);
            }
            success = gStampPackList.moveStampPackage(pack);
            Logger2.info("StampPackDownloadListActivity", "#setPackUsed, sorted(" + success);
        } else {
            Logger2.error("StampPackDownloadListActivity", "#setPackUsed failure, because get stamps data error.");
        }
        // The task is posted on both the success and the failure paths, so the MessageBox shown by
        // the click listener is passed on either way.
        adapter.activity.runOnUiThread(new ResetProgressTask(downloadCallback, success, pack, button));
    }
}
