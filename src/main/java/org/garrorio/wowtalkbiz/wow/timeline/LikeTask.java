package org.garrorio.wowtalkbiz.wow.timeline;

import android.os.AsyncTask;

import org.weldabex.api.Buddy;
import org.weldabex.api.WebServerIF;

import unnamed.DispatchTask3;
import unnamed.MessageBox;
import unnamed.ThreadPools;

public final class LikeTask extends AsyncTask<Void, Void, Integer> {

    public final TimelineLikeDetailActivity.LikesAdapter adapter;
    public final Buddy buddy;

    public LikeTask(TimelineLikeDetailActivity.LikesAdapter adapter, Buddy buddy) {
        this.adapter = adapter;
        this.buddy = buddy;
    }

    @Override
    public final Integer doInBackground(Void... voids) {
        // Runs off the main thread.
        return WebServerIF.getInstance(adapter.activity).fetchBuddy(buddy.userId, true);
    }

    @Override
    public final void onPostExecute(Integer retCode) {
        super.onPostExecute(retCode);
        // A return code of 0 counts as success. The list is reloaded behind the screen's wait
        // dialog, as in onCreate; any other code changes nothing.
        if (retCode == 0) {
            TimelineLikeDetailActivity activity = adapter.activity;
            activity.loadingDialog = new MessageBox(activity);
            activity.loadingDialog.showWaitDialog();
            ThreadPools.highExecutor.execute(new DispatchTask3(activity, 17));
        }
    }
}
