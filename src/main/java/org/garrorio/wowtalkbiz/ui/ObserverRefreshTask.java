/*
 * Runs the activity's three refresh steps on the thread that runs it. DeptChatInfoObserver posts
 * it to the UI thread.
 */
package org.garrorio.wowtalkbiz.ui;

public final class ObserverRefreshTask implements Runnable {
    public final DeptChatInfoObserver observer;
    public ObserverRefreshTask(DeptChatInfoObserver observer) {
        this.observer = observer;
    }
    @Override
    public final void run() {
        observer.activity.reloadData();
        observer.activity.loadMembers(false);
        DeptChatInfoActivity.refreshSetButtonVisibility(observer.activity);
    }
}
