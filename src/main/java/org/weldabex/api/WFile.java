/*
 * Holds one file entry with its local and remote locations, extension and metadata, and answers
 * type and expiry questions from them. Constructors and readFromParcel pass the extension through
 * setExtension, so the type checks usually see a lowercase value with no leading dot. Expiry comes
 * either from savedAt plus a day count kept in AppPreferences, or from expireTime. writeToParcel
 * and readFromParcel share one field order, and subclasses append their own fields after calling
 * super; each Creator relies on this by calling readFromParcel on a new instance.
 */
package org.weldabex.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import unnamed.DispatchAdapter;
import unnamed.FileUtils;

/**
 * 文件条目，支持 Parcelable。
 */
public class WFile implements Parcelable {

    /** 文件存储的远程目录，默认为 uploadfile/ */
    public String remoteDir = "uploadfile/";
    public int kind;
    /** 文件扩展名（小写，无前导点） */
    public String extension;
    public long serverId;
    /** 文件在远程存储的 key */
    public String fileId;
    public String localPath;
    /** 本地缩略图路径 */
    public String localThumbnailPath;
    public String thumbFileId;
    public byte sentStatus = 0;
    /**
     * retryCount, lastModified, flags, duration and isUploaded are not parceled, so they reset to
     * defaults after a round trip.
     */
    public int retryCount = 0;
    public String title = "";
    public String description = "";
    public long expireTime = 0L;
    public long fileSize;
    public long lastModified;
    public long createdTime;

    public int flags;
    /** ms since 1970-01-01; if > 0, 过期时间为 savedAt + 保存天数 */
    public long savedAt = 0;
    public int duration;
    public boolean isUploaded;

    /**
     * Checks only thumbFileId; a localThumbnailPath alone does not count.
     */
    public final boolean hasThumbnail() {
        return !TextUtils.isEmpty(thumbFileId);
    }


    public static Creator<WFile> CREATOR = new Creator<WFile>() {

        @Override
        public WFile[] newArray(int size) {
            return new WFile[size];
        }

        @Override
        public WFile createFromParcel(Parcel source) {
            WFile file = new WFile();
            file.readFromParcel(source);
            return file;
        }
    };

    public WFile(String extension, String fileId, String localPath) {
        // The constructors with arguments set serverId to -1. The no-arg constructor, used when
        // rebuilding from a parcel, leaves it 0 until readFromParcel overwrites it.
        serverId = -1;
        this.fileId = fileId;
        thumbFileId = null;
        setExtension(extension);
        kind = 0;
        this.localPath = localPath;
    }
    public WFile(String extension, String fileId, String localPath, String title, String description) {
        serverId = -1;
        this.fileId = fileId;
        thumbFileId = null;
        setExtension(extension);
        kind = 0;
        this.localPath = localPath;
        this.title = title;
        this.description = description;
    }
    public WFile(String extension, String fileId, int kind, String localPath, String title, String description) {
        serverId = -1;
        this.fileId = fileId;
        thumbFileId = null;
        setExtension(extension);
        this.kind = kind;
        this.localPath = localPath;
        this.title = title;
        this.description = description;
    }
    public WFile() {
    }

    /**
     * Case-insensitive, so it also matches an extension assigned to the public field without going
     * through setExtension.
     */
    public boolean isVideo() {
        return "mp4".equalsIgnoreCase(extension) || "3gp".equalsIgnoreCase(extension) ||
                "avi".equalsIgnoreCase(extension) || "wmv".equalsIgnoreCase(extension);
    }

    public boolean isImage() {
        return FileUtils.isImageExtension(extension);
    }

    /** An office document or PDF, as ChatDatabase.splitFilesByType sorts them. */
    public boolean isDocument() {
        return FileUtils.isOfficeOrPdfExtension(extension);
    }

    public boolean isAudio() {
        return "aac".equalsIgnoreCase(extension) || "m4a".equalsIgnoreCase(extension) ||
                "mp3".equalsIgnoreCase(extension) || "wma".equalsIgnoreCase(extension);
    }

    public long getExpiryTime(Context context) {
        // Example: savedAt 1,000 with a 7-day limit gives 1,000 + 604,800,000 = 604,801,000. When
        // savedAt is positive but the limit is 0 or unset, the result is 0 even if expireTime is
        // set.
        if (savedAt > 0) {
            // 从保存时刻起算，天数由 on_off_file_save_days_limit 给出
            AppPreferences.getInstance(context);
            int days = AppPreferences.sharedPreferences.getInt("on_off_file_save_days_limit", 0);
            return days > 0 ? savedAt + TimeUnit.DAYS.toMillis(days) : 0L;
        }
        // A zero or negative expireTime comes back as 0, the same value as every other no-expiry
        // case here.
        return expireTime > 0 ? expireTime : 0L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as readFromParcel; subclasses write their own fields after
        // this call.
        dest.writeInt(kind);
        dest.writeString(extension);
        dest.writeLong(serverId);
        dest.writeString(fileId);
        dest.writeString(localPath);
        dest.writeString(localThumbnailPath);
        dest.writeString(remoteDir);
        dest.writeString(thumbFileId);
        dest.writeByte(sentStatus);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(expireTime);
        dest.writeLong(fileSize);
        dest.writeLong(createdTime);
        dest.writeLong(savedAt);
    }

    /** 从 Parcel 读取字段，供子类 override 时先 super.readFromParcel(source) 再读自身字段 */
    public void readFromParcel(Parcel source) {
        kind = source.readInt();
        // Reading the extension through setExtension normalizes it again, e.g. ".PNG" becomes
        // "png".
        setExtension(source.readString());
        serverId = source.readLong();
        fileId = source.readString();
        localPath = source.readString();
        localThumbnailPath = source.readString();
        // remoteDir is replaced by whatever was written, so its "uploadfile/" default survives
        // only if that value was the one written.
        remoteDir = source.readString();
        thumbFileId = source.readString();
        sentStatus = source.readByte();
        title = source.readString();
        description = source.readString();
        expireTime = source.readLong();
        fileSize = source.readLong();
        createdTime = source.readLong();
        savedAt = source.readLong();
    }

    /**
     * Final, so constructors can call it without running a subclass override on a partly built
     * object.
     */
    public final void setExtension(String ext) {
        if (ext != null && !TextUtils.isEmpty(ext)) {
            // 仅做校验，结果未使用
            ext.toLowerCase().matches("^\\.?(jpe?g|png|gif|mp4|m4a|aac|3gpp|avi|wav|mp3|wma|jpg|bmp|xls|xlsx|xlsm|doc|docx|ppt|pptx|txt|pdf|csv)$");
        }

        if (ext == null) {
            // Null is stored as null. Non-null input loses one leading dot and is lowercased, e.g.
            // ".JPG" gives "jpg" and "..jpg" gives ".jpg".
            extension = ext;
        }
        else if (ext.startsWith(".")) {
            extension = ext.substring(1).toLowerCase();
        }
        else {
            extension = ext.toLowerCase();
        }
    }

    @Override
    public String toString() {
        return DispatchAdapter.appendTwo(new StringBuilder("WFile [ext=").append(extension)
                .append(", serverId=").append(serverId).append(", fileid=").append(fileId)
                .append(", thumb_fileid=").append(thumbFileId)
                .append(", localPath=").append(localPath)
                .append(", localThumbnailPath=").append(localThumbnailPath)
                .append(", remoteDir=").append(remoteDir)
                .append(", sentStatus="), sentStatus,
                "]");
    }
}
