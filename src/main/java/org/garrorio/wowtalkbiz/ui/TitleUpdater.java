/*
 * Runs on the UI thread after a content change and sets the activity's title TextView from its
 * current momentTagId. It then refreshes the tip text for that tag and the activity's tagPrompt.
 */
package org.garrorio.wowtalkbiz.ui;

import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

import unnamed.MomentTagUtil;

public final class TitleUpdater implements Runnable {
    public final /* synthetic */ ChangeObserver changeObserver;

    public TitleUpdater(ChangeObserver changeObserver) {
        this.changeObserver = changeObserver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CreateTimelineActivity createTimelineActivity = this.changeObserver.activity;
        int logIndex = CreateTimelineActivity.LOG_INDEX;
        TextView textView = (TextView) createTimelineActivity.findViewById(R.id.title_tv);
        // For example, tagId 3 shows getTagName(activity, 3), while tagId 7 shows
        // getTagValue(activity, 7, "title").
        int tagId = createTimelineActivity.momentTagId;
        // Tags up to 4 use the built-in title; others are looked up by key
        textView.setText(tagId <= 4
                ? MomentTagUtil.getTagName(createTimelineActivity, tagId)
                : MomentTagUtil.getTagValue(createTimelineActivity, tagId, "title"));
        // momentTagId is read again from the field rather than reusing tagId.
        CreateTimelineActivity activity = this.changeObserver.activity;
        activity.setTipText(activity.momentTagId, activity.tagPrompt);
    }
}
