/*
 * One history entry of a note: an action code, text, the acting buddy and a time, copied through a
 * Parcel in a fixed field order.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

public class NoteLog implements Parcelable {

    public int action = 0;
    public String content;
    public Buddy operator;
    public long time;

    public NoteLog() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Written in the order createFromParcel reads: action, content, operator, time. A null
        // operator travels as null.
        dest.writeInt(action);
        dest.writeString(content);
        dest.writeParcelable(operator, flags);
        dest.writeLong(time);
    }

    public static Parcelable.Creator<NoteLog> CREATOR = new Parcelable.Creator<NoteLog>() {

        @Override
        public final NoteLog createFromParcel(Parcel source) {

            NoteLog v = new NoteLog();

            v.action = source.readInt();
            v.content = source.readString();
            v.operator = source.readParcelable(Buddy.class.getClassLoader());
            v.time = source.readLong();

            return v;
        }

        @Override
        public final NoteLog[] newArray(int size) {
            return new NoteLog[size];
        }
    };
}
