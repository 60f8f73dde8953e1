package unnamed;

import org.garrorio.wowtalkbiz.wow.task.TaskListViewModel;

/**
 * The expired-task list's first load: the open tasks from the server, then the first page of the
 * stored ones due soon or overdue (the view model's filter 2) from offset.
 */
public final class ExpiredTaskLoader implements Runnable {
    public final TaskListViewModel viewModel;
    public final int offset;

    public ExpiredTaskLoader(TaskListViewModel viewModel, int offset) {
        this.viewModel = viewModel;
        this.offset = offset;
    }

    @Override
    public final void run() {
        viewModel.repository.connection.getTaskList(0L);
        ClosedTaskLoader.showPage(viewModel, offset);
    }
}
