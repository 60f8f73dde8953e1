/*
 * Holds one task with its people (owner, assignee, checker, members), its files and images, its
 * scheduling numbers and the row values the task lists read. isInvolved uses the current user's id
 * to decide whether the task concerns them. writeToParcel and CREATOR copy the core fields in one
 * fixed order. attempts, retries and every field declared after them are not copied, so a parceled
 * copy holds their defaults.
 */
package org.weldabex.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;


public class Task implements Parcelable {

    public long id = -1;
    public long serverId = -1;
    public Buddy owner = null;
    public Buddy assignee = null;
    public Buddy checker = null;
    public boolean isDone = false;
    public boolean isArchived = false;
    /** The photos and other non-office media; images holds the office and PDF documents. */
    public ArrayList<WFile> files = new ArrayList<>();
    public ArrayList<WFile> images = new ArrayList<>();

    public ArrayList<Buddy> members = new ArrayList<>();
    public ArrayList<String> memberIds = new ArrayList<>();

    public String title = "";
    public String creatorId = "";
    public String content = "";
    public String dueDate = "";
    public String remark = "";

    public int priority = 0;
    public int level = 0;
    public long startTime = 0;
    public int state = 0;
    public int type = 0;
    public int category = 0;
    public int flag = 0;
    public int rank = 0;
    public long endTime = 0;
    public long updateTime = 0;
    /**发送尝试次数*/
    public int attempts = 0;
    /**网络重试次数*/
    public int retries = 0;
    // Columns of task_info and what the task lists read with them.
    public String assigneeUid;
    public String assigneeName;
    public String lastUpdateUid;
    public long deadline;
    public int progress;
    public int unreadCount;
    public int commentsCount;
    public int relatedMembersCount;
    public int hasLimitDate;
    public long limitDate;
    public int apiStatus;
    public int isDeleted;
    public int isUnread;
    public boolean isRead;
    public boolean isImportant;
    public long createTimestamp;
    public ArrayList<WFile> attachments = new ArrayList<>();

    public Task() {
    }

    public final boolean isInvolved(Context ctx) {

        // True when the current uid equals assigneeUid or creatorId, or appears in memberIds.
        // assigneeUid is not parceled, so on a copy read from a Parcel only creatorId and
        // memberIds can match.
        String uid = AppPreferences.getInstance(ctx).getUid();
        return uid.equals(assigneeUid) || uid.equals(creatorId) || memberIds.contains(uid);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        // The order is shared with createFromParcel: ids, schedule numbers, texts, member ids, the
        // three single buddies, members, files, the two flags, then images. Any write moved or
        // added here needs the same change in the reader.
        dest.writeLong(id);
        dest.writeLong(serverId);
        dest.writeString(dueDate);
        dest.writeString(remark);
        dest.writeInt(priority);
        dest.writeInt(level);
        dest.writeLong(startTime);
        dest.writeInt(state);
        dest.writeInt(type);
        dest.writeInt(category);
        dest.writeInt(flag);
        dest.writeInt(rank);
        dest.writeLong(endTime);
        dest.writeLong(updateTime);

        dest.writeString(title);
        dest.writeString(creatorId);
        dest.writeString(content);

        dest.writeStringList(memberIds);

        dest.writeParcelable(owner, flags);
        dest.writeParcelable(assignee, flags);
        dest.writeParcelable(checker, flags);
        dest.writeTypedList(members);
        dest.writeTypedList(files);

        dest.writeInt(isDone ? 1 : 0);
        dest.writeInt(isArchived ? 1 : 0);
        dest.writeTypedList(images);
    }

    public static Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {

        @Override
        public final Task createFromParcel(Parcel source) {

            Task v = new Task();

            v.id = source.readLong();
            v.serverId = source.readLong();
            v.dueDate = source.readString();
            v.remark = source.readString();
            v.priority = source.readInt();
            v.level = source.readInt();
            v.startTime = source.readLong();
            v.state = source.readInt();
            v.type = source.readInt();
            v.category = source.readInt();
            v.flag = source.readInt();
            v.rank = source.readInt();
            v.endTime = source.readLong();
            v.updateTime = source.readLong();

            v.title = source.readString();
            v.creatorId = source.readString();
            v.content = source.readString();

            // Reads into the list made by the field initializer of new Task(); the typed lists
            // below are replaced with fresh lists instead.
            source.readStringList(v.memberIds);

            v.owner = source.readParcelable(Buddy.class.getClassLoader());
            v.assignee = source.readParcelable(Buddy.class.getClassLoader());
            v.checker = source.readParcelable(Buddy.class.getClassLoader());
            v.members = new ArrayList<>();
            // Members are read with Buddy.CREATOR to match writeTypedList, while owner, assignee
            // and checker use readParcelable to match writeParcelable. The two encodings differ,
            // so one side cannot be changed alone.
            source.readTypedList(v.members, Buddy.CREATOR);
            v.files = new ArrayList<>();
            source.readTypedList(v.files, WFile.CREATOR);

            // Each flag is true only for a stored 1.
            v.isDone = 1 == source.readInt();
            v.isArchived = 1 == source.readInt();
            v.images = new ArrayList<>();
            source.readTypedList(v.images, WFile.CREATOR);

            return v;
        }

        @Override
        public final Task[] newArray(int size) {
            return new Task[size];
        }
    };
}
