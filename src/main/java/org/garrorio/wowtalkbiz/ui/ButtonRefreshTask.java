package org.garrorio.wowtalkbiz.ui;

import android.view.View;

/**
 * set the views to GONE if the account being viewed is the current user or a bot
 */
public final class ButtonRefreshTask implements Runnable {
    public final ButtonRefreshObserver observer;
    public ButtonRefreshTask(ButtonRefreshObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        // Runs on the UI thread through ButtonRefreshObserver. This task only hides the call and
        // timeline buttons and never shows them again.
        ContactInfoActivity contactInfoActivity = observer.activity;
        String uid = contactInfoActivity.accountApi.getUid();
        ContactInfoActivity cc = observer.activity;
        contactInfoActivity = observer.activity;
        if (uid.equals(cc.buddyUid) ||
                contactInfoActivity.buddyDetail.isBot()) {
            cc = observer.activity;
            cc.callTv.setVisibility(View.GONE);
            cc = observer.activity;
            cc.timelineTv.setVisibility(View.GONE);

        }
    }
}
