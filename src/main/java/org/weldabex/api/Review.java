/*
 * Represents one reaction on a feed post, a comment, like, vote or reply as type says, with its
 * author, its reply target and a photo. Moment.addReview files it by type, and Review.CREATOR
 * rebuilds it when a Moment is read from a Parcel.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Review implements Parcelable {

    /** 评论或赞的id */
    public long reviewId = -1;
    /** 回复对象的id */
    public long replyToId = -1;
    /** 动态id */
    public long momentId = -1;
    /** 文本, 可为空 */
    public String text;
    /** 评论或赞的人 */
    public String authorId;
    /**
     * 0: comment
     * 1: like
     * 5: vote
     * 6: reply
     */
    public int type;
    /** 回复对象的nickname */
    public String replyToName;
    public String createdAt;
    /** 图片 */
    public String photo;
    public long time = -1;
    public boolean isVisible = true;
    public long sortKey;
    public Buddy author;
    public Buddy replyTo;
    public boolean isRead;
    // Columns of moment_review.
    public String nickname;
    public boolean isHidden;
    public boolean isDeleted;

    public Review() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        // Only the fields from reviewId through isVisible are written. sortKey, author, replyTo,
        // isRead, nickname, isHidden and isDeleted are not, so a copy read back holds null, 0 or
        // false in them.
        dest.writeLong(reviewId);
        dest.writeLong(replyToId);
        dest.writeLong(momentId);
        dest.writeString(text);
        dest.writeString(authorId);
        dest.writeInt(type);
        dest.writeString(replyToName);
        dest.writeString(createdAt);
        dest.writeString(photo);
        dest.writeLong(time);
        dest.writeInt(isVisible ? 1 : 0);
    }

    public static Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {

        @Override
        public final Review createFromParcel(Parcel source) {

            Review v = new Review();

            v.reviewId = source.readLong();
            v.replyToId = source.readLong();
            v.momentId = source.readLong();
            v.text = source.readString();
            v.authorId = source.readString();
            v.type = source.readInt();
            v.replyToName = source.readString();
            v.createdAt = source.readString();
            v.photo = source.readString();
            v.time = source.readLong();
            // isVisible comes back true only when the stored int is 1, even though the field's own
            // default is true.
            v.isVisible = 1 == source.readInt();

            return v;
        }

        @Override
        public final Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
