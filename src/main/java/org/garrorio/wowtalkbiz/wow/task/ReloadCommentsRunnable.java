/*
 * Reloads the task's comment entries from the local database into the view model's commentList and
 * passes them to loadComments, which converts and publishes them in the background.
 */
package org.garrorio.wowtalkbiz.wow.task;

/**
 * 更新comment
 *
 * @see TaskCommentObserver
 *
 */
public final class ReloadCommentsRunnable implements Runnable {

    public final TaskCommentObserver observer;

    public ReloadCommentsRunnable(TaskCommentObserver observer) {
        super();
        this.observer = observer;
    }

    @Override
    public void run() {
        TaskDetailViewModel viewModel = observer.viewModel;
        viewModel.commentList = viewModel.repository.loadTaskItems(viewModel.taskId);
        viewModel.loadComments(viewModel.commentList);
    }
}
