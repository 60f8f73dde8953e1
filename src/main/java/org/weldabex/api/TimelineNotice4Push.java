/*
 * Carries one timeline notification between components as a Parcelable. The type is parceled as
 * its integer value, or -1 when null, and rebuilt with MomentType.valueOf(int), which returns null
 * for unknown values. The tag is rebuilt through setTag, which folds 4 into VOTE. Fields are
 * written and read in one fixed order, and the items list is not parceled, so it comes back empty.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.DispatchAdapter;

/**
 * Parcelable timeline notification for push. Holds type/tag, timestamp, from user, and content.
 */
public class TimelineNotice4Push implements Parcelable {

    public enum MomentType {
        MOMENT(0),
        REVIEW(1),
        RE_REVIEW(2),
        LIKE(3),
        EDIT(4),
        FOLLOWED_REVIEW(5),
        FOLLOWED_LIKE(6);

        private final int mType;

        MomentType(int type) {
            mType = type;
        }

        public int getValue() {
            return mType;
        }

        /**
         * Linear search over all constants. Unmatched values such as -1 give null rather than an
         * exception, unlike the built-in valueOf(String).
         */
        public static MomentType valueOf(int type) {
            for (MomentType item : MomentType.values()) {
                if (item.getValue() == type) {
                    return item;
                }
            }
            return null;
        }
    }

    public enum TagType {
        STATUS(0),
        Q_A(1),
        SHARING(2),
        VOTE(3);

        private final int mTag;

        TagType(int tag) {
            mTag = tag;
        }

        public int getValue() {
            return mTag;
        }
    }

    public MomentType type;
    /**
     * Starts at -1, and setTag keeps -1 as it is, because values outside 0–4 are stored unchanged.
     */
    public int tag = -1;
    public long timestamp;
    public String fromDisplayname;
    public String fromUid;
    public long serverId = -1;
    public long reviewId = -1;
    public String content;
    public final ArrayList<Object> items = new ArrayList<>();

    public TimelineNotice4Push() {
        super();
    }

    /**
     * Values 0 to 3 map to the TagType with the same value, and 4 also maps to VOTE (3). Anything
     * else, e.g. 9, is stored as given.
     */
    public void setTag(int tag) {
        switch (tag) {
            case 0:
                this.tag = TagType.STATUS.getValue();
                break;
            case 1:
                this.tag = TagType.Q_A.getValue();
                break;
            case 2:
                this.tag = TagType.SHARING.getValue();
                break;
            case 3:
            case 4:
                this.tag = TagType.VOTE.getValue();
                break;
            default:
                this.tag = tag;
                break;
        }
    }

    @Override
    public String toString() {
        return DispatchAdapter.appendTwo(new StringBuilder("MomentNotice [mType=").append(type).append(", mTag=").append(tag)
                .append(", timestamp=").append(timestamp).append(", fromDisplayname=").append(fromDisplayname)
                .append(", fromUid=").append(fromUid).append(", serverId=").append(serverId)
                .append(", reviewId=").append(reviewId).append(", content="), content, "]");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match createFromParcel exactly, since the parcel carries no
        // field names.
        dest.writeInt(type != null ? type.getValue() : -1);
        dest.writeInt(tag);
        dest.writeLong(timestamp);
        dest.writeString(fromDisplayname);
        dest.writeString(fromUid);
        dest.writeLong(serverId);
        dest.writeLong(reviewId);
        dest.writeString(content);
    }

    public static Creator<TimelineNotice4Push> CREATOR = new Creator<TimelineNotice4Push>() {

        @Override
        public TimelineNotice4Push[] newArray(int size) {
            return new TimelineNotice4Push[size];
        }

        @Override
        public TimelineNotice4Push createFromParcel(Parcel source) {
            TimelineNotice4Push moment = new TimelineNotice4Push();
            // A null type was written as -1, which valueOf(int) turns back into null.
            moment.type = MomentType.valueOf(source.readInt());
            moment.setTag(source.readInt());
            moment.timestamp = source.readLong();
            moment.fromDisplayname = source.readString();
            moment.fromUid = source.readString();
            moment.serverId = source.readLong();
            moment.reviewId = source.readLong();
            moment.content = source.readString();
            return moment;
        }
    };
}
