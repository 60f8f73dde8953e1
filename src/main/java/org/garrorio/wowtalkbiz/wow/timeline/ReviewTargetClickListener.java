/*
 * Opens the contact page of the buddy a review replies to. Reviews with no replyTo are skipped, as
 * are buddies not visible in the adapter's context. The launch flag is 1 when that buddy is the
 * signed-in uid and 1001 otherwise, the same rule the author listener uses.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.text.TextUtils;
import android.view.View;

import org.weldabex.api.Buddy;
import org.weldabex.api.Review;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

import org.weldabex.api.AppPreferences;

public final class ReviewTargetClickListener implements View.OnClickListener {

    public final ReviewListAdapter context;

    public final Review review;

    public ReviewTargetClickListener(ReviewListAdapter context, Review from) {
        this.context = context;
        this.review = from;
    }

    @Override
    public void onClick(View v) {
        Review review = this.review;
        Buddy target = review.replyTo;
        if (target != null) {
            ReviewListAdapter adapter = this.context;
            if (target.isVisibleToMe(adapter.context)) {
                String loginUserName = AppPreferences.getUid();
                int flag = !TextUtils.isEmpty(loginUserName) && loginUserName.equals(review.replyTo.userId) ? 1 : 1001;
                ContactInfoActivity.launchContactInfo(adapter.activity, review.replyTo.userId, flag);
            }
        }
    }
}
