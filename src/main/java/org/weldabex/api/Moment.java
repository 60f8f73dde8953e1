/*
 * Models one feed post with its text, photos, survey options, comments, likes and author. Reviews
 * come in through addReview, which files each one by type into comments or likes, and getReviews
 * merges the two lists back. Visibility checks read the current user's id and feature switches
 * from AppPreferences. canView gates a post by its scope, and canViewWith gates it by the
 * permission string and the allowed ids. Posts compare by localId, and writeToParcel and CREATOR
 * copy every field in one shared order.
 */
package org.weldabex.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.DispatchAdapter;

public class Moment implements Parcelable {

    /** 朋友圈自增id */
    public long localId = -1;
    /** 朋友圈全局唯一id */
    public long serverId = -1;
    /**
     * 朋友圈种类
     * 3、4: 投票
     */
    public int scope = 0;
    public ArrayList<String> allowedBuddyIds = new ArrayList<>();

    /** 朋友圈正文 */
    public String text;
    public ArrayList<SurveyOption> surveyOptions = new ArrayList<>();

    /** 图片 */
    public ArrayList<WFile> photos = new ArrayList<>();
    public ArrayList<Review> comments = new ArrayList<>();
    public ArrayList<Review> likes = new ArrayList<>();
    public Buddy author = null;
    /** 创建时间 */
    public long createTime;
    /** 更新时间 */
    public long updateTime = 0;
    /** 统计有效期限 */
    public long expireTime = -1;
    public double latitude;
    public double longitude;
    public boolean isLocked;
    public String location;
    /**
     * 可见范围：null、空、"0"、"2" 为全部可见，
     * 其余仅作者本人及 allowedBuddyIds 中的用户可见
     */
    public String permission;
    public boolean isTop;
    public boolean isDeleted;
    /** 是否被编辑过 */
    public boolean isEdited;
    public byte kind = 0;
    /** 投票结果可见性 */
    public int visibility;

    /**
     * Types 0 and 6 go to comments and types 1 and 5 go to likes; any other type is dropped
     * without error. A null list is recreated before the add, so a post whose lists were nulled
     * still accepts reviews.
     */
    public final void addReview(Review rvw) {
        if (0 == rvw.type || 6 == rvw.type) {
            if (null == comments) comments = new ArrayList<>();
            comments.add(rvw);
        } else if (1 == rvw.type || 5 == rvw.type) {
            if (null == likes) likes = new ArrayList<>();
            likes.add(rvw);
        }
    }

    public final boolean canView(Context ctx) {

        boolean result;
        AppPreferences prefs = AppPreferences.getInstance(ctx);

        // Each scope maps to one preference switch: 0 to status, 1 to Q&A, 2 to sharing, and both
        // 3 and 4 to vote. For example, scope 4 returns isMomentVoteOn(), and any scope outside 0
        // to 4 is always viewable.
        switch (scope) {
            case 0:
                result = prefs.isMomentStatusOn();
                break;
            case 1:
                result = prefs.isMomentQaOn();
                break;
            case 2:
                result = prefs.isMomentSharingOn();
                break;
            case 3:
            case 4:
                result = prefs.isMomentVoteOn();
                break;
            default:
                result = true;
        }

        return result;
    }

    /**
     * Returns comments first and then likes, in a new raw list. Null lists are skipped, so the
     * result may be empty but is never null.
     */
    public final ArrayList getReviews() {
        ArrayList result = new ArrayList();
        if (null != comments) result.addAll(comments);
        if (null != likes) result.addAll(likes);
        return result;
    }

    /**
     * Because && binds tighter than ||, this reads as: the current uid equals author.userId, or
     * (some survey option is selected and visibility is 1). For someone else's post with a
     * selected option and visibility 0, the result is false.
     */
    public final boolean isMine(Context ctx) {
        return AppPreferences.getInstance(ctx).getUid().equals(author.userId) || hasSelectedOption() && visibility == 1;
    }

    /**
     * Returns true at the first selected option; an empty option list gives false.
     */
    public final boolean hasSelectedOption() {
        for (SurveyOption o : surveyOptions) {
            if (o.selected) return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality uses only localId, and null or an object of another type is never equal.
        if (!(o instanceof Moment)) return false;
        Moment other = (Moment)o;
        return localId == other.localId;
    }

    /**
     * <p>判断当前用户是否有权查看该动态。</p>
     * @see #canView(Context)
     */
    public final boolean canViewWith(Context ctx, HashSet<String> friendsAndStrangers) {
        // The checks run in order. The author must be visible to this user first, even for a
        // public post. Then a null, empty, "0" or "2" permission lets everyone see it, and the
        // author always sees their own post. Otherwise one id shared by friendsAndStrangers and
        // allowedBuddyIds is enough. Example: with permission "1" and allowedBuddyIds [a, b], the
        // set {c, b} gives true and the set {c} gives false.
        if (!author.isVisibleToMe(ctx)) return false;
        if (null == permission) return true;

        if (permission.isEmpty() || permission.equals("0") || permission.equals("2")) {
            return true;
        } else {
            if (author.userId.equals(AppPreferences.getInstance(ctx).getUid())) {
                return true;
            } else {
                for (String id : friendsAndStrangers) {
                    if (allowedBuddyIds.contains(id)) return true;
                }
                return false;
            }
        }
    }

    public final boolean isSurvey() {
        return 3 == scope || 4 == scope;
    }

    @Override
    public final String toString() {
        // Builds "Moment [_id=…, serverId=…, text=" and passes the builder, text and the closing
        // "]" to DispatchAdapter.appendClosing, whose result is returned.
        return DispatchAdapter.appendClosing(new StringBuilder("Moment [_id=").append(localId).append(", serverId=").append(serverId).append(", text="), text,
                "]");
    }

    /**
     * One choice in a survey post; its selected flag is what hasSelectedOption, and through it
     * isMine, tests.
     */
    public static class SurveyOption implements Parcelable {
        public long momentId = -1;

        public long optionId = -1;
        public long count = -1;

        public String text;
        public int sortOrder;
        public boolean selected;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {

            // momentId is not written, so an option read back keeps momentId at -1. The order here
            // is the order createFromParcel reads.
            dest.writeLong(optionId);
            dest.writeLong(count);
            dest.writeString(text);
            dest.writeInt(sortOrder);
            dest.writeInt(selected ? 1 : 0);
        }

        public static Parcelable.Creator<Moment.SurveyOption> CREATOR =
                new Creator<Moment.SurveyOption>() {

            @Override
            public final Moment.SurveyOption createFromParcel(Parcel source) {

                Moment.SurveyOption v = new Moment.SurveyOption();
                v.optionId = source.readLong();
                v.count = source.readLong();
                v.text = source.readString();
                v.sortOrder = source.readInt();
                v.selected = 1 == source.readInt();
                return v;
            }

            @Override
            public final Moment.SurveyOption[] newArray(int size) {
                return new Moment.SurveyOption[size];
            }
        };
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field order is a contract with createFromParcel, for example latitude, then isLocked,
        // then longitude. Moving one write without its read shifts every field after it. Null
        // lists are written as empty lists, so the reader always gets a list back.
        dest.writeLong(localId);
        dest.writeLong(serverId);
        dest.writeDouble(latitude);
        dest.writeInt(isLocked ? 1 : 0);
        dest.writeDouble(longitude);
        dest.writeTypedList(null != photos ? photos : new ArrayList<WFile>());
        dest.writeParcelable(author, flags);
        dest.writeTypedList(null != comments ? comments : new ArrayList<Review>());
        dest.writeTypedList(null != likes ? likes : new ArrayList<Review>());
        dest.writeString(text);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(location);
        dest.writeInt(scope);
        dest.writeString(permission);
        dest.writeInt(isTop ? 1 : 0);
        dest.writeLong(expireTime);
        dest.writeInt(isDeleted ? 1 : 0);
        dest.writeInt(isEdited ? 1 : 0);
        dest.writeByte(kind);
        dest.writeTypedList(null != surveyOptions ? surveyOptions : new ArrayList<SurveyOption>());
        dest.writeInt(visibility);
        dest.writeStringList(allowedBuddyIds);
    }

    public static Parcelable.Creator<Moment> CREATOR = new Parcelable.Creator<Moment>() {

        @Override
        public final Moment createFromParcel(Parcel source) {

            Moment v = new Moment();

            v.localId = source.readLong();
            v.serverId = source.readLong();
            v.latitude = source.readDouble();
            v.isLocked = 1 == source.readInt();
            v.longitude = source.readDouble();
            v.photos = new ArrayList<>();
            source.readTypedList(v.photos, WFile.CREATOR);
            v.author = source.readParcelable(Buddy.class.getClassLoader());
            v.comments = new ArrayList<>();
            source.readTypedList(v.comments, Review.CREATOR);
            v.likes = new ArrayList<>();
            source.readTypedList(v.likes, Review.CREATOR);
            v.text = source.readString();
            v.createTime = source.readLong();
            v.updateTime = source.readLong();
            v.location = source.readString();
            v.scope = source.readInt();
            v.permission = source.readString();
            v.isTop = 1 == source.readInt();
            v.expireTime = source.readLong();
            v.isDeleted = 1 == source.readInt();
            v.isEdited = 1 == source.readInt();
            v.kind = source.readByte();
            v.surveyOptions = new ArrayList<>();
            source.readTypedList(v.surveyOptions, Moment.SurveyOption.CREATOR);
            v.visibility = source.readInt();
            // Fills the allowedBuddyIds list made by the field initializer of new Moment(),
            // whereas the typed lists above are given fresh lists first.
            source.readStringList(v.allowedBuddyIds);

            return v;
        }

        @Override
        public final Moment[] newArray(int size) {
            return new Moment[size];
        }
    };
}
