/*
 * Opens the contact page of a review's author when tapped. Nothing happens for anonymous reviews,
 * for reviews with no author, or for authors the adapter's context reports as not visible. The
 * adapter supplies both the context for the visibility check and the activity used to launch the
 * page.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.text.TextUtils;
import android.view.View;

import org.weldabex.api.Buddy;
import org.weldabex.api.Review;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

import org.weldabex.api.AppPreferences;

public final class ReviewAuthorClickListener implements View.OnClickListener {

    public final ReviewListAdapter context;

    public final boolean isAnonymous;

    public final Review review;

    public ReviewAuthorClickListener(ReviewListAdapter context, boolean isAnonymous, Review from) {
        this.context = context;
        this.isAnonymous = isAnonymous;
        this.review = from;
    }

    @Override
    public void onClick(View v) {
        if (!this.isAnonymous) {
            Review review = this.review;
            Buddy author = review.author;
            if (author != null) {
                ReviewListAdapter adapter = this.context;
                if (author.isVisibleToMe(adapter.context)) {
                    String loginUserName = AppPreferences.getUid();
                    // flag is 1 only when the stored uid is non-empty and equals the author's
                    // userId; an empty uid or another user gives 1001.
                    int flag = !TextUtils.isEmpty(loginUserName) && loginUserName.equals(review.author.userId) ? 1 : 1001;
                    ContactInfoActivity.launchContactInfo(adapter.activity, review.author.userId, flag);
                }
            }
        }
    }
}
