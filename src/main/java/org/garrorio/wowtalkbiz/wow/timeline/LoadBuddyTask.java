/*
 * Refreshes one buddy of the likes list. In the background it fetches the buddy from the server
 * and then reads the stored copy from ChatDatabase; a non-zero fetch code gives null. On the main
 * thread the matching entry of adapter.l_2 is replaced and only its row is redrawn.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.os.AsyncTask;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

public final class LoadBuddyTask extends AsyncTask<Void, Void, Buddy> {
    public final TimelineLikeDetailActivity.LikesAdapter adapter;
    public final Buddy buddy;

    public LoadBuddyTask(TimelineLikeDetailActivity.LikesAdapter adapter, Buddy buddy) {
        this.adapter = adapter;
        this.buddy = buddy;
    }

    @Override
    protected Buddy doInBackground(Void... params) {
        if (WebServerIF.getInstance(adapter.context).fetchBuddy(buddy.userId, false) != 0) {
            return null;
        }
        return ChatDatabase.getInstance(adapter.context).getBuddy(buddy.userId);
    }

    @Override
    protected void onPostExecute(Buddy loaded) {
        if (loaded == null) {
            return;
        }
        // The entry is looked up again after the fetch; if it has left the list (index -1),
        // nothing is changed.
        int position = adapter.l_2.indexOf(buddy);
        if (position >= 0) {
            adapter.l_2.set(position, loaded);
            adapter.notifyItemChanged(position);
        }
    }
}
