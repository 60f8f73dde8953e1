/*
 * List adapter that renders each timeline review as one SpannedTextView line built from spans: the
 * author, an optional " @ " and reply target, a " : " separator and the text from replyToName.
 * Item ids are review ids, and every label and colour is read through the context field, which
 * must be set before the list is drawn.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.Review;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.SpannedTextView;

import unnamed.ClickActionListener;
import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public final class ReviewListAdapter extends BaseAdapter {
    public List<Review> reviews;
    public Context context;
    public ReviewListener listener;
    public Activity activity;

    public interface ReviewListener {
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return reviews.get(position).reviewId;
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        // A new row is inflated on each call and recycledView is not reused, so every row starts
        // with a fresh holder.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_timeline_review_lv, null);
        ReviewViewHolder viewHolder = new ReviewViewHolder();
        viewHolder.reviewText = (SpannedTextView) convertView.findViewById(R.id.review_tv);
        convertView.setTag(viewHolder);
        Review review = reviews.get(position);
        // clear the spans held by the text view
        SpannedTextView reviewText = viewHolder.reviewText;
        reviewText.reset();
        reviewText.pressedIndex = -1;

        // Three cases pick the author label: an empty authorId gives the deleted-sender string, a
        // null author or one not visible to this context gives the invisible-sender string, and
        // otherwise the authorId itself is shown.
        String senderName = TextUtils.isEmpty(review.authorId) ? context.getString(R.string.message_sender_deleted)
				: ((null == review.author || !review.author.isVisibleTo(context, false)) ? context
				.getString(R.string.message_sender_invisible) : review.authorId);
        
        // The same empty-authorId test colours the name red instead of dark blue and is passed to
        // the author click listener.
        boolean isSenderDeleted = TextUtils.isEmpty(review.authorId);
        Typeface defaultFont = Typeface.DEFAULT;
        viewHolder.reviewText.appendSpan(senderName, defaultFont,
                context.getResources().getColor(isSenderDeleted ? R.color.red : R.color.dark_blue),
                new ReviewAuthorClickListener(this, isSenderDeleted, review));

        Buddy replyTo = review.replyTo;
        // The reply segment needs a reply target with a non-empty display name and a time other
        // than -1; otherwise the line goes straight to the separator.
        if(replyTo != null && !TextUtils.isEmpty(replyTo.getDisplayName()) && -1 != review.time) {
            // display reply to
            viewHolder.reviewText.appendSpan(" @ ", defaultFont, context.getResources().getColor(R.color.color_on_surface), null);

            // A target hidden from this user is still shown, but under the invisible-sender
            // string.
            String targetAuthor = (review.replyTo.isVisibleTo(context, false)) ? review.replyTo.getDisplayName() : context.getString(R.string.message_sender_invisible);

            viewHolder.reviewText.appendSpan(
                    targetAuthor,
                    defaultFont,
                    context.getResources().getColor(R.color.dark_blue),
                    new ReviewTargetClickListener(this, review));
        }

        viewHolder.reviewText.appendSpan(" : ", defaultFont, context.getResources().getColor(R.color.color_on_surface), null);
        // A null or empty replyToName becomes an empty span that still carries the
        // ClickActionListener.
        viewHolder.reviewText.appendSpan( (TextUtils.isEmpty(review.replyToName) ? "" : review.replyToName),
                defaultFont,
                context.getResources().getColor(R.color.color_on_surface),
                new ClickActionListener(this, senderName, review, 8));

        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    public static final class ReviewViewHolder {
        public SpannedTextView reviewText;
     }
}
