/*
 * Reloads the fragment's tasks each time the user pulls to refresh.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TaskFragment fragment;

    public RefreshListener(final TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.loadTasks();
    }
}
