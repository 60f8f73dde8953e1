/*
 * Handles a click on a stamp pack's download button. Unless the button's progress is -3, it shows
 * a wait dialog and runs StampPackUseRunnable on ThreadPools.highExecutor. That runnable does the
 * server work and later hands the same MessageBox to ResetProgressTask.
 */
package org.garrorio.wowtalkbiz.ui;

import android.view.View;

import org.garrorio.wowtalkbiz.widget.ProgressButton;

import unnamed.ThreadPools;
import unnamed.MessageBox;
import unnamed.StampPack;

final class StampPackDownloadClickListener implements View.OnClickListener {

    private final StampPack pack;
    private final StampPackDownloadListActivity.StampPackDownloadAdapter.ViewHolder viewHolder;
    private final StampPackDownloadListActivity.StampPackDownloadAdapter adapter;

    StampPackDownloadClickListener(StampPackDownloadListActivity.StampPackDownloadAdapter adapter, StampPack pack,
                                   StampPackDownloadListActivity.StampPackDownloadAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.pack = pack;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        ProgressButton button = viewHolder.downloadButton;
        // -3 is the value StampPackDownloadCallback.onComplete sets, so a button marked that way
        // ignores the click.
        if (button.getProgress() != -3) {
            MessageBox messageBox = new MessageBox(adapter.activity);
            messageBox.showWaitDialog();
            ThreadPools.highExecutor.execute(new StampPackUseRunnable(adapter, pack, messageBox, button));
        }
    }

}
