/*
 * Re-reads the status screen's current person from the local database by its userId and redraws
 * the list; buddy must be non-null.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

public final class ReloadStatusRunnable implements Runnable {

    public final StatusObserver observer;

    public ReloadStatusRunnable(StatusObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.activity.buddy = observer.activity.accountApi.getBuddy(observer.activity.buddy.userId);
        observer.activity.adapter.notifyDataSetChanged();
    }
}
