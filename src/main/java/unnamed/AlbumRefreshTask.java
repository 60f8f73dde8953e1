/*
 * Runnable that, only when kind is 2, searches tasks by the keywords, stores the results on the
 * target activity, then sends message 1 to that activity's handler.
 */
package unnamed;

import org.garrorio.wowtalkbiz.ui.SelectTaskActivity;

public final class AlbumRefreshTask implements Runnable {
    public final Object target;
    public final String keywords;
    public final int kind;

    public AlbumRefreshTask(Object target, String keywords, int kind) {
        this.target = target;
        this.keywords = keywords;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any other kind does nothing. For kind 2 the target must be a SelectTaskActivity or the
        // cast throws.
        if (kind == 2) {
            SelectTaskActivity activity = (SelectTaskActivity) target;
            activity.searchResults = activity.apiManager.searchTasks(keywords, false);
            // Sent only after searchResults is assigned, so the handler reads the new results.
            activity.handler.sendEmptyMessage(1);
        }
    }
}
