/*
 * Parcelable album record with an owner, metadata and in-memory lists of files and logs. Identity
 * rests on albumId alone: equals and hashCode both use it, so two instances with the same id match
 * in sets and maps even if their names differ.
 */
package org.weldabex.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.AlbumLog;

public class Album implements Parcelable{
    /** 相册的所有者 */
    public Buddy owner;
    /** 相册的id */
    public long albumId;
    /** 相册的名字 */
    public String name;
    /** The uid of the album's creator (creator_uid). */
    public String creatorUid;
    /** 相册创建的时间戳 */
    public long createTime;
    /** 相册的文件数量 */
    public int count;
    /** 相册内文件的列表 */
    public final ArrayList<WFile> files = new ArrayList<>();

    public final ArrayList<AlbumLog> logs = new ArrayList<>();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Album)) return false;
        Album other = (Album) obj;
        return this.albumId == other.albumId;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(albumId);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format; createFromParcel must read the same types in the
        // same order, with owner last.
        dest.writeLong(albumId);
        dest.writeString(name);
        dest.writeString(creatorUid);
        dest.writeLong(createTime);
        dest.writeInt(count);
        dest.writeParcelable(owner, flags);
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<>() {
        public Album createFromParcel(Parcel in) {
            var o = new Album();
            o.albumId = in.readLong();
            o.name = in.readString();
            o.creatorUid = in.readString();
            o.createTime = in.readLong();
            o.count = in.readInt();
            // Buddy's class loader is passed so the nested Parcelable can be resolved; a null
            // owner written by writeParcelable comes back as null.
            o.owner = in.readParcelable(Buddy.class.getClassLoader());
            return o;
        }

        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
