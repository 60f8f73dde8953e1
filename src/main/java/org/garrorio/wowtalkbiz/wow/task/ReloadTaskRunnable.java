/*
 * Reloads a task list view model off the main thread. It asks the server connection for fresh
 * data, rebuilds as many tasks as the list currently shows, and publishes a new state. It also
 * clears the loading flag that refresh set.
 */
package org.garrorio.wowtalkbiz.wow.task;

import java.util.ArrayList;

import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;

public final class ReloadTaskRunnable implements Runnable {
    public final TaskListViewModel viewModel;

    public ReloadTaskRunnable(TaskListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        int requestedCount = 0;
        if (this.viewModel.state.getValue() != null) {
            requestedCount = this.viewModel.state.getValue().items.size();
        }

        int limit = this.viewModel.getQueryLimit();
        WebServerIF server = this.viewModel.repository.connection;
        // A query limit of 5 means filter type 1 (closed tasks), so the closed-task request is
        // sent along with the shown count.
        if (limit == 5) {
            server.getClosedTaskList(requestedCount, 0L);
        } else {
            server.getTaskList(0L);
        }

        // With no published state the count is 0, so this returns an empty list whenever any task
        // matches.
        ArrayList<Task> fetchedTasks = this.viewModel.fetchTasks(requestedCount, 0);
        TaskListViewModel.TaskListState newState = new TaskListViewModel.TaskListState();
        // lastState is null when no state has been published yet.
        TaskListViewModel.TaskListState lastState = this.viewModel.state.getValue();

        newState.items = this.viewModel.buildItems(fetchedTasks);
        // Without a previous state, canLoadMore stays false and footerText stays null.
        if (lastState != null) {
            newState.canLoadMore = lastState.canLoadMore;
            newState.footerText = lastState.footerText;
        }
        this.viewModel.state.setLatest(newState);
        this.viewModel.tasks = fetchedTasks;
        this.viewModel.loading = false;
    }
}
