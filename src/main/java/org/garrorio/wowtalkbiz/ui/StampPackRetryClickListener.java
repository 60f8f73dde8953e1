/*
 * Starts or restarts a stamp pack download when its ProgressButton is in the INIT or FAILURE
 * state; clicks in any other state are ignored. Before enqueuing, an existing failure-marker file
 * for the pack is deleted. A new StampPackDownloadTask is then queued on the shared
 * StampPackDownloadManager, carrying the StampPackDownloadCallback that updates the button.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Context;
import android.view.View;

import java.io.File;

import org.garrorio.wowtalkbiz.widget.ProgressButton;

import unnamed.StampDownloadListener;
import unnamed.StampPackDownloadManager;
import unnamed.StampPackDownloadTask;
import unnamed.StampPack;

final class StampPackRetryClickListener implements View.OnClickListener {
    private final StampDownloadListener callback;
    private final StampPackDownloadListActivity.StampPackDownloadAdapter adapter;
    final ProgressButton button;
    final StampPack pack;

    StampPackRetryClickListener(StampPackDownloadListActivity.StampPackDownloadAdapter adapter, ProgressButton button, StampPack pack, StampPackDownloadCallback callback) {
        this.adapter = adapter;
        this.button = button;
        this.pack = pack;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (ProgressButton.ProgressState.INIT == button.getProgressState() || ProgressButton.ProgressState.FAILURE == button.getProgressState()) {
            StampPack stampPack = pack;
            Context context = this.adapter.activity.getApplicationContext();
            // The old failure file is deleted only when the pack reports a marker and the file
            // exists on disk; a missing file is skipped.
            if (stampPack.hasFailureMarker()) {
                File failureFile = new File(stampPack.getFailureFilePath());
                if (failureFile.exists()) {
                    failureFile.delete();
                }
            }

            StampPackDownloadManager.getInstance().enqueue(new StampPackDownloadTask(context, stampPack, callback, true));
        }
    }
}
