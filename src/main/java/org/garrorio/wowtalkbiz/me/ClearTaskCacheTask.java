/*
 * Deletes the task cache folder and posts what 4, after which the activity dismisses its wait
 * dialog and re-reads the task size.
 */
package org.garrorio.wowtalkbiz.me;

import unnamed.FileUtils;

public final class ClearTaskCacheTask implements Runnable{
    public final ClearCacheActivity activity;

    public ClearTaskCacheTask(ClearCacheActivity activity){ this.activity = activity; }

    @Override
    public void run() {
        FileUtils.deleteDirectory(FileUtils.getTaskCacheDir());
        activity.handler.sendEmptyMessage(4);
    }
}
