/*
 * Runs a keyword search over the stored tasks and publishes the result as a single page. The
 * matches become list items, canLoadMore is set to false and the state goes to pendingState; the
 * view model's tasks and loading flag are then updated.
 */
package org.garrorio.wowtalkbiz.wow.task;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;

public final class TaskSearchRunnable implements Runnable {
    public final TaskListViewModel presenter;
    public final String keyword;
    public TaskSearchRunnable(TaskListViewModel presenter, String keyword) {

        this.presenter = presenter;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        TaskListViewModel TaskListViewModel = this.presenter;
        ArrayList<Task> searchTasks = TaskListViewModel.repository.api.searchTasks(this.keyword, true);
        TaskListViewModel.TaskListState taskListState = new TaskListViewModel.TaskListState();
        taskListState.items = TaskListViewModel.buildItems(searchTasks);
        int pageSize = TaskListViewModel.getQueryLimit();
        TaskListViewModel.getQueryLimit();
        taskListState.canLoadMore = false;
        TaskListViewModel.pendingState.setLatest(taskListState);
        TaskListViewModel.tasks = searchTasks;
        // loading is cleared only after the new state has been published.
        TaskListViewModel.loading = false;
    }
}
