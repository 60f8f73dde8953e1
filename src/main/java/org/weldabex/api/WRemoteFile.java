/*
 * Cloud drive entry built on WFile that adds folder, owner, sharing, mode, version and checksum
 * data. Its expiry uses WFile's saved-days rule only when useStoredSize is set, and isExpired
 * compares that expiry with server time. Parcel data appends its fields after WFile's, and
 * equality rests on folderId and ownerId alone.
 */
package org.weldabex.api;

import android.content.Context;
import android.os.Parcel;

import unnamed.DateTimeUtils;

/** 云盘里的文件/文件夹项。 */
public class WRemoteFile extends WFile {
    public long folderId = -1;
    public long ownerId = -1;
    public String sharedName = "";
    public long sharedId = 0;
    public String sharedUrl = "";
    public Buddy owner = null;
    /** 简写标志，"c" 见 isCollection() */
    public String mode = "";
    public boolean flagged = false;
    public long version;
    public String checksum;
    /**
     * updateTime and useStoredSize are not parceled, so a rebuilt entry has 0 and false.
     */
    public long updateTime;

    /**
     * 文件的过期时间。
     *
     * @param context
     * @return 0 表示永不过期
     */
    @Override
    public long getExpiryTime(Context context) {
        if (useStoredSize) {
            return super.getExpiryTime(context);
        } else {
            // With useStoredSize false, savedAt is ignored and only a positive expireTime counts.
            return expireTime > 0 ? expireTime : 0L;
        }
    }

    /**
     * 是否超过规定时限
     * @return True -- 过期，False -- 未过期
     */
    public boolean isExpired(Context context) {
        long expireTimestamp = getExpiryTime(context);

        // Example: with expiry 5,000, server time 5,000 is not yet expired, while 5,001 is.
        if (expireTimestamp <= 0)
            return false;
        return DateTimeUtils.getServerTimeMillis(context) > expireTimestamp;
    }

    public static Creator<WRemoteFile> CREATOR = new Creator<WRemoteFile>() {

        @Override
        public WRemoteFile[] newArray(int size) {
            return new WRemoteFile[size];
        }

        @Override
        public WRemoteFile createFromParcel(Parcel source) {
            WRemoteFile file = new WRemoteFile();
            file.readFromParcel(source);
            return file;
        }
    };


    public WRemoteFile() {
    }

    /** 为 true 时按 WFile 的保存天数计算过期时间。 */
    public boolean useStoredSize;

    /** 是否为文件夹（mode 为 "c"）。 */
    public boolean isCollection() {
        return "c".equals(mode);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        folderId = source.readLong();
        ownerId = source.readLong();
        sharedName = source.readString();
        sharedId = source.readLong();
        sharedUrl = source.readString();
        // owner is read with Buddy's class loader and may come back null, since writeParcelable
        // accepts a null owner.
        owner = source.readParcelable(Buddy.class.getClassLoader());
        mode = source.readString();
        // flagged travels as a byte, 1 for true; any other byte reads as false.
        flagged = (source.readByte() == 1);
        version = source.readLong();
        checksum = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(folderId);
        dest.writeLong(ownerId);
        dest.writeString(sharedName);
        dest.writeLong(sharedId);
        dest.writeString(sharedUrl);
        dest.writeParcelable(owner, flags);
        dest.writeString(mode);
        dest.writeByte((byte)(flagged ? 1 : 0));
        dest.writeLong(version);
        dest.writeString(checksum);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // The getClass() comparison means a subclass instance never equals a plain WRemoteFile.
        if (null == o || getClass() != o.getClass())
            return false;

        WRemoteFile that = (WRemoteFile)o;

        // Two entries with the same folderId and ownerId are equal even when fileId, title or any
        // other field differs.
        return folderId == that.folderId
            && ownerId == that.ownerId
        ;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal strings of the two fields compared in equals, so equal entries always
        // share a hash.
        int result = String.valueOf(folderId).hashCode();
        result = 31 * result + String.valueOf(ownerId).hashCode();
        return result;
    }
}
