package unnamed;

import java.util.ArrayList;

import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.task.TaskListViewModel;

/**
 * The closed-task list's first load: the newest closed tasks from the server, then the first page
 * of the stored ones from offset.
 */
public final class ClosedTaskLoader implements Runnable {
    /** A page of the task lists, as the server's closed-task list gives by default. */
    public static final int PAGE = 20;
    public final TaskListViewModel viewModel;
    public final int offset;

    public ClosedTaskLoader(TaskListViewModel viewModel, int offset) {
        this.viewModel = viewModel;
        this.offset = offset;
    }

    @Override
    public final void run() {
        viewModel.repository.connection.getClosedTaskList(PAGE, 0L);
        showPage(viewModel, offset);
    }

    /** Publishes the stored tasks of the list's filter up to a page past offset; a full page offers load more. */
    public static void showPage(TaskListViewModel viewModel, int offset) {
        ArrayList<Task> tasks = viewModel.fetchTasks(PAGE, offset);
        TaskListViewModel.TaskListState state = new TaskListViewModel.TaskListState();
        state.items = viewModel.buildItems(tasks);
        state.canLoadMore = tasks.size() >= PAGE + offset;
        state.footerText = state.canLoadMore ? viewModel.context.getString(R.string.load_more) : "";
        viewModel.state.setLatest(state);
        viewModel.tasks = tasks;
        viewModel.loading = false;
    }
}
