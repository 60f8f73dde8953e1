package org.garrorio.wowtalkbiz.ui;

public final class PttMemberRefreshRunnable implements Runnable {
    public final GroupChatInfoActivity activity;

    public PttMemberRefreshRunnable(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.membersRefreshPending = false;
        activity.loadMembers(false, false);
    }
}
