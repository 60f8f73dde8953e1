/*
 * Resets a SingleTargetTimelineActivity to the signed-in user's own timeline. The current account
 * becomes both my uid and target uid, its nickname becomes the name, and the tag goes back to the
 * initial one. The timeline then reloads with LoadType.INIT and the adapter's vote selections are
 * cleared.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import org.weldabex.api.ChatDatabase;

import unnamed.LoadType;

public final class ResetTimelineTask implements Runnable {
    public final TimelineChangeObserver observer;

    public ResetTimelineTask(TimelineChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        SingleTargetTimelineActivity activity = observer.activity;
        activity.myUid = activity.accountManager.getUid();
        activity.targetUid = activity.myUid;
        activity.targetName = activity.accountManager.getMyNickname();
        activity.selectedTagIndex = SingleTargetTimelineActivity.INITIAL_TAG_INDEX;
        ChatDatabase.getInstance(activity);
        activity.presenter.loadTimeline(activity.selectedTagIndex, LoadType.INIT);
        activity.adapter.h0(null);
        activity.adapter.voteSelections.clear();
    }
}
