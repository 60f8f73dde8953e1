/*
 * Resets a TimelineFragment for the currently signed-in account on the UI thread. It reloads the
 * uid and nickname, clears the tag and department filters back to all members, refreshes the
 * database handle and starts an INIT load of tag 0.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;

import unnamed.LoadType;

public final class AccountSwitchRunnable implements Runnable {

    public final AccountSwitchObserver observer;

    public AccountSwitchRunnable(AccountSwitchObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        AccountSwitchObserver accountSwitchObserver = this.observer;
        // myUid must be refreshed first, because uid is copied from it in the next step.
        accountSwitchObserver.fragment.myUid = accountSwitchObserver.fragment.account.getUid();
        TimelineFragment fragment = this.observer.fragment;
        fragment.uid = fragment.myUid;
        fragment.userName = fragment.account.getMyNickname();

        fragment.isAllDept = true;
        fragment.showingDepartment = "";
        fragment.selectedTagIdx = 0;
        fragment.api = ChatDatabase.getInstance(this.observer.fragment.getActivity());
        fragment.presenter.loadTimeline(fragment.selectedTagIdx,LoadType.INIT);
        this.observer.fragment.adapter.h0(null);
        this.observer.fragment.adapter.voteSelections.clear();
        this.observer.fragment.deptTitleText.setText(R.string.root_dept_name_all_members);
    }
}
