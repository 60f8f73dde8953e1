/*
 * Recalls the message identified by uniqueKey. In the background it calls
 * WebServerIF.recallMessage, whose pair holds an errno and a recall date, and stores that date in
 * ChatDatabase only when errno is 0. Back on the main thread it clears the adapter's loading
 * state, then toasts a failure or updates the matching row.
 */
package unnamed;

import android.os.AsyncTask;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class MarkReadTask extends AsyncTask<Integer, Void, kotlin.Pair<Integer, Long>> {
    public final MessageDetailAdapter adapter;
    public final long uniqueKey;

    public MarkReadTask(MessageDetailAdapter adapter, long uniqueKey) {
        this.adapter = adapter;
        this.uniqueKey = uniqueKey;
    }

    @Override
    protected kotlin.Pair<Integer, Long> doInBackground(Integer... params) {
        kotlin.Pair<Integer, Long> result = WebServerIF.getInstance(adapter.appContext).recallMessage(uniqueKey);
        if (result.getFirst() == 0) {
            ChatDatabase.getInstance(adapter.appContext).updateRecallDate(uniqueKey, result.getSecond());
        }
        return result;
    }

    @Override
    protected void onPostExecute(kotlin.Pair<Integer, Long> result) {
        // Loading is switched off before either outcome is handled.
        adapter.adapterCallback.onLoadingChanged(false);
        if (result.getFirst() != 0) {
            adapter.loadingHelper.showToast(adapter.appContext.getString(R.string.operation_failed));
            return;
        }
        // Only the first non-separator item with this key is updated; header views shift adapter
        // positions, so the header count is added.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ChatItem item = adapter.getData().get(i);
            if (!item.isSeparator() && item.message.uniqueKey == uniqueKey) {
                item.message.recallDate = result.getSecond();
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                return;
            }
        }
    }
}
