/*
 * Listens for comment changes through a ContentObserver with no Handler and moves each reload onto
 * ThreadPools.defaultExecutor through ReloadCommentsRunnable.
 */
package org.garrorio.wowtalkbiz.wow.task;

import android.database.ContentObserver;

import unnamed.ThreadPools;

public final class TaskCommentObserver extends ContentObserver {

    public final TaskDetailViewModel viewModel;

    public TaskCommentObserver(TaskDetailViewModel viewModel) {
        super(null);
        this.viewModel = viewModel;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ThreadPools.defaultExecutor.execute(new ReloadCommentsRunnable(this));
    }
}
