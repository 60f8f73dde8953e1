package org.garrorio.wowtalkbiz.adapter;

import android.content.Context;
import android.os.AsyncTask;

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
        Void result = null;
        // The task must be executed with a String[] whose first element is the value passed to
        // fetchBuddyInfo. Any other array type fails this cast.
        String[] params0 = (String[]) params;

        VotePieAdapter adapter = this.adapter;

        Context appContext = this.adapter.appContext;
        WebServerIF.getInstance2(appContext).fetchBuddy(params0[0], true);
        ChatDatabase db = ChatDatabase.getInstance(adapter.appContext);
        // The buddy is kept in adapter.lastBuddy, which onPostExecute passes to bindPieItem.
        adapter.lastBuddy = db.getBuddy(this.text);
        return result;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        VotePieAdapter adapter = this.adapter;
        adapter.bindPieItem(adapter.context, adapter.lastBuddy, this.holder, this.position, this.text);
    }
}
