/*
 * On pull to refresh, finds the earliest sent date among the loaded messages and passes it to the
 * activity's loadMessages; with no message loaded the spinner just stops.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MessageHistoryActivity activity;

    public SwipeRefreshListener(MessageHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // -1 marks none found yet; items without a message are skipped, and each adapter item must
        // be a ChatItem or the cast throws.
        long earliest = -1L;
        for (Object item : activity.messageAdapter.getData()) {
            ChatMessage3 message = ((ChatItem) item).message;
            if (message != null && (earliest == -1L || message.sentDate < earliest)) {
                earliest = message.sentDate;
            }
        }
        if (earliest == -1L) {
            activity.swipeRefresh.setRefreshing(false);
            return;
        }
        activity.loadMessages(true, earliest, null, false);
    }
}
