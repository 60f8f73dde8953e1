/*
 * Deletes the moment cache folder and posts what 3, after which the activity dismisses its wait
 * dialog and re-reads the moment size.
 */
package org.garrorio.wowtalkbiz.me;

import unnamed.FileUtils;

public final class ClearMomentCacheTask implements Runnable {
    public final ClearCacheActivity activity;

    public ClearMomentCacheTask(ClearCacheActivity activity){ this.activity = activity; }

    @Override
    public void run() {
        FileUtils.deleteDirectory(FileUtils.getMomentCacheDir());
        activity.handler.sendEmptyMessage(3);
    }
}
