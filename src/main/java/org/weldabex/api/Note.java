/*
 * Keeps a note's title, content, remark, timestamps and owner, plus a history of NoteLog entries,
 * and copies them across a Parcel. Text fields start as empty strings and the id starts at -1
 * until values are assigned.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Note implements Parcelable {

    public long id = -1;
    public List<NoteLog> logs = new ArrayList<>();

    public String title = "";
    public String content = "";
    public String remark = "";
    public long createTime = 0;
    public long updateTime = 0;
    public Buddy owner = null;

    public Note() {
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Note)) return false;
        Note note = (Note) o;
        return id == note.id;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order must mirror createFromParcel. The logs list goes last and is rebuilt there
        // with NoteLog.CREATOR.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(remark);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeParcelable(owner, flags);
        dest.writeTypedList(logs);
    }

    public static Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {

        @Override
        public final Note createFromParcel(Parcel source) {

            Note v = new Note();

            v.id = source.readLong();
            v.title = source.readString();
            v.content = source.readString();
            v.remark = source.readString();
            v.createTime = source.readLong();
            v.updateTime = source.readLong();
            v.owner = source.readParcelable(Buddy.class.getClassLoader());
            v.logs = new ArrayList<>();
            source.readTypedList(v.logs, NoteLog.CREATOR);

            return v;
        }

        @Override
        public final Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
