/*
 * Applies on the UI thread the feature flags captured by ServerStatusObserver. It moves the
 * fragment's currentTab to -1 when the current tab no longer fits the flags. It then collapses the
 * FAB menu and rebuilds and reshows the tabs.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

public final class TabRefreshRunnable
    implements Runnable {
    public final ServerStatusObserver observer;
    public final boolean timelineOn;
    public final boolean taskOn;

    public TabRefreshRunnable(ServerStatusObserver serverStatusObserver, boolean timelineOn, boolean taskOn) {
        this.observer = serverStatusObserver;
        this.timelineOn = timelineOn;
        this.taskOn = taskOn;
    }

    @Override
    public final void run() {
        WowTabFragment owner = observer.fragment;
        // -1 makes showTab fall back to the default tab
        if (owner.currentTab == WowTabFragment.TAB_UNABLE && (timelineOn || taskOn)) {
            owner.currentTab = -1;
        } else
        if (owner.currentTab == 1 && !timelineOn) {
            owner.currentTab = -1;
            ToastUtils.show(owner.getActivity(), R.string.operation_no_permission);
        } else
        if (owner.currentTab == 2 && !taskOn) {
            owner.currentTab = -1;
            ToastUtils.show(owner.getActivity(), R.string.operation_no_permission);
        }
        owner.collapseFab(null);
        // setupTabs runs before showTab so defaultTab already reflects the new flags when showTab
        // resolves -1; e.g. only task on gives defaultTab 2, so the task tab is shown.
        owner.setupTabs(owner.headerView);
        owner.showTab(owner.currentTab);
    }

}
