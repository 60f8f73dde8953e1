/*
 * Click handler that reloads the owning activity's own-profile record on the calling thread, then
 * queues a TaskRunnable3 tagged 17 on the default executor.
 */
package org.garrorio.wowtalkbiz.me;

import android.view.View;

import unnamed.TaskRunnable3;
import unnamed.ThreadPools;

public final class BuddyRefreshClickListener implements View.OnClickListener {
    public final  MyInfoActivity activity;
    public BuddyRefreshClickListener(MyInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.loadBuddyDetail();
        ThreadPools.defaultExecutor.execute(new TaskRunnable3(this, 17));
    }
}
