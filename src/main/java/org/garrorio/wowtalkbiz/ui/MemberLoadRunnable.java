/*
 * Carries loadMembers' two flags onto the UI thread and there starts a MemberLoadTask on the
 * high-priority pool. The task reads the flags and the activity back through its runnable field.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;

import unnamed.ThreadPools;

public final class MemberLoadRunnable implements Runnable {
    public final GroupChatInfoActivity activity;
    public final boolean creatorCheck;
    public final boolean fetchFromServer;

    public MemberLoadRunnable(GroupChatInfoActivity activity, boolean checkCreator, boolean fromServer) {
        this.activity = activity;
        creatorCheck = checkCreator;
        fetchFromServer = fromServer;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public final void run() {
        // Each run creates a new task, because an AsyncTask can execute only once.
        new MemberLoadTask(this).executeOnExecutor(ThreadPools.highExecutor);
    }
}
