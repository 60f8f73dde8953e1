/*
 * Submits the moment comment typed into a CustomReviewBottomPopup when its button is clicked.
 * Checks run in order: the on_off_moment_comment preference (default true) must allow commenting,
 * the text must not be empty, and it must be at most 260 characters. Each failure shows a toast.
 * On success it hides the keyboard and passes a Review, built from the constructor's ids and time,
 * to MomentReviewHelper.reviewMoment with a CommentPopupListener wrapping the popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Review;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.popup.CustomReviewBottomPopup;
import org.garrorio.wowtalkbiz.wow.timeline.MomentReviewHelper;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineAdapter;
import org.garrorio.wowtalkbiz.wow.timeline.CommentPopupListener;

public final class ReviewSubmitListener implements View.OnClickListener {

    public final long replyToId;

    public final TimelineAdapter timelineAdapter;

    public final CustomReviewBottomPopup popup;
    public final long momentId;
    public final long time;

    public ReviewSubmitListener(TimelineAdapter timelineAdapter, CustomReviewBottomPopup customReviewBottomPopup, long j, long j2, long j3) {
        this.timelineAdapter = timelineAdapter;
        this.popup = customReviewBottomPopup;
        this.replyToId = j;
        this.momentId = j2;
        this.time = j3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimelineAdapter timelineAdapter = this.timelineAdapter;
        timelineAdapter.getClass();
        CustomReviewBottomPopup customReviewBottomPopup = this.popup;
        CommentPopupListener listener = new CommentPopupListener(customReviewBottomPopup);
        EditText commentET = customReviewBottomPopup.getCommentET();
        String obj = commentET.getText().toString();
        AppPreferences.getInstance().getClass();
        boolean z = AppPreferences.defaultPrefs.getBoolean("on_off_moment_comment", true);
        Context context = timelineAdapter.appContext;
        // Permission is checked first, so with commenting off the popup closes even for empty
        // text. The other failures keep it open for editing.
        if (!z) {
            new MessageBox(context).showToast(R.string.operation_no_permission);
            customReviewBottomPopup.dismiss();
        } else if (TextUtils.isEmpty(obj)) {
            new MessageBox(context).showToast(R.string.comment_content_cannot_empty);
        } else if (obj.length() > 260) {
            new MessageBox(context).showToast(R.string.moments_comment_oom);
        } else {
            ViewTextHelper.hideKeyboardFromView(commentET);
            Activity activity = timelineAdapter.activity;
            Review review = new Review();
            review.replyToId = this.replyToId;
            review.momentId = this.momentId;
            // type 1 and visibility are fixed for every comment sent from here, and the typed text
            // goes into replyToName.
            review.type = 1;
            review.isVisible = true;
            review.replyToName = obj;
            review.time = this.time;
            ArrayList arrayList = MomentReviewHelper.deletingReviewIds;
            MomentReviewHelper.reviewMoment(activity, review, listener);
        }
    }
}
