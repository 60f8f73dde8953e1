package org.garrorio.wowtalkbiz.adapter;

import android.content.Context;
import android.os.AsyncTask;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

/**
 * Both the fetch and the database read run on a background thread. The row is bound in
 * onPostExecute on the main thread.
 */
public final class VotePieBuddyTask extends AsyncTask {
    public final VotePieAdapter adapter;
    public final String text;
    public final VotePieAdapter.ViewHolder holder;
    public final int position;

    public VotePieBuddyTask(VotePieAdapter adapter, String text, VotePieAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.text = text;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The task must be executed with a String as its first parameter; that value is passed to
        // fetchBuddyInfo.
        Object[] params0 = params;

        VotePieAdapter adapter = this.adapter;

        Context appContext = this.adapter.appContext;
        WebServerIF.getInstance2(appContext).fetchBuddy((String) params0[0], true);
        ChatDatabase db = ChatDatabase.getInstance(adapter.appContext);
        // The buddy is returned as the result, which onPostExecute passes to bindPieItem.
        return db.getBuddy(this.text);
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        VotePieAdapter adapter = this.adapter;
        adapter.lastBuddy = (Buddy) result;
        adapter.bindPieItem(adapter.context, adapter.lastBuddy, this.holder, this.position, this.text);
    }
}
